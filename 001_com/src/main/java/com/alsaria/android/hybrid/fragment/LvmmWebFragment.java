/*
 * Hosts one web page in a fragment. onCreate reads the options, and onActivityCreated then builds
 * the WebView helper, the bridge and the views in that order before loading the url. Pause,
 * resume, destroy, activity results and the back key pass on to the helper and the bridge. The two
 * WebView clients feed page events to the bridge's progress bar, error view and title. The bridge
 * and helper exist only from onActivityCreated onward, which is why the lifecycle and public
 * methods check for null.
 */
package com.alsaria.android.hybrid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.webview.WebCallback;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.H5JsBridgePlugin;
import com.alsaria.android.hybrid.JSCallback;
import com.alsaria.android.hybrid.R;

/**
 * The app's web page: one WebView whose page talks to the app through the "lvmm" bridge
 * (H5JsBridgePlugin and its plugins: title bar, share, links, loading, files). Arguments (or,
 * without them, the screen's intent extras): url, title, isShowActionBar and needTitlePlugin (both
 * default true; either false shows no title bar), isShowCloseView.
 */
@Target(path = "/hybrid/LvmmWebFragment")
@SuppressLint("SetJavaScriptEnabled")
public class LvmmWebFragment extends LvmmBaseFragment implements H5JsBridgePlugin.BackPageListener {

    /**
     * Trimmed in onCreate. onReceivedError compares failing urls against it, so it decides which
     * errors show the error view.
     */
    private String url;
    private String title;
    private boolean showActionBar;
    private boolean showCloseView;

    private View rootView;
    private WebView webView;
    private WebViewHelper webViewHelper;
    private H5JsBridgePlugin bridge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment's arguments win. The activity's extras are read only when the fragment has
        // no arguments at all.
        if (args == null && getActivity() != null && getActivity().getIntent() != null) {
            args = getActivity().getIntent().getExtras();
        }
        // With neither arguments nor extras, the fields keep Java defaults: url stays null, so the
        // error view shows, and showActionBar stays false, unlike the true default of its keys.
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
            showActionBar = args.getBoolean("isShowActionBar", true) && args.getBoolean("needTitlePlugin", true);
            showCloseView = args.getBoolean("isShowCloseView", false);
        }
        // Trimmed so stray spaces don't end up in the loaded url or in the equality check of
        // onReceivedError.
        if (url != null) {
            url = url.trim();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dt_web, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // The helper is built before the bridge because the bridge takes it.
        webViewHelper = new WebViewHelper(getActivity(), webView);
        webViewHelper.initSettings(false);

        H5JsBridgePlugin.TitleBarOptions options = new H5JsBridgePlugin.TitleBarOptions();
        options.showTitleBar = showActionBar;
        bridge = new H5JsBridgePlugin(this, webViewHelper, options, url);
        bridge.setBackListener(this);
        // Registers the bridge wrapper under the name lvmm, the object page scripts call.
        webViewHelper.addJsInterface(new JSCallback(bridge, false), "lvmm");

        View bottomView = rootView.findViewById(R.id.web_buttom);
        // The progress views live inside the bottom layout web_buttom, not directly in the root
        // view.
        bridge.setProgressViews((LinearLayout) bottomView.findViewById(R.id.layout_loading),
                (ImageView) bottomView.findViewById(R.id.anim_img),
                (ProgressBar) bottomView.findViewById(R.id.webview_probar));
        bridge.setLoadingViews(rootView.findViewById(R.id.web_error), webView);
        // Starts hidden; it reappears only for an empty url or a failed load of the start url.
        bridge.hideErrorView();
        if (showActionBar) {
            bridge.setTitleBarCustomView(null);
            bridge.setPageTitle(title);
        }

        View closeLayout = rootView.findViewById(R.id.llClose);
        closeLayout.setVisibility(showCloseView ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.ivClose).setOnClickListener(new CloseClickListener());

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new PageChromeClient());
        // Cookies are synced before the first load, so that request already carries the session id
        // and login state.
        webViewHelper.syncCookies(webView, UserManager.getSessionId(getActivity()), UserManager.isLoggedIn(getActivity()));
        if (!StringUtils.isEmpty(url)) {
            webViewHelper.loadUrl(url);
        } else {
            bridge.showErrorView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewHelper != null) {
            webViewHelper.resumeWebView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewHelper != null) {
            webViewHelper.pauseWebView();
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover a fragment destroyed before onActivityCreated ran.
        if (bridge != null) {
            bridge.releasePageResources();
            bridge.onDestroy();
        }
        if (webViewHelper != null) {
            webViewHelper.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bridge != null) {
            // Results of screens opened from the page reach the bridge only through this
            // forwarding.
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Back: the page's own back script first, then the page's history; false leaves the screen. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back return false and are left to the caller.
        if (bridge == null || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (bridge.onKeyDown(keyCode, event)) {
            return true;
        }
        // Safe to dereference here: a non-null bridge means onActivityCreated also set
        // webViewHelper.
        if (webViewHelper.canGoBack()) {
            webViewHelper.goBack();
            return true;
        }
        return false;
    }

    /** The share sheet asks the page which channels reward a share. */
    public void requestShareState() {
        if (bridge != null) {
            bridge.requestShareGift();
        }
    }

    @Override
    public void onBackPage() {
    }

    /** The bridge that the page's "lvmm" calls reach. */
    public H5JsBridgePlugin getBridge() {
        return bridge;
    }

    private class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
            // The bridge's answer decides the navigation: true keeps the WebView from loading the
            // url itself, and false lets it load.
            return bridge.isUrlAllowed(loadUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer WebViews call this overload. It funnels into the string version so both paths
            // decide alike.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            // Each new page clears any earlier error view and shows progress before the bridge
            // hears the url.
            bridge.hideErrorView();
            bridge.showProgress();
            bridge.onPageStarted(pageUrl);
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            bridge.hideProgress();
            bridge.onPageFinished();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the start url, or one reported without a url, replaces the page
            // with the error view. A failed image or a later page keeps the current content.
            if (StringUtils.isEmpty(failingUrl) || failingUrl.equals(url)) {
                bridge.hideProgress();
                bridge.showErrorView();
            }
        }
    }

    private class PageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // WebView reports 0 to 100, and the bridge's progress bar follows it.
            bridge.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            // A title given by the opener stays; otherwise the page's own title is shown.
            if (StringUtils.isEmpty(title) && !bridge.getTitleBarFlag()) {
                bridge.setPageTitle(pageTitle);
            }
            Activity activity = getActivity();
            // An activity that implements WebCallback receives each page title through
            // onUrlChanged.
            if (activity instanceof WebCallback) {
                ((WebCallback) activity).onUrlChanged(pageTitle);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Returning true hands filePathCallback to the bridge, and the WebView waits for the
            // bridge to answer it. The permission check runs only after the callback is stored.
            bridge.openFileChooser(null, filePathCallback);
            bridge.checkFileChooserStoragePermission();
            return true;
        }
    }
}
