/*
 * Runs the login flow for H5 pages. handleLogin strips a fixed-length wrapper from the URI, parses
 * the rest as JSON into uriModel, then either starts LoginActivity for a result or, when already
 * logged in, calls the page's success callback at once. onActivityResult reports the outcome: with
 * a uriModel it calls the page-named success or fail function, without one it calls fixed
 * loginOnsuccess or loginOnfail and may load a returned h5Url. Page-supplied names are placed in
 * script only after matching JS_FUNCTION_NAME.
 */
package com.tellevio.android.webview.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tellevio.android.webview.bean.UriParseModel;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.base.user.account.LoginHelper;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.resource.user.UserInfo;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class LoginBu extends BaseBu {

    /**
     * Accepts identifiers joined by dots, such as login.done or $cb, and rejects anything with
     * quotes, brackets, spaces or parentheses, such as a().
     */
    private static final Pattern JS_FUNCTION_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    private Activity activity;
    private Fragment fragment;
    /**
     * Set by handleLogin and read later by onActivityResult; null until handleLogin has run.
     */
    private UriParseModel uriModel;

    private WebViewWrapper webView;

    public LoginBu(Fragment fragment, WebViewWrapper hView) {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        this.fragment = fragment;
        activity = fragment.getActivity();
        webView = hView;
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 4096:
                // 4096 and 8192 are the callBackFlag and callBackFlagFail values that handleLogin
                // passes to LoginActivity.
                if (resultCode == 4096) {
                    if (uriModel != null) {
                        callSuccessJs();
                    } else {
                        // Without a uriModel, success is judged by a non-empty stored session_id.
                        if (!StringUtils.isEmpty(SharedPrefsUtil.getString(activity, "session_id"))) {
                            webView.loadUrl("javascript:if(window.loginOnsuccess){loginOnsuccess()}");
                        } else {
                            webView.loadUrl("javascript:if(window.loginOnfail){loginOnfail()}");
                        }
                        if (data != null) {
                            Bundle b = data.getBundleExtra("bundle");
                            String url = b.getString("h5Url");
                            try {
                                if (!TextUtils.isEmpty(url)) {
                                    // The h5Url extra arrives URL-encoded; decoding turns %2F into
                                    // / before the page is loaded.
                                    url = URLDecoder.decode(url, "UTF-8");
                                    webView.loadUrl(url);
                                }
                            } catch (Exception e) {
                                // A decoding failure is only printed and the current page stays.
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (resultCode == 8192) {
                    // A missing or non-matching fail name means no script is sent.
                    if (uriModel != null && isFunctionName(uriModel.getOnfail())) {
                        webView.loadUrl("javascript:if(window." + uriModel.getOnfail() + "){" + uriModel.getOnfail() + "()}");
                    }
                }
                break;
        }
    }

    private void callSuccessJs() {
        // Reads the cached user info JSON, replaces loginData's sessionId with the stored
        // session_id, and passes only loginData, as a JSON literal, to the named success function.
        if (uriModel != null && isFunctionName(uriModel.getOnsuccess())) {
            String userInfoJson = SharedPrefsUtil.getString(activity, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
            UserInfo userInfo = JsonUtil.fromJson(userInfoJson, UserInfo.class);
            // A missing cache entry or loginData skips the callback without any script.
            if (userInfo != null && userInfo.loginData != null) {
                userInfo.loginData.sessionId = SharedPrefsUtil.getString(activity, "session_id");
                userInfoJson = JsonUtil.toJson(userInfo.loginData);
                webView.loadUrl("javascript:if(window." + uriModel.getOnsuccess() + "){" + uriModel.getOnsuccess() + "(" + userInfoJson + ")}");
            }
        }
    }

    private static boolean isFunctionName(String name) {
        // Null yields false here, since Pattern.matcher would throw on null.
        return name != null && JS_FUNCTION_NAME.matcher(name).matches();
    }


    public boolean handleLogin(String uri) {
        // Drops the first 13 characters and the last one; for a 20-character string, characters 13
        // to 18 remain. Strings shorter than 14 characters throw StringIndexOutOfBoundsException.
        uri = uri.substring(13, uri.length() - 1);
        uriModel = JsonUtil.fromJson(uri, UriParseModel.class);
        if (!LoginHelper.isLogin(activity)) {
            Intent it = new Intent(activity, LoginActivity.class);
            Bundle b = new Bundle();
            b.putString("from", "webview");
            b.putInt("callBackFlag", 4096);
            b.putInt("callBackFlagFail", 8192);
            // The page's login_third flag is passed inverted.
            b.putBoolean("login_third", !uriModel.isLogin_third());
            b.putBoolean("isStartForResult", true);
            it.putExtra("bundle", b);
            // Started from the fragment with request code 4096, the case onActivityResult handles.
            fragment.startActivityForResult(it, 4096);
        } else {
            callSuccessJs();
        }
        return true;
    }
}
