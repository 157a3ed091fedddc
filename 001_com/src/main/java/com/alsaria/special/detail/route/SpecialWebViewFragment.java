/*
 * Shows one web page, passed in as a URL-encoded "url" argument, in a WebView with a bottom
 * loading strip, an error view and a call popup. The lifecycle sets it up in order: onCreate reads
 * the argument, onCreateView inflates the layout into rootView, and onActivityCreated decodes the
 * URL, binds the views and starts loading through WebViewHelper. WebPageClient then toggles the
 * loading strip, progress bar and activity indicator as pages start, finish or fail, and sends
 * links with the call digits to the call popup. With an empty URL only the error view is shown and
 * no WebView client is set.
 */
package com.alsaria.special.detail.route;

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
import com.alsaria.android.foundation.uikit.popup.CallPhonePopup;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.net.URLDecoder;

/**
 * <p>标题：专题深度详情页的推荐详情展示页面</p>
 */
@SuppressLint("JavascriptInterface")
@NBSInstrumented
public class SpecialWebViewFragment extends LvmmBaseFragment {

    /**
     * Layout inflated in onCreateView and kept so onActivityCreated can look up its children.
     */
    private View rootView;

    private ProgressBar progressBar;
    /**
     * Created only when the URL is non-empty, in the same branch that sets webView.
     */
    private WebViewHelper webHelper;
    private WebView webView;
    /**
     * Set from the arguments in onCreate and replaced by its decoded form in initView2;
     * onReceivedError compares failing URLs against it.
     */
    private String url;
    /**
     * Anchor view for the call popup.
     */
    private FrameLayout contentLayout;

    /**
     * Shown by onPageStarted and hidden by onPageFinished.
     */
    private LinearLayout loadingLayout;

    /**
     * Last popup created; kept so a second link tap while it is showing does not open another.
     */
    private CallPhonePopup telPopup;
    //错误页面
    private View errorView;
    //底部加载动画的div
    private View bottomView;
    //webview链接头
    private View webviewLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists; getArguments() must be non-null here or this
        // throws.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Inflated without attaching; the framework adds the returned view to container.
        rootView = inflater.inflate(R.layout.dt_web, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already set.
        initView2(rootView);
    }

    private void readArguments() {
        url = getArguments().getString("url");
        LogUtil.log("SpecialWebViewFragment originUrl:" + url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView2(View view) {
        // Decoding turns percent escapes back into characters and '+' into spaces; if it throws,
        // the still-encoded value is kept and loaded as it is.
        if (!StringUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("SpecialWebViewFragment initView() originUrl:" + url);
        contentLayout = (FrameLayout) view.findViewById(R.id.layout);
        webviewLine = view.findViewById(R.id.webview_line);

        errorView = view.findViewById(R.id.web_error);
        ImageView img_finish = (ImageView) view.findViewById(R.id.img_finish);
        TextView tv_context = (TextView) view.findViewById(R.id.tv_context);
        TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        if (StringUtils.isEmpty(url)) {//请求的URL为空时，不显示界面。
            errorView.setVisibility(View.VISIBLE);//显示错误页面
            img_finish.setVisibility(View.GONE);
            tv_context.setVisibility(View.VISIBLE);
            tv_notice.setVisibility(View.GONE);
            tv_context.setText("暂无产品介绍");
            webviewLine.setVisibility(View.VISIBLE);//显示webview链接头

            // Returning here leaves bottomView, loadingLayout, progressBar, webView and webHelper
            // null, and no page callbacks will arrive.
            return;
        } else {//请求的URL不为空，不显示错误界面。
            errorView.setVisibility(View.GONE);//不显示错误页面
        }
        bottomView = view.findViewById(R.id.web_buttom);//底部view
        // The loading strip stays hidden until onPageStarted shows it; the animation image and
        // text in the bottom view are hidden and not shown again by this class.
        loadingLayout = (LinearLayout) bottomView.findViewById(R.id.layout_loading);
        loadingLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) bottomView.findViewById(R.id.webview_probar);
        ImageView anim_img = (ImageView) bottomView.findViewById(R.id.anim_img);
        anim_img.setVisibility(View.GONE);
        TextView content_tv = (TextView) bottomView.findViewById(R.id.content_tv);
        content_tv.setVisibility(View.GONE);

        webView = (WebView) view.findViewById(R.id.webView);
        webHelper = new WebViewHelper(getActivity(), webView);
        webHelper.setJsInterfaceEnabled(false);
        webView.setWebChromeClient(chromeClient);

        WebView mWebView = webView;
        WebViewClient mWebViewClient = webViewClient;
        if (mWebView instanceof WebView) {
            // Installs WebPageClient through the instrumentation helper rather than calling
            // setWebViewClient directly.
            NBSWebLoadInstrument.setWebViewClient((WebView) mWebView, (WebViewClient) mWebViewClient);
        } else {
            mWebView.setWebViewClient(mWebViewClient);
        }
        // Loading starts only after both clients are in place, so the first page's callbacks reach
        // them.
        webHelper.loadUrl(url);

    }

    /**
     * 网页关于浏览器的回调操作
     * ①onProgressChanged(); 页面读条刷新
     * ②onReceivedTitle(); 获取浏览器刷新的title
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A non-empty title is dropped here; only a null or empty title reaches the default
            // handler.
            if (!StringUtils.isEmpty(title)) {
                return;
            }
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Created at field initialisation, before initView2 attaches it to the WebView.
     */
    private WebViewClient webViewClient = new WebPageClient();

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("SpecialWebViewFragment onResume() ");
        // webView is null when the URL was empty, and webHelper is set in the same branch, so this
        // check also keeps webHelper from being used while null.
        if (webView != null) {
            webHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("SpecialWebViewFragment onPause() ");
        if (webView != null) {
            webHelper.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("SpecialWebViewFragment onStop() ");
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed when the fragment's view goes away rather than in onDestroy.
        if (webView != null) webView.destroy();
        super.onDestroyView();
    }

    @NBSInstrumented
    class WebPageClient extends NBSWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            LogUtil.log("SpecialWebViewFragment onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
            //正在载入URL,在此处设置加载的动画
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // setLoadingIndicator skips this when the fragment is no longer attached.
            setLoadingIndicator(true);

            webviewLine.setVisibility(View.VISIBLE);
        }

        /**
         * Always returns true, so the WebView never navigates on its own: links with the call
         * digits, with or without dashes, open the popup and leave the page as it is, and every
         * other link is loaded into this same WebView.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log("SpecialWebViewFragment shouldOverrideUrlLoading url:" + url);
            if (!StringUtils.isEmpty(url) && (url.contains("4001234567") || url.contains("4001-234-567"))) {
                showTelPopup();//显示确认电话popup
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            LogUtil.log("SpecialWebViewFragment errorCode is:" + errorCode + "  description is:" + description + " failingUrl is:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Here url is the fragment's field, not a callback parameter. WebViewClient error
            // codes are negative constants, so a code of -2 skips this branch whatever the URL and
            // takes the next one, which shows the error view but leaves the activity indicator as
            // it was; a code of 0 or more shows the error view only when the failing URL is empty
            // or equals the page that was opened.
            if ((StringUtils.isEmpty(failingUrl) || failingUrl.equals(url)) && errorCode >= 0) {
                errorView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
                setLoadingIndicator(false);
            }else if (errorCode < 0) {
                LogUtil.log("SpecialWebViewFragment onReceivedError() errorCode<0");
                errorView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
            }
        }

        /**
         * Runs for every kind of SSL error, with no prompt to the user.
         */
        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书无效时不继续加载
            sslErrorHandler.cancel();
        }

        //加载完成时,隐藏加载动画
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.log("SpecialWebViewFragment onPageFinished url:" + url);
            super.onPageFinished(view, url);

            // Only the loading strip and the activity indicator are reset; progressBar keeps the
            // visibility set in onPageStarted.
            loadingLayout.setVisibility(View.GONE);
            setLoadingIndicator(false);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    private void setLoadingIndicator(boolean isBool) {
        // getActivity() returns null once the fragment is detached, which a late WebView callback
        // can reach.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(isBool);
        }
    }

    /**
     * 展示拨打电话的pupWindow界面
     */
    private void showTelPopup() {
        // A tap while the popup is showing is ignored; otherwise a fresh popup is built and
        // replaces the stored reference.
        if (telPopup != null && telPopup.isShowing()) {
            return;
        }
        LogUtil.log("SpecialWebViewFragment ... tel phone 2");
        telPopup = new CallPhonePopup(getActivity(), telClickListener, "");
        // Anchored at the bottom centre of contentLayout with no offset.
        telPopup.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener telClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the handler body, so new click
            // logic belongs between them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Any button dismisses the popup first; only btn_tel goes on to dial, using the same
            // digits that shouldOverrideUrlLoading matches.
            telPopup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), "4001234567");
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

}
