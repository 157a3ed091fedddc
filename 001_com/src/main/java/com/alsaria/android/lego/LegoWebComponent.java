/*
 * Provides a template component that shows one WebView loading the template's cWebViewUrl. Link
 * taps inside the page are not loaded in place. Each non-redirect navigation is first offered to
 * the hybrid navigator, and if that does not handle it, it opens in a separate hybrid web view
 * activity, while redirects keep loading in the WebView. The WebView takes its settings from the
 * shared helper, with the app's user agent appended.
 */
package com.alsaria.android.lego;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.component.sdk.framework.ComponentAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 模板：WEBVIEW
 */
public class LegoWebComponent extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        // Each call returns a new adapter instance, so every framework gets its own view cache and
        // data.
        return new WebContentComponent();
    }

    private class WebContentComponent extends LegoBaseComponent {
        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public View createView(ViewGroup parent, int viewType) {
            AppLogger.logDebugWithTag("abc", "WebContent onCreateView()");
            WebView webView = new WebView(context);
            webView.setWebViewClient(new WebViewClient() {

                // Belongs to one WebView client and stays false until the first onPageFinished. On
                // the older callback every load before that is treated as a redirect and let
                // through, and every later one as a user navigation.
                private boolean bPageFinished = false;

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancels the load on any SSL error, so a page with a certificate problem is
                    // not shown.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleUrlLoad(url, !bPageFinished);
                }

                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // On API 24 and above the request itself tells whether the load is a redirect,
                    // so the page-finished flag is not used here.
                    return handleUrlLoad(request.getUrl().toString(), request.isRedirect());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    bPageFinished = true;
                }
            });

            WebSettings settings = webView.getSettings();
            WebSettingsHelper.configure(settings);

            // special user-agent
            String userAgent = CommonRequestParams.getUserAgent(context);
            if (!StringUtils.isNullOrEmpty(userAgent)) {
                // Produces the default user agent, a space and the app's user agent. When the
                // hotelBookingByH5 preference is true, the ABTest/hotelBookingByH5 marker is
                // appended directly after them.
                settings.setUserAgentString(settings.getUserAgentString() +
                        " " + userAgent +
                        (SharedPrefsUtil.getBooleanOr(context, "hotelBookingByH5", false) ?
                                "ABTest/hotelBookingByH5" : ""));
            }
            return webView;
        }

        /**
         * Returning true stops the WebView from loading the URL itself; false lets it continue.
         */
        private boolean handleUrlLoad(String url, boolean redirect) {
            if (!redirect) {
                if (!HybridNavigator.startActivityWithUrl(context, url, "", false)) {
                    openInWebViewActivity(context, url);
                }
                return true;
            }
            return false;
        }

        private void openInWebViewActivity(Context context, String url) {
            Intent intent = new Intent();
            // NEW_TASK lets the activity start even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        }

        @Override
        public int getItemCount2() {
            // Always one item, unlike the base class, so the WebView is created even when the
            // template carries no URL.
            return 1;
        }

        @Override
        public void bindItemView(View view, int position, ViewGroup container) {
            WebView webView = (WebView) view;
            TemplateBean.TemplateDataBean.ComponentData webData = (TemplateBean.TemplateDataBean.ComponentData) getData();
            String cWebViewUrl = webData.cWebViewUrl;

            // A null or empty URL leaves the WebView unloaded.
            if (!TextUtils.isEmpty(cWebViewUrl)) {
                webView.resumeTimers(); // 防止 webView 的 js 被阻塞
                SensorsDataAutoTrackHelper.loadUrl(webView, cWebViewUrl);
            }
        }
    }
}
