/*
 * Runs Weibo single sign-on. Constructing the helper registers the app with the Weibo SDK and
 * starts authorization at once. The outcome reaches the listener through WeiboAuthListener.
 * onAuthResult forwards the calling activity's result to the SSO handler. A valid token is saved
 * with AccessTokenKeeper, which isLoggedIn and clearAccessToken also use.
 */
package com.alsaria.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsaria.account.R;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.lang.ref.WeakReference;

public class WeiboAuthHelper {
    private SsoHandler ssoHandler;
    /**
     * Held weakly; every later use reaches the activity through get().
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set after construction through setListener. Because authorization starts in the constructor,
     * an outcome that arrives before this is set is only shown as a toast.
     */
    private WeiboLoginListener listener;

    public interface WeiboLoginListener {
        void cancel();

        void onSuccess(Oauth2AccessToken accessToken);

        void onFailure(WbConnectErrorMessage errorMessage);
    }

    public WeiboAuthHelper(Activity context) {
        activityRef = new WeakReference<>(context);
        final AuthInfo authInfo = new AuthInfo(context,
                "YOUR_WEIBO_APP_KEY", "http://www.travel-site.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        WbSdk.install(context, authInfo);
        ssoHandler = new SsoHandler(activityRef.get());
        ssoHandler.authorize(new WeiboAuthListener());
    }

    /**
     * @return 检查AccessToken是否有效
     */
    public static boolean isLoggedIn(Context context) {
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
        // Reads the stored token and returns true only while its session is still valid.
        return token.isSessionValid();
    }

    /**
     * 微博认证监听类
     */
    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken accessToken) {
            // A null or invalid token is treated as a failure but still reported through
            // listener.onSuccess(null), so listeners must handle a null token.
            if (accessToken != null && accessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(activityRef.get(),
                        accessToken);
                ToastUtils.showToast(activityRef.get(),
                        R.drawable.comm_face_success, "授权成功", 0);
                if (listener != null) {
                    listener.onSuccess(accessToken);
                }
            } else {
                ToastUtils.showToast(activityRef.get(),
                        R.drawable.comm_face_fail, "授权失败", 0);
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }
        }

        @Override
        public void cancel() {
            ToastUtils.showToast(activityRef.get(),
                    R.drawable.comm_face_success, "取消授权", 0);
            if (listener != null) {
                listener.cancel();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // The SDK's error text is shown unchanged before the error is passed on.
            ToastUtils.showToast(activityRef.get(),
                    R.drawable.comm_face_fail, errorMessage.getErrorMessage(), 0);
            if (listener != null) {
                listener.onFailure(errorMessage);
            }
        }
    }

    public void setListener(WeiboLoginListener listener) {
        this.listener = listener;
    }

    public void onAuthResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void clearAccessToken(Context context) {
        AccessTokenKeeper.clear(context);
    }
}
