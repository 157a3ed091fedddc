// Stand-in for the speech SDK's utilities (the in-tree com.quavador SDK ships without its core).
package com.quavador.common;

import android.content.Context;
import android.provider.Settings;

public class Util {
    /** The device's id, which the SDK sends as its user id. */
    public static String getUserId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown_user_id" : id;
    }
}
