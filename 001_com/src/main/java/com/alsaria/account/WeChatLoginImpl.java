/*
 * Implements the LoginModule contract on top of WeiboAuthHelper. Login state and token clearing go
 * through its static methods with the application context. startLogin builds a per-activity helper
 * and maps its success, cancel and failure events onto the caller's LoginListener. Activity
 * results reach that helper through handleActivityResult.
 */
package com.alsaria.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsaria.account.login.WeiboAuthHelper;
import com.alsaria.account.logout.LogoutHelper;
import com.alsaria.android.account.pbc.contract.LoginModule;
import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

@ServiceImpl
public class WeChatLoginImpl implements LoginModule {

    /**
     * Taken once from ComponentManager2 at construction and reused by isLoggedIn and finish.
     */
    private final Context context;
    private WeiboAuthHelper weiboAuthHelper;

    public WeChatLoginImpl() {
        this.context = ComponentManager2.getInstance().getContext();
    }

    @Override
    public boolean isLoggedIn() {
        return WeiboAuthHelper.isLoggedIn(context);
    }

    @Override
    public void finish() {
        WeiboAuthHelper.clearAccessToken(context);
    }

    @Override
    public void startLogin(Activity activity, final LoginListener listener) {
        // Each call replaces the previous helper, so later activity results go only to the newest
        // one; a null listener turns all three events into no-ops.
        weiboAuthHelper = new WeiboAuthHelper(activity);
        weiboAuthHelper.setListener(new WeiboAuthHelper.WeiboLoginListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                if (listener != null) listener.onLoginSuccess();
            }

            @Override
            public void cancel() {
                if (listener != null) listener.onLoginCancel();
            }

            @Override
            public void onFailure(WbConnectErrorMessage message) {
                if (listener != null) listener.onLoginFailure();
            }
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any startLogin call are ignored.
        if (weiboAuthHelper != null) {
            weiboAuthHelper.onAuthResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void init(Context context) {
        LogoutHelper.logout(context);
    }

    @Override
    public String getSessionId() {
        return "WEIXIN";
    }

    @Override
    public String getSource() {
        return "PARAM_EXTRA_WECHAT";
    }
}
