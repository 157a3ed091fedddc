/*
 * Drives the login screen's network steps: getting a server session id, then sending an account
 * password, a mobile code or a one-key token, and turning each response code into calls on the
 * view callback. Each login entry point first checks for a stored session id through UserManager;
 * if there is none, it calls ensureSession and calls itself again from onSessionReady once the id
 * is saved. Login responses go to handleLoginResult, which saves a success through UserManager and
 * SharedPrefsUtil, reports to LoginTracker, and on some failure codes runs checkImageAuth to ask
 * whether an image verification page must be shown. One-key login chains two requests: getSession,
 * then the encrypted token post.
 */
package com.alsaria.account.login.session;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.account.base.AccountUrls;
import com.alsaria.account.login.api.LoginApi;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.account.login.model.RegisterVerificationModel;
import com.alsaria.account.login.util.LoginTracker;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.RsaUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;

public class LoginFlow {
    /**
     * Notified by ensureSession only after a non-empty session id has been stored, so an
     * implementation may safely restart a login request.
     */
    public interface LoginCallback {
        void onSessionReady();
    }

    private LoginApi api;
    /**
     * Receives every user-visible outcome; each network callback below calls it without a null
     * check.
     */
    private com.alsaria.account.login.callback.LoginCallback view;

    public LoginFlow(com.alsaria.account.login.callback.LoginCallback view) {
        this.view = view;
        this.api = new LoginApi();
    }

    /**
     * Second step of one-key login, run only after oneKeyLogin has stored a session id. The access
     * token is wrapped as "token=" plus its value and RSA-encrypted before posting. On success the
     * mobile number comes from the parsed response, not from the mobile argument. The result goes
     * to handleLoginResult as a mobile login with the one-key flag set, so tracking labels it as
     * one-key login.
     */
    private void requestOneKeyLogin(final Context context, String loginAccessToken, final String mobile) {
        HttpRequestParams oneKeyParamMap = new HttpRequestParams();
        String content = "token=" + loginAccessToken;
        String encryptedToken = RsaUtils.encrypt(content);
        oneKeyParamMap.addParam("encryptedToken", encryptedToken);
        ApiCallback oneKeyCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                UserInfo userInfo = UserInfo.parseFromJson(responseString);
                String mobileNumber = "";
                if (userInfo != null && userInfo.loginData != null) {
                    mobileNumber = userInfo.loginData.mobileNumber;
                }
                handleLoginResult(context, userInfo, responseString, mobileNumber, false, null, true);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onCodeSent("一键登录失败，请尝试账号密码登录");
                LoginTracker.trackLoginAlt(false, "一键登录", "一键登录失败");
            }
        };
        ApiProvider.post(context, AccountUrls.ONEKEY_LOGIN, oneKeyParamMap, oneKeyCallback);
    }

    /**
     * Always fetches a fresh session first, even if one is stored. Only code "1" with a non-empty
     * lvsessionid moves on to the token request. A parsed failure that carries a message shows and
     * tracks that message. A response that cannot be parsed, or has no message, causes no view
     * call.
     */
    public void oneKeyLogin(final Context context, final String loginAccessToken, final String mobile) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                LoginGetSessionInfo dataInfo = JsonUtils.fromJson(responseString, LoginGetSessionInfo.class);
                if (dataInfo != null && "1".equals(dataInfo.code)
                        && dataInfo.loginSessionData != null
                        && !TextUtils.isEmpty(dataInfo.loginSessionData.lvsessionid)) {
                    String sessionId = dataInfo.loginSessionData.lvsessionid;
                    UserManager.setSessionId(context, sessionId);
                    requestOneKeyLogin(context, loginAccessToken, mobile);
                } else if (dataInfo != null && !TextUtils.isEmpty(dataInfo.message)) {
                    view.showMessage(dataInfo.message);
                    LoginTracker.trackLoginAlt(false, "一键登录", dataInfo.message);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.onCodeSent("一键登录失败，请尝试账号密码登录");
                LoginTracker.trackLoginAlt(false, "一键登录", "一键登录失败");
            }
        };
        api.getSession(context, callback);
    }

    /**
     * Stores the new session id before hiding loading and calling the callback, so a callback that
     * calls a login method again finds the id. On a non-success response only a non-empty server
     * message is shown. The callback is not called in that case or on transport failure.
     */
    public void ensureSession(final Context context, final LoginCallback callback) {
        ApiCallback request = new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                LoginGetSessionInfo dataInfo = JsonUtils.fromJson(responseString, LoginGetSessionInfo.class);
                if (dataInfo != null && "1".equals(dataInfo.code) && dataInfo.loginSessionData != null && !TextUtils.isEmpty(dataInfo.loginSessionData.lvsessionid)) {
                    String sessionId = dataInfo.loginSessionData.lvsessionid;
                    UserManager.setSessionId(context, sessionId);
                    view.hideLoading();
                    if (callback != null) {
                        callback.onSessionReady();
                    }
                } else if (dataInfo != null && !TextUtils.isEmpty(dataInfo.message)) {
                    view.showMessage(dataInfo.message);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };
        api.getSession(context, request);
    }

    /**
     * Image-auth check whose results go to the account-password view methods; checkMobileImageAuth
     * uses the mobile ones.
     */
    public void checkAccountImageAuth(final Context context) {
        checkImageAuth(context, true);
    }

    public void checkMobileImageAuth(final Context context) {
        checkImageAuth(context, false);
    }

    /**
     * Asks the server whether an image verification code is required. Only code 1 with
     * needImageAuthCode true and a non-empty url opens the verification page: through
     * onLoginFailed for account login or onRegisterFailed for mobile login. Every other outcome,
     * including transport failure, shows text through showVerificationMessage. That text is the
     * server message when one is present, and the generic network error text otherwise.
     */
    private void checkImageAuth(final Context context, final boolean isLoginWithAccount) {
        ApiCallback mrb = new ApiCallback() {
            @Override
            public void onSuccess(String responseString) {
                RegisterVerificationModel model = JsonUtils.fromJson(responseString, RegisterVerificationModel.class);
                if ((model != null) && (model.getCode() == 1) && (model.data != null)) {
                    boolean isNeedImageAuth = model.data.needImageAuthCode;
                    String url = model.data.url;
                    if (isNeedImageAuth && !TextUtils.isEmpty(url)) {
                        if (isLoginWithAccount) {
                            view.onLoginFailed(url);
                        } else {
                            view.onRegisterFailed(url);
                        }
                    } else {
                        String message = "哎呀，网络不给力\n请稍后再试试吧";
                        if ((model != null) && !TextUtils.isEmpty(model.getMessage())) {
                            message = model.getMessage();
                        }
                        showVerificationMessage(isLoginWithAccount, message);
                    }
                } else {
                    String message = "哎呀，网络不给力\n请稍后再试试吧";
                    if ((model != null) && !TextUtils.isEmpty(model.getMessage())) {
                        message = model.getMessage();
                    }
                    showVerificationMessage(isLoginWithAccount, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                String message = "哎呀，网络不给力\n请稍后再试试吧";
                showVerificationMessage(isLoginWithAccount, message);
            }
        };
        api.getImageAuthCode(context, mrb);
    }

    /**
     * Sends error text to the field of the active form: code error for account login, mobile field
     * for mobile login.
     */
    private void showVerificationMessage(final boolean isLoginWithAccount, String message) {
        if (isLoginWithAccount) {
            view.onCodeError(message);
        } else {
            view.setMobile(message);
        }
    }

    /**
     * Sends account credentials to requestFastAuthCode once a session exists. An empty body falls
     * back to the generic error text. Code "1" only switches the view to loading. Any other code,
     * or a response that cannot be parsed, shows the server message if present and the generic
     * text otherwise.
     */
    public void loginWithAccount(final Context context, final String username, final String password, final String partnerChannel) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                if (TextUtils.isEmpty(responseString)) {
                    view.showToast("哎呀，网络不给力\n请稍后再试试吧");
                    return;
                }
                LoginGetSessionInfo userInfo = JsonUtils.fromJson(responseString, LoginGetSessionInfo.class);
                if (userInfo != null && TextUtils.equals("1", userInfo.code)) {
                    view.showLoading();
                } else {
                    String message = "哎呀，网络不给力\n请稍后再试试吧";
                    if ((userInfo != null) && !TextUtils.isEmpty(userInfo.message)) {
                        message = userInfo.message;
                    }
                    view.showToast(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showToast("哎呀，网络不给力\n请稍后再试试吧");
            }
        };
        // With no stored session the call is put off: ensureSession stores an id and then calls
        // this method again with the same arguments, which then pass this check.
        if (!hasLvSession(context)) {
            ensureSession(context, new LoginCallback() {
                @Override
                public void onSessionReady() {
                    loginWithAccount(context, username, password, partnerChannel);
                }
            });
            return;
        }
        api.requestFastAuthCode(context, username, password, partnerChannel, callback);
    }

    /**
     * Both null and an empty string count as no session.
     */
    private boolean hasLvSession(Context context) {
        return !TextUtils.isEmpty(UserManager.getSessionId(context));
    }

    /**
     * Password login with no touch point, product or order id.
     */
    public void loginWithPassword(final Context context, final String account, final String pwd, final String partnerChannel) {
        loginWithAccountExtended(context, account, pwd, partnerChannel, null, null, null);
    }

    /**
     * touchPointId, productId and orderId are passed to loginByPassword unchanged and may be null.
     * The response goes to handleLoginResult with isLoginWithAccount true and the account as
     * loginWay, which is the value saved as last account. On transport failure it shows the
     * generic error, then checks whether image verification is needed.
     */
    public void loginWithAccountExtended(final Context context, final String account, final String pwd, final String partnerChannel, final String touchPointId, final String productId, final String orderId) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                UserInfo userInfo = UserInfo.parseFromJson(responseString);
                // Passing an empty mobile has no effect here, because for account logins
                // handleLoginSuccess skips the mobile comparison.
                handleLoginResult(context, userInfo, responseString, "", true, account, false);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showMessage("哎呀，网络不给力\n请稍后再试试吧");
                checkAccountImageAuth(context);
            }
        };
        // The retry calls this method again with the same touchPointId, productId and orderId.
        if (!hasLvSession(context)) {
            ensureSession(context, new LoginCallback() {
                @Override
                public void onSessionReady() {
                    loginWithAccountExtended(context, account, pwd, partnerChannel, touchPointId, productId, orderId);
                }
            });
            return;
        }
        api.loginByPassword(context, account, pwd, partnerChannel, callback, touchPointId, productId, orderId);
    }

    /**
     * Mobile-code login with no touch point, product or order id.
     */
    public void loginWithMobile(final Context context, final String mobile, final String mobileVerificationCode) {
        loginWithMobileCode(context, mobile, mobileVerificationCode, null, null, null);
    }

    /**
     * handleLoginSuccess compares the entered mobile against the number the server returns, and on
     * success the entered mobile is saved as last account.
     */
    public void loginWithMobileCode(final Context context, final String mobile, final String mobileVerificationCode, final String touchPointId, final String productId, final String orderId) {
        ApiCallback callback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                UserInfo userInfo = UserInfo.parseFromJson(responseString);
                handleLoginResult(context, userInfo, responseString, mobile, false, null, false);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showMessage("哎呀，网络不给力\n请稍后再试试吧");
                checkMobileImageAuth(context);
            }
        };
        // The retry calls this method again with the same touchPointId, productId and orderId.
        if (!hasLvSession(context)) {
            ensureSession(context, new LoginCallback() {
                @Override
                public void onSessionReady() {
                    loginWithMobileCode(context, mobile, mobileVerificationCode, touchPointId, productId, orderId);
                }
            });
            return;
        }
        api.loginByMobileCode(context, mobile, mobileVerificationCode, callback, touchPointId, productId, orderId);
    }

    /**
     * Handles every login response. isLoginWithAccount chooses between account-password and mobile
     * handling. isOnKeyLogin only switches the tracking label between one-key and mobile-code
     * login. loginWay is saved as last account for account logins only.
     */
    private void handleLoginResult(final Context context, UserInfo userInfo, String responseString, String mobile, boolean isLoginWithAccount, String loginWay, boolean isOnKeyLogin) {
        // The loginData check skips code "-6", whose branch never reads loginData. The "1" and "2"
        // branches do read it, so this guard keeps them from dereferencing null. A null userInfo
        // shows the server message or the generic text on the password field (account) or the
        // validate-code field (mobile).
        if (userInfo == null || (!"-6".equals(userInfo.code) && (userInfo.loginData == null))) {
            if (isLoginWithAccount) {
                String message = "哎呀，网络不给力\n请稍后再试试吧";
                if ((userInfo != null) && !TextUtils.isEmpty(userInfo.message))
                    message = userInfo.message;
                view.setPassword(message);
                LoginTracker.trackLoginAlt(false, "账号密码登录", "请求数据失败");
            } else {
                String message = "哎呀，网络不给力\n请稍后再试试吧";
                if ((userInfo != null) && !TextUtils.isEmpty(userInfo.message))
                    message = userInfo.message;
                view.setValidateCode(message);
                LoginTracker.trackLoginAlt(false, isOnKeyLogin ? "一键登录" : "手机验证码登录", "请求数据失败");
            }
            return;
        }

        // Codes are matched as strings: "1" success, "2" a url or message, "3" onRegisterSuccess,
        // "-6" onTimeout, "-101" image-auth check. Any other code shows a message and runs the
        // image-auth check.
        switch (userInfo.code) {
            // Success saves the login first, then records the login method and account under
            // KEY_LOGIN_LAST_WAY and KEY_LOGIN_LAST_ACCOUNT.
            case "1":
                if (isLoginWithAccount) {
                    handleLoginSuccess(context, userInfo, responseString, mobile, true);
                    SharedPrefsUtil.putStringValue(context, "KEY_LOGIN_LAST_WAY", "VALUE_LOGIN_WAY_COMMON");
                    SharedPrefsUtil.putStringValue(context, "KEY_LOGIN_LAST_ACCOUNT", loginWay);
                    LoginTracker.trackLoginAlt(true, "账号密码登录", null);
                } else {
                    handleLoginSuccess(context, userInfo, responseString, mobile, false);
                    SharedPrefsUtil.putStringValue(context, "KEY_LOGIN_LAST_WAY", "VALUE_LOGIN_WAY_MOBILE");
                    SharedPrefsUtil.putStringValue(context, "KEY_LOGIN_LAST_ACCOUNT", mobile);
                    LoginTracker.trackLoginAlt(true, isOnKeyLogin ? "一键登录" : "手机验证码登录", null);
                }
                break;
            // Four-way choice on whether url is empty and which form is active. For example, a
            // mobile login with a non-empty url calls onRegisterFailed(url), while an account
            // login with an empty url shows the message through onCodeError.
            case "2":
                String url = userInfo.loginData.url;
                if (StringUtils.isEmpty(url) && isLoginWithAccount) {
                    view.onCodeError(userInfo.message);
                    LoginTracker.trackLoginAlt(false, "账号密码登录", userInfo.message);
                } else if (StringUtils.isEmpty(url) && !isLoginWithAccount) {
                    view.setMobile(userInfo.message);
                    LoginTracker.trackLoginAlt(false, isOnKeyLogin ? "一键登录" : "手机验证码登录", userInfo.message);
                } else if (!StringUtils.isEmpty(url) && isLoginWithAccount) {
                    view.onLoginFailed(url);
                    LoginTracker.trackLoginAlt(false, "账号密码登录", userInfo.message);
                } else if (!StringUtils.isEmpty(url) && !isLoginWithAccount) {
                    view.onRegisterFailed(url);
                    LoginTracker.trackLoginAlt(false, isOnKeyLogin ? "一键登录" : "手机验证码登录", userInfo.message);
                }

                break;
            case "3":
                view.onRegisterSuccess();
                break;
            case "-6":
                view.onTimeout();
                LoginTracker.trackLoginAlt(false, "账号密码登录", "未绑定手机号");
                break;
            // Goes straight to the image-auth check without showing the server message. The
            // tracked reason falls back to a fixed label when the message is empty.
            case "-101":
                if (isLoginWithAccount) {
                    checkAccountImageAuth(context);
                    LoginTracker.trackLoginAlt(false, "账号密码登录", TextUtils.isEmpty(userInfo.message) ? "网络请求失败" : userInfo.message);
                } else {
                    checkMobileImageAuth(context);
                    LoginTracker.trackLoginAlt(false, isOnKeyLogin ? "一键登录" : "手机验证码登录", TextUtils.isEmpty(userInfo.message) ? "网络请求失败" : userInfo.message);
                }
                break;
            // Shows a message and also runs the image-auth check, so the view may then get a
            // second message or a verification url from checkImageAuth.
            default:
                if (isLoginWithAccount) {
                    view.showMessage(TextUtils.isEmpty(userInfo.message) ? "哎呀，网络不给力\n请稍后再试试吧" : userInfo.message);
                    checkAccountImageAuth(context);
                    LoginTracker.trackLoginAlt(false, "账号密码登录", TextUtils.isEmpty(userInfo.message) ? "网络请求失败" : userInfo.message);
                } else {
                    view.showMessage(TextUtils.isEmpty(userInfo.message) ? "哎呀，网络不给力\n请稍后再试试吧" : userInfo.message);
                    checkMobileImageAuth(context);
                    LoginTracker.trackLoginAlt(false, isOnKeyLogin ? "一键登录" : "手机验证码登录", TextUtils.isEmpty(userInfo.message) ? "网络请求失败" : userInfo.message);
                }
                break;
        }
    }

    /**
     * Saves the login through UserManager before telling the view. Account logins always end with
     * onLoginSuccess. A mobile login ends there only if the entered mobile equals the returned
     * mobileNumber or mobileCanChecked is true. Example: entered number differs from the returned
     * one and mobileCanChecked is false, so onRequestResult(false, returnedNumber) is called.
     * One-key login passes the returned number as mobile, so the comparison always matches.
     */
    private void handleLoginSuccess(Context context, UserInfo userInfo, String responseString, String mobile, boolean isLoginWithAccount) {
        UserManager.saveLogin(context, userInfo, responseString, true);
        UserInfo.LoginResultData loginData = userInfo.loginData;
        if (isLoginWithAccount || TextUtils.equals(mobile, loginData.mobileNumber) || loginData.mobileCanChecked) {
            view.onLoginSuccess();
        } else {
            view.onRequestResult(loginData.mobileCanChecked, loginData.mobileNumber);
        }
    }
}
