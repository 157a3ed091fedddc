/*
 * Fetches a free-login page address through a short-URL loader and opens it in CreditActivity,
 * with a loading dialog shown while the request runs. Both public entry points go through
 * loadCreditPage, which shows the dialog before sending the request, and each result handler hides
 * it again. A response opens the page only when it parses with code 1, has data, isNeed is true
 * and a non-empty url; any other response shows a toast instead. openCredit also installs a web
 * listener on CreditActivity, whose openLogin stores the page URL in the static pendingLoginUrl
 * that openCreditFromUrl later sends back to the loader.
 */
package com.alsaria.mine.utils.credit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.CommLoadingDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.base.loader.DuibaShortUrlLoader;
import com.alsaria.mine.base.bean.DuibaFreeLoginModel;

/**
 * 积分
 */
public class CreditUtil {

    private CommLoadingDialog loadingDialog;
    private Activity activity;
    private DuibaShortUrlLoader creditApi;
    /**
     * Static, so a URL saved by one instance's listener is read by whichever instance calls
     * openCreditFromUrl; it stays null until openLogin first runs.
     */
    private static String pendingLoginUrl;
    private CreditUtilCallback loginCallback;

    public interface CreditUtilCallback {
        void handleLogin(WebView webView, String url);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public CreditUtil(Context activity) {
        this.activity = (Activity) activity;
        creditApi = new DuibaShortUrlLoader();
    }

    public void openCredit() {
        // Sends an empty hash, unlike openCreditFromUrl, which sends the saved login URL.
        loadCreditPage("", new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                // Runs before the response check, so the listener is installed even when the page
                // is not opened.
                registerWebCallbacks();
                DuibaFreeLoginModel model = new Gson().fromJson(response, DuibaFreeLoginModel.class);
                // For example, a response with code 1 but isNeed false reaches the toast and no
                // activity is started.
                if (null == model || 1 != model.getCode() || null == model.getData() || !model.getData().isNeed() || StringUtils.isEmpty(model.getData().getUrl())) {
                    Toast.makeText(activity, "不支持网页登录兑吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(activity, CreditActivity.class);
                intent.putExtra("navColor", "#fafafa");
                intent.putExtra("titleColor", "#000000");
                intent.putExtra("url", model.getData().getUrl());
                activity.startActivity(intent);
            }

            @Override
            public void onFailure(int code, Throwable error) {
                // Failures only close the dialog; the user gets no message.
                hideLoading();
            }
        });
    }

    private void loadCreditPage(String hashUrl, ApiCallback netResponse) {
        showLoading();
        creditApi.loadDuibaShortUrl(hashUrl, netResponse);
    }

    public void openCreditFromUrl() {
        ApiCallback netResponse = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                DuibaFreeLoginModel model = new Gson().fromJson(response, DuibaFreeLoginModel.class);
                if (null == model || 1 != model.getCode() || null == model.getData() || !model.getData().isNeed() || TextUtils.isEmpty(model.getData().getUrl())) {
                    Toast.makeText(activity, "不支持网页登录兑吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens through CreditActivity.open, so the nav and title colours that openCredit
                // puts on its intent are not set here.
                CreditActivity.open(model.getData().getUrl());
            }

            @Override
            public void onFailure(int code, Throwable error) {
                hideLoading();
            }
        };
        loadCreditPage(pendingLoginUrl, netResponse);
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CommLoadingDialog(activity);
        }
        // The dialog is created once and reused across requests.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.startLoading();
        // Skips show when already visible or when the activity is finishing, so repeated requests
        // do not stack windows.
        if (!loadingDialog.isShowing() && activity.getApplicationContext() != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // The isShowing check makes repeated hides, or a hide before any show, do nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopLoading();
            loadingDialog.dismiss();
        }
    }

    private void registerWebCallbacks() {
        // The listener field is static and only set when empty, so the first instance to succeed
        // keeps it and its captured activity is used for later shares.
        if (CreditActivity.callback == null) {
            CreditActivity.callback = new CreditActivity.CreditWebListener() {
                @Override
                public void share(WebView webView, String url, String img, String title, String desTxt) {
                    ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(activity);
                    builder.addChannel(ShareWhich.ALL)
                            .setTitle(title)
                            .setQrUrl(url)
                            .setContent(desTxt)
                            .setImageUrl(img);
                    // Share errors are logged and swallowed so the web page keeps running.
                    try {
                        ServiceLocator.get(ShareProvider.class).shareWithParams(builder);
                    } catch (Exception e) {
                        LogUtil.logInfo("shareUtils " + e.getMessage());
                    }
                }

                @Override
                public void openLogin(WebView webView, String url) {
                    // Reset first so an empty url clears a URL left by an earlier login instead of
                    // reusing it.
                    pendingLoginUrl = "";
                    if (!TextUtils.isEmpty(url)) {
                        pendingLoginUrl = url;
                    }
                    // The WebView's context must be an Activity; the login result comes back to it
                    // under request code 1001.
                    SchemaRouter.openSchemaForResult((Activity)webView.getContext(), "account/LoginActivity", new Intent(), 1001);
                }

                @Override
                public void forwardLogin(WebView webView, String url) {
                    // With no callback set, forwarded logins are dropped.
                    if (loginCallback != null) {
                        loginCallback.handleLogin(webView, url);
                    }
                }

                @Override
                public void onPageLoaded(WebView webView, String url) {

                }
            };
        }
    }
}
