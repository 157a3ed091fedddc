/*
 * Fragment that shows one web page passed in the "url" argument, or a "no product introduction
 * yet" message when that argument is empty. onCreate reads the argument, onCreateView inflates the
 * layout, and onActivityCreated wires the views and starts loading, so the views exist before the
 * web clients are attached. PageWebViewClient drives the loading row and the error view. It also
 * intercepts every navigation, either to show a call popup or to reload through the analytics
 * helper, and the popup's click listener dials the number. The lifecycle callbacks pause, resume
 * and destroy the WebView.
 */
package com.alsaria.route.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;

@SuppressLint("JavascriptInterface")
public class HolidayWebviewFragment extends LvmmBaseFragment {
    /**
     * Stays null when the url is empty, which the lifecycle methods check before touching the
     * helper.
     */
    private WebView webView;

    private FrameLayout container;
    private View webviewLine;
    private View errorView, bottomView;

    /**
     * Raw argument from onCreate, replaced by its URL-decoded form in initView.
     */
    private String url;

    private View rootView;
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;

    /**
     * 打电话的弹出窗口
     */
    private AlertPopupWindow popup;


    /**
     * WebViewHelper
     */
    private WebViewHelper webViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dt_web, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // getArguments() must be non-null, so the fragment has to be created with a Bundle.
        url =  arguments.getString("url");
        LogUtil.logInfo("HolidayWebviewFragment originUrl:" + url);
    }


    /*------------- View -----------------------------------------*/

    /**
     * 设置网页内容，并
     * 监听加载状态变化
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View rootView) {
        // Decodes the argument once as UTF-8; if decoding throws, url keeps the raw value.
        if (!StringUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(getArguments().getString("url"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.logInfo("HolidayWebviewFragment initView() originUrl:" + url);
        container = (FrameLayout) rootView.findViewById(R.id.layout);
        webviewLine = rootView.findViewById(R.id.webview_line);
        errorView = rootView.findViewById(R.id.web_error);

        ImageView error_image = (ImageView) rootView.findViewById(R.id.img_finish);
        TextView error_tv_context = (TextView) rootView.findViewById(R.id.tv_context);
        TextView error_tv_notice = (TextView) rootView.findViewById(R.id.tv_notice);

        // Empty url shows only the message text of the error view and returns before the WebView,
        // the loading views or the clients are set up, so those fields stay null.
        if (StringUtils.isEmpty(url)) {
            errorView.setVisibility(View.VISIBLE);
            error_image.setVisibility(View.GONE);
            error_tv_context.setVisibility(View.VISIBLE);
            error_tv_notice.setVisibility(View.GONE);

            error_tv_context.setText("暂无产品介绍");
            webviewLine.setVisibility(View.VISIBLE);
            return;
        } else {
            errorView.setVisibility(View.GONE);
        }

        bottomView = rootView.findViewById(R.id.web_buttom);
        loadingLayout = (LinearLayout) bottomView.findViewById(R.id.layout_loading);
        // The loading row starts hidden and onPageStarted shows it; its image and text stay
        // hidden, leaving just the progress bar.
        loadingLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) bottomView.findViewById(R.id.webview_probar);
        ImageView imageView = bottomView.findViewById(R.id.anim_img);
        imageView.setVisibility(View.GONE);
        TextView textView = bottomView.findViewById(R.id.content_tv);
        textView.setVisibility(View.GONE);

        webView = (WebView) rootView.findViewById(R.id.webView);
        webViewHelper = new WebViewHelper(getActivity(), webView);
        webViewHelper.initSettings(false);

        // Clients are attached before loading so the first page's start and errors are seen. They
        // are attached only on this path, which is why their callbacks can use loadingLayout and
        // progressBar without null checks.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webViewHelper.loadEncodedUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logInfo("HolidayWebviewFragment onResume() ");
        if (webView != null) {
            webViewHelper.resumeWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logInfo("HolidayWebviewFragment onPause() ");
        if (webView != null) {
            webViewHelper.pauseWebView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo("HolidayWebviewFragment onStop() ");
    }

    @Override
    public void onDestroyView() {
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }

    /*------------- setting -----------------------------------------*/

    /**
     * 网页加载Title状态变化
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A non-empty title returns without calling super; only empty titles reach the default
            // handler.
            if (!StringUtils.isEmpty(title)) {
                return;
            }

            super.onReceivedTitle(view, title);
        }
    };

    /**
     * 网页加载状态变化
     */
    private WebViewClient webViewClient = new PageWebViewClient();

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.logInfo("HolidayWebviewFragment onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
            // Each page start shows the loading row and the activity's indeterminate progress;
            // onPageFinished or a main-page error clears them.
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setLoading(true);
            webviewLine.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.logInfo("HolidayWebviewFragment shouldOverrideUrlLoading url:" + url);

            // Any navigation URL containing the number the popup dials opens that popup instead of
            // loading. Every other URL is loaded again through SensorsDataAutoTrackHelper.loadUrl
            // on the same view. Returning true in both cases stops the WebView from handling the
            // URL itself.
            if (!StringUtils.isEmpty(url) && (url.contains("5550123") || url.contains("5550123"))) {
                showTelPopup();

            } else {
                SensorsDataAutoTrackHelper.loadUrl(view, url);
            }
            return true;
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.logInfo("HolidayWebviewFragment errorCode is:" + errorCode + "  description is:" + description + " failingUrl is:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors for a URL other than the fragment's own url, or with a negative code, return
            // early without clearing the loading state; of those, negative codes still swap in the
            // error view. Only a non-negative code for the main url, or for an empty failing url,
            // also calls setLoading(false).
            if ((!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(url)) || errorCode < 0) {
                if (errorCode < 0) {
                    LogUtil.logInfo("HolidayWebviewFragment onReceivedError() errorCode<0");
                    errorView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.GONE);
                }
                return;
            }
            errorView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            setLoading(false);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // reject pages with invalid certificates
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.logInfo("HolidayWebviewFragment onPageFinished url:" + url);
            super.onPageFinished(view, url);
            // Hides the loading row but leaves the error view as any earlier error set it.
            loadingLayout.setVisibility(View.GONE);
            setLoading(false);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

        }
    }

    /**
     * 设置界面loading状态
     */
    private void setLoading(boolean loading) {
        // Callbacks can arrive when the fragment has no activity, and the null check skips the
        // update then.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(loading);
        }
    }

    /**
     * @description 显示tel phone弹出框
     */
    private void showTelPopup() {
        // A new popup is built only when none exists or the last one is closed, so repeated taps
        // do not stack popups.
        if (popup == null || !popup.isShowing()) {
            LogUtil.logInfo("HolidayWebviewFragment ... tel phone 2");
            popup = new AlertPopupWindow(getActivity(), telClickListener, "");
            popup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Tel phone 框界面点击事件
     */
    private View.OnClickListener telClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Any click closes the popup; only the btn_tel view goes on to dial.
            popup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), "5550123");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
