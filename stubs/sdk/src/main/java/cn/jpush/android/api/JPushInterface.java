// Stand-in for the JPush (JiGuang) SDK, which no registry serves: its entry. Push registers nothing
// here: there is no push service, so no registration id is ever given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Empty: this device never registered. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
