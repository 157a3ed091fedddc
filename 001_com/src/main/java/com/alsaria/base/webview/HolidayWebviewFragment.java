/*
 * Shows a web page inside a fragment. The url argument read in onCreate is URL-decoded in
 * onActivityCreated, and when it is empty a static error panel is shown and no WebView is ever set
 * up. Otherwise a WebViewController configures the WebView, which gets the chrome client and the
 * inner WebPageClient, and then loads the url. WebPageClient drives the loading bar, the error
 * panel and the phone popup from page callbacks, while the lifecycle overrides forward resume,
 * pause and stop to the controller. Because webView stays null in the empty-url case, every
 * lifecycle hook checks it before touching the controller.
 */
package com.alsaria.base.webview;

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

import com.alsaria.base.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.PhoneCallPopupWindow;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.net.URLDecoder;

/**
 * 度假浏览器Fragment
 * 
 */
@SuppressLint("JavascriptInterface")
public class HolidayWebviewFragment extends LvmmBaseFragment {

	/**
	 * Stays null when the url argument is empty, which is how the lifecycle methods tell whether a
	 * page was set up.
	 */
	private WebView webView;
	/**
	 * Holds the raw url argument until initView2 replaces it with its UTF-8 decoded form;
	 * onReceivedError compares failing urls against this value.
	 */
	private String originUrl;
	private FrameLayout container;
	private ProgressBar progressBar;
	private View webviewLine;
	private View errorView;
	/**
	 * bottomView, loadingLayout and progressBar are found only when a url exists; WebPageClient
	 * relies on them and is attached in that same branch.
	 */
	private View bottomView;
	private LinearLayout loadingLayout;
	private View rootView;

	private WebChromeClient chromeClient = new ChromeClient(this);
	private WebViewClient viewClient = new WebPageClient();

	private WebViewController webViewController;

	PhoneCallPopupWindow phonePopup;

	private View.OnClickListener phoneClickListener = new PhoneClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the arguments before any view exists, so originUrl is ready when onActivityCreated
		// builds the views.
		readArguments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated without attaching to the parent; the views are looked up later in
		// onActivityCreated through rootView.
		rootView = inflater.inflate(R.layout.dt_web, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView2(rootView);
	}

	private void readArguments() {
		// getArguments() returns null when the fragment was created without a Bundle, and this
		// line then throws; a missing "url" key just leaves originUrl null.
		originUrl = getArguments().getString("url");
		LogUtil.d("HolidayWebviewFragment originUrl:" + originUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView2(View view) {
		if (!StringUtils.isEmpty(originUrl)) {
			try {
				// Decodes the argument again rather than originUrl, so "a%2Fb" becomes "a/b"; a
				// malformed escape such as "%zz" throws, the catch prints it, and originUrl keeps
				// the raw text.
				originUrl = URLDecoder.decode(getArguments().getString("url"), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogUtil.d("HolidayWebviewFragment initView() originUrl:" + originUrl);
		
		container = (FrameLayout) view.findViewById(R.id.layout);
		webviewLine = view.findViewById(R.id.webview_line);
		errorView = view.findViewById(R.id.web_error);
		ImageView imgFinish = (ImageView) view.findViewById(R.id.img_finish);
		TextView tvContext = (TextView)view.findViewById(R.id.tv_context);
		TextView tvNotice = (TextView)view.findViewById(R.id.tv_notice);
		
		// Url为空时显示无产品介绍
		if(StringUtils.isEmpty(originUrl)) {
			
			errorView.setVisibility(View.VISIBLE);
			imgFinish.setVisibility(View.GONE);
			tvContext.setVisibility(View.VISIBLE);
			tvNotice.setVisibility(View.GONE);
			tvContext.setText("暂无产品介绍");
			webviewLine.setVisibility(View.VISIBLE);
			
		} else {
			errorView.setVisibility(View.GONE);
			
			bottomView = view.findViewById(R.id.web_buttom);
			loadingLayout = (LinearLayout) bottomView.findViewById(R.id.layout_loading);
			loadingLayout.setVisibility(View.GONE);
			progressBar = (ProgressBar) bottomView.findViewById(R.id.webview_probar);
			ImageView loadingImage = (ImageView) bottomView.findViewById(R.id.anim_img);// loading图片
			loadingImage.setVisibility(View.GONE);
			TextView loadingTextView = (TextView) bottomView.findViewById(R.id.content_tv);// loading文字
			loadingTextView.setVisibility(View.GONE);

			webView = (WebView) view.findViewById(R.id.webView);
			webViewController = new WebViewController(getActivity(), webView);
			// Configuration and both clients are set before loadUrl, so the first page load
			// already reaches the callbacks.
			webViewController.configure(false);
			webView.setWebChromeClient(chromeClient);
			webView.setWebViewClient(viewClient);
			
			webViewController.loadUrl(originUrl);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("HolidayWebviewFragment onResume() ");
		if (webView != null) {
			// Order here is lifecycle event, then clearing the stopped flag, then resume; onStop
			// only sets the flag back.
			webViewController.dispatchLifecycle("onResume");
			webViewController.setStopped(false);
			webViewController.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d("HolidayWebviewFragment onPause() ");
		if (webView != null) {
			webViewController.dispatchLifecycle("onPause");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.d("HolidayWebviewFragment onStop() ");
		if (webView != null) {
			webViewController.setStopped(true);
		}
	}

	@Override
	public void onDestroyView() {
		// Destroys the WebView before the base class tears down the view hierarchy; it is null
		// when no url was given.
		if (webView != null) webView.destroy();
		super.onDestroyView();
	}

	/**
	 * 页面加载指示器
	 * 
	 * @param visable
	 */
	private void setLoadingIndicator(boolean visable) {
		// getActivity() is null once the fragment is detached, so late page callbacks skip the
		// indicator.
		if (getActivity() != null) {
			getActivity().setProgressBarIndeterminateVisibility(visable);
		}
	}

	/**
	 * 打开拨打电话对话框
	 */
	private void showPhonePopup() {
		// A new popup is built only when none exists or the previous one was dismissed, so
		// repeated taps while it is open do not stack popups.
		if ((phonePopup == null) || !phonePopup.isShowing()) {
			LogUtil.d("HolidayWebviewFragment ... tel phone 2");
			phonePopup = new PhoneCallPopupWindow(getActivity(), phoneClickListener, "");
			phonePopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// ///////////////////////////////////////////// web页面回调 //////////////

	class WebPageClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 显示加载进度条
			LogUtil.d("HolidayWebviewFragment onPageStarted url:" + url);
			// Marks the controller as loading before the base call, paired with
			// setPageLoading(false) in onPageFinished.
			webViewController.setPageLoading(true);
			super.onPageStarted(view, url, favicon);
			loadingLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			setLoadingIndicator(true);
			webviewLine.setVisibility(View.VISIBLE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.d("HolidayWebviewFragment shouldOverrideUrlLoading url:" + url);

			// Any url containing either number string opens the phone popup instead of navigating;
			// all other urls are loaded in this same WebView.
			if (!StringUtils.isEmpty(url) && (url.contains("4001234567") || url.contains("4001-234-567"))) {
				showPhonePopup();
			} else {
				view.loadUrl(url);
			}
			// Always true: every navigation is handled here, so the system never hands a link to
			// another app.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtil.d("HolidayWebviewFragment errorCode is:" + errorCode + "  description is:" + description
					+ " failingUrl is:" + failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors on a url other than originUrl are ignored unless errorCode is negative. For
			// example, code -2 on any url shows the error panel but leaves the indicator on, while
			// a non-negative code on originUrl or an empty url also clears the indicator.
			if ((!StringUtils.isEmpty(failingUrl) && !failingUrl.equals(originUrl)) || errorCode < 0) {
				if (errorCode < 0) {
					LogUtil.d("HolidayWebviewFragment onReceivedError() errorCode<0");
					errorView.setVisibility(View.VISIBLE);
					bottomView.setVisibility(View.GONE);
				}
			} else {
				errorView.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.GONE);
				setLoadingIndicator(false);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Every certificate error cancels the request instead of proceeding.
			handler.cancel();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.d("HolidayWebviewFragment onPageFinished url:" + url);
			webViewController.setPageLoading(false);
			super.onPageFinished(view, url);
			// Hides the loading layout and the title indicator; progressBar and webviewLine keep
			// the visibility set in onPageStarted.
			loadingLayout.setVisibility(View.GONE);
			setLoadingIndicator(false);
		}


		@Override
		public void doUpdateVisitedHistory(WebView view,  String url, boolean isReload){
			super.doUpdateVisitedHistory(view, url, isReload);
		}
	}

}
