/*
 * Runs third-party login for one activity. Each channel method gets a token or code from that
 * channel's SDK and hands it to tryLogin, which posts it to the server with the channel name. A
 * reply with code "1" and login data is saved through UserManager and ends with finishCallback.
 * Code "-6" opens AccountBoundActivity with the channel and tokens, and any other reply shows a
 * message through view. The Weibo helper and the Tencent instance get the host's activity results
 * through onActivityResult. The WeChat path listens on a local broadcast receiver, which
 * unRegisterReceiver removes.
 */
package com.alsaria.account.login.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.AuthTask;
import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.binding.view.AccountBoundActivity;
import com.alsaria.account.login.LoginListener;
import com.alsaria.account.login.OnFinishCallback;
import com.alsaria.account.login.WeiboAuthHelper;
import com.alsaria.account.login.callback.LoginCallback;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tellevio.android.wxapi.WXEntryActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * Third-party login of the login page: authorises through the channel's SDK, then asks the server
 * for the account tied to that authorisation. A known account is saved and the page finishes; an
 * unknown one goes to AccountBoundActivity for binding.
 */
public class LoginProcessor {
    /** The login page closes itself when the binding screen answers this request. */
    private static final int REQUEST_BIND = 110;

    private final Activity activity;
    private final LoginCallback view;
    private final OnFinishCallback finishCallback;
    /**
     * These stay null until the matching login method runs, and onActivityResult and
     * unRegisterReceiver skip them while they are null.
     */
    private WeiboAuthHelper weiboAuthHelper;
    private Tencent tencent;
    private IUiListener qqListener;
    private BroadcastReceiver weChatReceiver;

    public LoginProcessor(Activity activity, LoginCallback view, OnFinishCallback finishCallback) {
        this.activity = activity;
        this.view = view;
        this.finishCallback = finishCallback;
        // An activity that implements LoginListener gets this processor, so it can pass its
        // activity results on to onActivityResult.
        if (activity instanceof LoginListener) {
            ((LoginListener) activity).setLoginProcessor(this);
        }
    }

    public void sinaWeiBoLogin() {
        // Each call makes a new helper and replaces any earlier one, so only the latest helper
        // receives forwarded results.
        weiboAuthHelper = new WeiboAuthHelper(activity);
        weiboAuthHelper.setListener(new WeiboAuthHelper.WeiboLoginListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onSuccess(Oauth2AccessToken accessToken) {
                // A null token is ignored, and so are cancel and failure. Weibo sends no refresh
                // token or uid, so both go as empty strings.
                if (accessToken != null) {
                    tryLogin("SINA", accessToken.getToken(), "", "");
                }
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
            }
        });
    }

    public void qqLogin() {
        // The instance is kept in a field so that onActivityResult can pass the QQ login's result
        // back to it.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The cast expects the SDK to answer with a JSONObject. optString gives "" for a
                // missing key, so a reply without access_token or openid still reaches the server,
                // with empty values. The openid goes as uid.
                JSONObject json = (JSONObject) response;
                tryLogin("QQ", json.optString("access_token"), "", json.optString("openid"));
            }

            @Override
            public void onError(UiError error) {
                // Errors show the SDK's message, while a cancel ends silently.
                view.showMessage(error.errorMessage);
            }

            @Override
            public void onCancel() {
            }
        };
        tencent.login(activity, "all", qqListener);
    }

    /**
     * The server signs the authorisation request; the Alipay SDK answers with an auth code.
     */
    public void aliPayLogin() {
        // The first request, sent with empty parameters, fetches the signed authorisation string,
        // which comes back in the reply's data field.
        ApiProvider.post(activity, AccountUrls.MINE_LOGIN_ALIPAY, new HttpRequestParams(), new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                final String authInfo = dataOf(content);
                // dataOf returns "" both for a reply that does not parse and for one without data,
                // so both cases show the fallback message.
                if (TextUtils.isEmpty(authInfo)) {
                    view.showMessage("哎呀，网络不给力\n请稍后再试试吧");
                    return;
                }
                // authV2 waits for the Alipay flow to finish, so it runs on a worker thread. Its
                // result is posted back to the UI thread before it touches the view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAliPayResult(result);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showMessage("哎呀，网络不给力\n请稍后再试试吧");
            }
        });
    }

    private void onAliPayResult(Map<String, String> result) {
        // Only a result whose resultStatus is "9000" goes on. A null map or any other status ends
        // with no message.
        if (result == null || !"9000".equals(result.get("resultStatus"))) {
            return;
        }
        // The result is an &-separated list of key=value parts. For example,
        // "success=true&auth_code=A1&user_id=2" logs in with "A1". A missing result becomes the
        // text "null", which matches no part.
        for (String part : String.valueOf(result.get("result")).split("&")) {
            if (part.startsWith("auth_code=")) {
                tryLogin("ALIPAY", part.substring("auth_code=".length()), "", "");
            }
        }
    }

    /**
     * WeChat answers WXEntryActivity, which hands the auth code on by broadcast.
     */
    public void weChatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WXEntryActivity.APP_ID, true);
        // With no WeChat app installed it shows a toast and returns before registering anything.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showMessage(activity, "您还未安装微信客户端", false);
            return;
        }
        api.registerApp(WXEntryActivity.APP_ID);
        // This drops the receiver of an earlier call, so repeated taps leave one receiver and one
        // tryLogin per answer.
        unRegisterReceiver();
        weChatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tryLogin("WEIXIN", intent.getStringExtra("code"), "", "");
            }
        };
        // The receiver hears WXEntryActivity.ACTION_AUTH and passes the intent's "code" extra on
        // as the access token.
        LocalBroadcastManager.getInstance(activity).registerReceiver(weChatReceiver, new IntentFilter(WXEntryActivity.ACTION_AUTH));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * Every channel ends here. refreshToken is always empty, and uid is set only by QQ. The
     * binding branch forwards channel, accessToken and refreshToken.
     */
    private void tryLogin(final String channel, final String accessToken, final String refreshToken, String uid) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cooperationChannel", channel);
        params.addParam("accessToken", accessToken);
        params.addParam("refreshToken", refreshToken);
        params.addParam("uid", uid);
        ApiProvider.post(activity, AccountUrls.MIN_LOGIN_OTHER_763, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                UserInfo userInfo = UserInfo.parseFromJson(content);
                // Success needs code "1" and non-null loginData. A code "1" reply without
                // loginData falls through to the message branch.
                if (userInfo != null && "1".equals(userInfo.code) && userInfo.loginData != null) {
                    UserManager.saveLogin(activity, userInfo, content, true);
                    finishCallback.onFinish();
                } else if (userInfo != null && "-6".equals(userInfo.code)) {
                    Intent intent = new Intent(activity, AccountBoundActivity.class);
                    Bundle bundle = new Bundle();
                    // nickName goes to the binding screen only when the reply carried loginData.
                    // The channel and tokens are always passed.
                    if (userInfo.loginData != null) {
                        bundle.putString("PARAM_NAME", userInfo.loginData.nickName);
                    }
                    bundle.putString("PARAM_CHANNEL", channel);
                    bundle.putString("PARAM_ACCESSTOKEN", accessToken);
                    bundle.putString("PARAM_REFRESHTOEKN", refreshToken);
                    intent.putExtras(bundle);
                    // Unlike the success branch, this one does not call finishCallback. The page
                    // stays open behind the binding screen.
                    activity.startActivityForResult(intent, REQUEST_BIND);
                } else {
                    // Shows the server's message, or the fallback text when the reply did not
                    // parse or its message is empty.
                    view.showMessage(userInfo == null || TextUtils.isEmpty(userInfo.message)
                            ? "哎呀，网络不给力\n请稍后再试试吧" : userInfo.message);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showMessage("哎呀，网络不给力\n请稍后再试试吧");
            }
        });
    }

    /**
     * Returns the reply's data field as a string, or "" when the field is absent or the content is
     * not a JSON object.
     */
    private static String dataOf(String content) {
        try {
            return new JSONObject(content).optString("data");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every result goes to whichever of the Weibo helper and the Tencent instance exists, with no
     * filtering by request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboAuthHelper != null) {
            weiboAuthHelper.onAuthResult(requestCode, resultCode, data);
        }
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing when no receiver is registered. Clearing the field makes a second call a no-op.
     */
    public void unRegisterReceiver() {
        if (weChatReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(weChatReceiver);
            weChatReceiver = null;
        }
    }
}
