// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: SDK set-up; there is nothing
// to set up.
package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
