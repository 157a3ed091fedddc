// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: finds the installed Weibo
// app; there is none here.
package com.sina.weibo.sdk;

import android.content.Context;
import com.sina.weibo.sdk.auth.WbAppInfo;

public class WeiboAppManager {
    private static final WeiboAppManager INSTANCE = new WeiboAppManager();

    private WeiboAppManager() {
    }

    public static WeiboAppManager getInstance(Context context) {
        return INSTANCE;
    }

    public WbAppInfo getWbAppInfo() {
        return null;
    }
}
