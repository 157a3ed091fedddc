// Stand-in for the QQ open SDK, which no registry serves: the QQ client entry. QQ sign-in and
// sharing are not rebuilt: there is no QQ here, so a login or a share answers "cancelled", no
// session is ever valid, and an open API request answers that the network is unavailable. Answers
// come on the main thread after the call returns, as the QQ app's would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.open.utils.HttpUtils;

public class Tencent {
    private final Handler main = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        cancel(listener);
        return 0;
    }

    public void logout(Context context) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public String getOpenId() {
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        cancel(listener);
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
            Object state) {
        main.post(() -> listener.onNetworkUnavailableException(
                new HttpUtils.NetworkUnavailableException("no QQ open API here")));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void cancel(final IUiListener listener) {
        if (listener != null) {
            main.post(listener::onCancel);
        }
    }
}
