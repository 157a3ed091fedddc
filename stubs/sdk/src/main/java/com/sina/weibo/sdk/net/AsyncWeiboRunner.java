// Stand-in for the old (3.x/4.x) Weibo SDK, which no registry serves: runs Weibo API requests. The
// Weibo API can't be reached from here, so each request answers with a WeiboException, on the main
// thread after the call returns.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    private final Handler main = new Handler(Looper.getMainLooper());

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        main.post(() -> listener.onWeiboException(new WeiboException("Weibo API unreachable: " + url)));
    }
}
