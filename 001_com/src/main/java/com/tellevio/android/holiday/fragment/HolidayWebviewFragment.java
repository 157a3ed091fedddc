/*
 * Shows a product introduction as a web page loaded from the "url" fragment argument. onCreate
 * stores the raw argument, then initView3 URL-decodes it as UTF-8 and either shows the "暂无产品介绍"
 * error panel when it is empty or wraps the WebView in an LvmmWebView and loads it. The page
 * client and chrome client drive the progress bar, the loading layout, the error panel and the
 * activity's title spinner as pages start, progress, fail and finish. The resume, pause and stop
 * callbacks are forwarded to the wrapper and the WebView is destroyed with the view; webView stays
 * null when the URL is empty, which skips all of these calls.
 */
package com.tellevio.android.holiday.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.webview.LvmmWebView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.WebViewUtil;
import com.alsaria.base.view.PhonePopupWindow;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.net.URLDecoder;

/**
 * 以网页形式展示产品介绍
 */
@SuppressLint("JavascriptInterface")
public class HolidayWebviewFragment extends LvmmBaseFragment {

    /**
     * 加载样式
     */
    private LinearLayout loadingLayout;
    /**
     * 加载样式
     */
    private ProgressBar progressBar;
    /**
     * web容器
     */
    private FrameLayout webContainer;
    /**
     * Kept from onCreateView so initView3 can look up child views later, in onActivityCreated.
     */
    private View rootView;

    /**
     * URL
     */
    private String originUrl;
    /**
     * webview线
     */
    private View webviewLine;
    /**
     * webview错误
     */
    private View errorView;

    /**
     * Assigned only when the URL is non-empty; the lifecycle methods test it to decide whether the
     * wrapper exists.
     */
    private WebView webView;
    private LvmmWebView lvmmWebView;
    /**
     * webview底部布局
     */
    private View bottomLayout;
    /**
     * Reused while showing, so repeated phone links do not stack popups.
     */
    PhonePopupWindow phonePopup;

    /**
     * WebChromeClient
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            // 100 means the load is complete, so the bar is hidden; any lower value shows it and
            // sets its progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }

    };

    /**
     * PageClient is an inner class so its callbacks can reach the loading views, the error view
     * and originUrl.
     */
    private WebViewClient webViewClient = new PageClient();

    /**
     * 电话选择窗口的点击监听
     */
    private View.OnClickListener phoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (phonePopup != null) {
                phonePopup.dismiss();
            }
        }
    };

    public HolidayWebviewFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to have been created with an arguments Bundle.
        readUrlArgument();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dt_web, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up here and not in onCreateView because the wrapper and WebViewUtil both
        // need getActivity().
        initView3(rootView);

    }

    /**
     * 读取参数
     */
    private void readUrlArgument() {
        originUrl = getArguments().getString("url");
        LogUtil.d("HolidayWebviewFragment originUrl:" + originUrl);
    }

    /**
     * 初始化视图
     *
     * @param v 根视图
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView3(View v) {
        // Decodes the argument again rather than the stored value; if decoding throws, originUrl
        // keeps the raw, undecoded string. For example "a%2Fb" becomes "a/b".
        if (!StringUtils.isEmpty(originUrl)) {
            try {
                originUrl = URLDecoder.decode(getArguments().getString("url"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.d("HolidayWebviewFragment initView() originUrl:" + originUrl);

        webContainer = (FrameLayout) v.findViewById(R.id.layout);
        webviewLine = v.findViewById(R.id.webview_line);
        errorView = v.findViewById(R.id.web_error);

        ImageView finishImage = (ImageView) v.findViewById(R.id.img_finish);
        TextView contextText = (TextView) v.findViewById(R.id.tv_context);
        TextView noticeText = (TextView) v.findViewById(R.id.tv_notice);


        // An empty URL shows only the message text and divider, and webView, progressBar,
        // loadingLayout and bottomLayout all stay null.
        if (StringUtils.isEmpty(originUrl)) {
            //出错
            errorView.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.GONE);
            contextText.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.GONE);
            contextText.setText("暂无产品介绍");
            webviewLine.setVisibility(View.VISIBLE);
        } else {
            //url正常场合
            errorView.setVisibility(View.GONE);
            // These loading views are assigned only in this branch, which is the only one that
            // starts a load, so the page callbacks that use them fire only after they exist.
            bottomLayout = v.findViewById(R.id.web_buttom);
            loadingLayout = (LinearLayout) bottomLayout.findViewById(R.id.layout_loading);
            loadingLayout.setVisibility(View.GONE);

            progressBar = (ProgressBar) bottomLayout.findViewById(R.id.webview_probar);
            ImageView loadingImage = (ImageView) bottomLayout.findViewById(R.id.anim_img);
            loadingImage.setVisibility(View.GONE);
            TextView loadingText = (TextView) bottomLayout.findViewById(R.id.content_tv);
            loadingText.setVisibility(View.GONE);

            //初始化webview
            webView = (WebView) v.findViewById(R.id.webView);

            lvmmWebView = new LvmmWebView(getActivity(), webView);
            lvmmWebView.initSettings(false);
            // Both clients are attached before loadUrl so the first page's start, progress and
            // errors reach them.
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);

            WebViewUtil.configure(getActivity(), webView, chromeClient);

            lvmmWebView.loadUrl(originUrl);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("HolidayWebviewFragment onResume() ");
        if (webView != null) {
            lvmmWebView.invokeWebViewMethod("onResume");
            lvmmWebView.setStopped(false);
            lvmmWebView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("HolidayWebviewFragment onPause() ");
        if (webView != null) {
            lvmmWebView.invokeWebViewMethod("onPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("HolidayWebviewFragment onStop() ");
        if (webView != null) {
            lvmmWebView.setStopped(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView, while the view hierarchy still exists.
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }


    class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d("HolidayWebviewFragment onPageStarted url:" + url);
            // Paired with setLoading(false) in onPageFinished.
            lvmmWebView.setLoading(true);
            super.onPageStarted(view, url, favicon);
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            setLoadingIndicator(true);

            webviewLine.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("HolidayWebviewFragment shouldOverrideUrlLoading url:" + url);

            if (!StringUtils.isEmpty(url)) {
                // 拨打客服电话时弹出电话选择窗口
                if (url.contains("4000123456") || url.contains("4000-123-456")) {
                    showPhoneDialog();
                    return true;
                }
            }
            // Every other URL is loaded in this same WebView, and returning true stops the default
            // handling.
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onReceivedError(final WebView view,
                                    final int errorCode, final String description,
                                    final String failingUrl) {
            LogUtil.d("HolidayWebviewFragment errorCode is:" + errorCode + "  description is:" + description + " failingUrl is:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Errors for a URL other than originUrl are ignored unless the code is negative, which
            // is the range of the WebViewClient ERROR_ constants (for example -2), and then only
            // the panel is shown. Errors for originUrl, or with no URL, show the panel and also
            // stop the title spinner.
            if ((!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(originUrl)) || errorCode < 0) {
                if (errorCode < 0) {
                    LogUtil.d("HolidayWebviewFragment onReceivedError() errorCode<0");
                    errorView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                setLoadingIndicator(false);
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load without asking the user.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("HolidayWebviewFragment onPageFinished url:" + url);
            lvmmWebView.setLoading(false);
            super.onPageFinished(view, url);
            loadingLayout.setVisibility(View.GONE);
            setLoadingIndicator(false);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);

        }

    }

    /**
     * 页面标题转圈
     */
    private void setLoadingIndicator(boolean show) {
        // getActivity() is null once the fragment is detached, so late callbacks are skipped.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(show);
        }
    }


    /**
     * 显示电话选择窗口
     */
    private void showPhoneDialog() {
        // A new popup is built only when none exists or the current one has been dismissed.
        if (phonePopup == null || !phonePopup.isShowing()) {
            LogUtil.d("HolidayWebviewFragment ... tel phone 2");
            phonePopup = new PhonePopupWindow(getActivity(), phoneClickListener, "");
            phonePopup.showAtLocation(webContainer,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

}
