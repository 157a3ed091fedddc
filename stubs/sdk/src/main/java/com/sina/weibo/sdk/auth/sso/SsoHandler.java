// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: Weibo sign-in. It is not
// rebuilt: there is no Weibo here, so an authorization answers "cancelled", on the main thread
// after the call returns.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final Handler main = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity) {
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        main.post(listener::onCancel);
    }

    public void authorize(final WbAuthListener listener) {
        main.post(listener::cancel);
    }

    /** No authorization is ever pending, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
