/*
 * Shows one web page, whose address comes from the fragment argument "url", in a WebView set up
 * through WebViewHelper, or a "no product introduction" notice when that argument is empty.
 * onCreate reads the argument, onCreateView inflates the layout, and onActivityCreated then builds
 * the views, so the address and rootView both exist before initViews runs. PageWebViewClient
 * switches the loading, progress and error views as pages start, finish or fail. Links that
 * contain a set number open a call popup instead of navigating.
 */
package com.alsaria.android.hybrid.fragment;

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

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.hybrid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLDecoder;

@Target(path = "/hybrid/LoadUrlWebFragment")
@SuppressLint("JavascriptInterface")
public class LoadUrlWebFragment extends LvmmBaseFragment {

    private View rootView;
    private FrameLayout container;
    private LinearLayout loadingLayout;
    private View bottomLayout;
    private View webLine;
    private View errorView;

    private ProgressBar progressBar;

    private String url;

    private AlertPopupWindow phonePopup;

    /**
     * Stays null when the URL is empty, because initViews returns before creating it; the
     * lifecycle methods below test it for that reason.
     */
    private WebView webView;
    private WebViewHelper webViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dt_web, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(rootView);
    }

    private void loadArguments() {
        // getArguments() must be non-null here; the value may be null or empty, and initViews
        // handles that case.
        url = getArguments().getString("url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View rootView) {
        // Decoding is skipped for empty input; if it fails, the raw trimmed-away original is kept
        // unchanged. For example, "%2Fpage%3Fa%3D1" becomes "/page?a=1".
        if (!StringUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url.trim(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        container = (FrameLayout) rootView.findViewById(R.id.layout);
        webLine = rootView.findViewById(R.id.webview_line);
        errorView = rootView.findViewById(R.id.web_error);
        ImageView imgFinish = (ImageView) rootView.findViewById(R.id.img_finish);
        TextView tv = (TextView) rootView.findViewById(R.id.tv_context);
        TextView tvNotice = ((TextView) rootView.findViewById(R.id.tv_notice));
        // An empty URL shows only the error view with a text notice, and leaves the bottom bar,
        // webView and helper uninitialised, so the client callbacks below never run.
        if (StringUtils.isEmpty(url)) {
            errorView.setVisibility(View.VISIBLE);
            imgFinish.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.GONE);
            tv.setText("暂无产品介绍");
            webLine.setVisibility(View.VISIBLE);
            return;
        }
        errorView.setVisibility(View.GONE);

        bottomLayout = rootView.findViewById(R.id.web_buttom);
        loadingLayout = (LinearLayout) bottomLayout.findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) bottomLayout.findViewById(R.id.webview_probar);
        ImageView animImage = (ImageView) bottomLayout.findViewById(R.id.anim_img);
        animImage.setVisibility(View.GONE);
        TextView contentTv = (TextView) bottomLayout.findViewById(R.id.content_tv);
        contentTv.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webViewHelper = new WebViewHelper(getActivity(), webView);
        // Both clients must be set before loading starts, or the first onPageStarted would go to
        // the default client.
        webViewHelper.initSettings(false);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webViewHelper.loadEncodedUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webViewHelper.resumeWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webViewHelper.pauseWebView();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Loading is stopped before destroy, and the field is cleared so onResume and onPause
            // skip a destroyed view if they are called again.
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    class PageWebViewClient extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setLoadingIndicator(true);
            webLine.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links carrying the service hotline open the call popup instead of loading
            if (!StringUtils.isEmpty(url) && (url.contains("12345678") || url.contains("12345678"))) {
                showPhonePopup();
            } else {
                SensorsDataAutoTrackHelper.loadUrl(view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int statusCode, String description, String failingUrl) {
            super.onReceivedError(view, statusCode, description, failingUrl);
            // Inside this class, url means the fragment's field, so only a failure of the main
            // page, an unknown failing address or a negative WebViewClient error code replaces the
            // page with the error view; failures of sub-resources are ignored.
            if(StringUtils.isEmpty(failingUrl)||failingUrl.equals(url)||statusCode<0){
                errorView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                // For negative error codes the method returns before clearing the activity's busy
                // indicator.
                if(statusCode<0)
                    return;
                setLoadingIndicator(false);

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the certificate error, so such pages are not shown.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingLayout.setVisibility(View.GONE);
            setLoadingIndicator(false);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

    }

    private WebViewClient webViewClient = new PageWebViewClient();

    /**
     * Any click in the popup dismisses it; only the btn_tel button also dials the number.
     */
    private View.OnClickListener telClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            phonePopup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.dial(getActivity(),"12345678");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Non-empty titles are dropped without calling super; only empty ones reach the
            // default handling.
            if (!StringUtils.isEmpty(title)) {
                return;
            }
            super.onReceivedTitle(view, title);
        }
    };

    private void setLoadingIndicator(boolean isStart) {
        // getActivity() is null once the fragment is detached, and a late WebView callback would
        // crash here without this check.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(isStart);// 进度条
        }
    }


    private void showPhonePopup(){
        // This guard stops repeated link taps from stacking popups; otherwise a fresh popup
        // replaces the field each time and is anchored to the bottom centre of container.
        if (phonePopup != null && phonePopup.isShowing()) {
            return;
        }
        phonePopup = new AlertPopupWindow(getActivity(), telClickListener,"");

        phonePopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
