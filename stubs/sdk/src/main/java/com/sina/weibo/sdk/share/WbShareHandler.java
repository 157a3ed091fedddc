// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: shares to Weibo. Sharing is
// not rebuilt: there is no Weibo here, so a share answers "cancelled". The Weibo app would answer
// through a new intent to the activity (doResultIntent); here the activity, when it is the share
// callback, is told at once (on the main thread after the call returns).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            main.post(callback::onWbShareCancel);
        }
    }

    /** Any answer that reaches the activity here is a cancellation: no Weibo app made it. */
    public boolean doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareCancel();
        }
        return true;
    }
}
