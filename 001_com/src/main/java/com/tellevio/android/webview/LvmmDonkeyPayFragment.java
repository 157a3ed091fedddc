/*
 * Hosts a payment web page inside a fragment. onCreate reads the URL and order details from the
 * activity's intent and decodes the URL, or finishes the activity if the URL is empty.
 * onCreateView builds the title bar, loading area and error view, configures the WebView through
 * LvmmWebView and WebViewUtil, and loads the URL. MyDonkeyWebViewClient drives the rest. A page
 * start shows loading and turns a payment result URL into a finish screen or a failure. A page
 * finish hides loading and shows the error view when the network is down. Errors set errorShown,
 * which the chrome client's progress callback uses to show the error view again. The back button
 * is rebound after each navigation, either to go back in web history or to finish the activity.
 */
package com.tellevio.android.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.WeiboAuthUtility;
import com.tellevio.android.orderpay.activity.OrderPayFinishActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.WebViewUtil;
import com.alsaria.base.view.ConfirmPopupWindow;
import com.alsaria.base.view.TitleBar;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.net.URLDecoder;

@SuppressLint({ "JavascriptInterface", "JavascriptInterface", "JavascriptInterface" })
public class LvmmDonkeyPayFragment extends LvmmBaseFragment {
	protected WebView webView;
	
	/** 网页辅助类 */
	protected LvmmWebView webHelper;
	protected DonkeyCallback donkeyCallback = null;

	/** 标题栏 */
	protected TitleBar actionBarView;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	private RelativeLayout rootLayout;
	private String orderId;
	private String fromWhere;

	private String title = null;
	private String originUrl = null;
	private boolean zoomEnabled = false; // 是否启用缩放
	
	// Set true by showErrorView and reset at every page start. While true, each progress update
	// shows the error view again.
	public boolean errorShown = false; // 网页错误显示标志
	private View errorView;
	private View bottomView;
	ConfirmPopupWindow popupWindow;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		// If the URL is empty by StringUtils' test, the activity is finished.
		if (StringUtils.isEmpty(originUrl)) {
			getActivity().finish();
		} else {
			originUrl = originUrl.trim();
			try {
				// Decoding turns a URL-encoded value back into plain text: for example, "a+b%2Fc"
				// becomes "a b/c". If decoding throws, the trimmed string is kept.
				originUrl = URLDecoder.decode(originUrl, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} 

			LogUtil.log("LvmmDonkeyPayFragment onCreate() originUrl:"
					+ originUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dt_web, container, false);
		rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
		// The title bar must exist before any page callback runs updateBackButton, since
		// setBackIconClick uses actionBarView.
		createActionBarView2();
		errorView = rootView.findViewById(R.id.web_error); // 网络错误页面
		bottomView = rootView.findViewById(R.id.web_buttom); 
		loadingLayout = (LinearLayout) bottomView.findViewById(R.id.layout_loading);
		loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8 ));
		// The loading area stays hidden until onPageStarted shows it.
		loadingLayout.setVisibility(View.GONE);

		loadingImage = (ImageView) bottomView.findViewById(R.id.anim_img);
		webView = (WebView) rootView.findViewById(R.id.webView);

		webHelper = new LvmmWebView(getActivity(), webView);
		// The zoom flag comes from the intent and is false when the extra is absent.
		webHelper.setupSettings(zoomEnabled, false, true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new MyDonkeyWebViewClient());

		webHelper.init();
		 donkeyCallback = new DonkeyCallback();
		// Exposes donkeyCallback to page scripts under the name "bank".
		webView.addJavascriptInterface(donkeyCallback, "bank");
		// The same chromeClient set above is handed to WebViewUtil.init. The page is loaded only
		// after all of this setup.
		WebViewUtil.init(getActivity(), webView, chromeClient);
		webHelper.loadUrl(originUrl);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("LvmmDonkeyPayFragment onActivityResult resultCode:"
				+ resultCode + ",,requestCode:" + requestCode);
	}

	/**
	 * 获取Fragment参数，由activity提供
	 */
	private void readArguments() {
		// All values come from the hosting activity's intent rather than from fragment arguments.
		Intent intent = this.getActivity().getIntent();
		if (intent != null) {
			originUrl = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			zoomEnabled = intent.getBooleanExtra("isZoom", false);
			orderId = getActivity().getIntent().getStringExtra("orderId");
			fromWhere = getActivity().getIntent().getStringExtra("from");
			LogUtil.log("LvmmDonkeyPayFragment orderID:" + orderId
					+ ",,fromWhere:" + fromWhere);
		}
	}

	private ActionBar getActionBarCompat() {
		return ((LvmmBaseActivity) getActivity()).getSupportActionBar();
	}
	
	/** 网页内容程序 */
	public class DonkeyCallback {
	}

	/**
	 * 添加客户端支持，重写onProgressChanged
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			 LogUtil.log("LvmmDonkeyPayFragment progreess changed,url:"+view.getUrl());
			// 	如果页面加载失败,显示失败提示
			 if (errorShown) {
			      showErrorView(errorView, bottomView);
			 }
		}

		// 支持javascript
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			// The dialog cannot be cancelled, so the script's alert is released only through OK,
			// which calls result.confirm.
			new AlertDialog.Builder(getActivity())
					.setTitle("")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();

			return true;
		};

		// 支持javascript
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			// OK confirms, so the page's confirm() returns true. Cancel makes it return false. The
			// dialog cannot be dismissed any other way.
			new AlertDialog.Builder(getActivity())
					.setTitle("")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).setCancelable(false).create().show();

			return true;
		};

		// 设置应用程序的标题title
		@Override
		public void onReceivedTitle(WebView view, String title) {
			// A callback can arrive after the fragment has detached, when getActivity is null.
			if (getActivity() != null) {
				getActivity().setTitle(title);
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reloads whatever page the helper currently shows.
			reloadPage();
		}
	};
	
	// Shows the cancelled-by-user toast, and presses back on the activity only when goBack is
	// true.
	public void onCancelPay(boolean goBack){
		ToastUtil.show(getActivity(), getActivity().getString(R.string.user_cannel),false);
		if(goBack){
			getActivity().onBackPressed();
		}
	}
	
	/**
	 * 重写WebViewClient
	 */
	public class MyDonkeyWebViewClient extends WebViewClient {
		// 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.log("LvmmDonkeyPayFragment shouldOverrideUrlLoading url:"
					+ url);
			// A URL containing one of the listed number patterns opens the call popup instead of
			// loading. Any other URL loads in this same WebView. Returning true means the WebView
			// never handles the URL itself.
			if (!StringUtils.isEmpty(url)
					&& (url.contains("4001234567")
							|| url.contains("4001-234-567")
							|| url.contains("1010-5555")
							|| url.contains("02110105555-1-5")

							|| url.contains("10105555-1-5")
							|| url.contains("10105555,1,5") || url
								.contains("10105555-1-6"))
					|| url.contains("10105555,1,6")) {
				showPhoneDialog(url);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		// 在开始加载网页时会回调
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			LogUtil.log("LvmmDonkeyPayFragment onPageStarted url:" + url);
			// Clears the error flag so a fresh load starts without the error view being
			// re-applied.
			errorShown = false;
			webHelper.setLoading(true);
			super.onPageStarted(view, url, favicon);
			showLoading();

			// 设置后退键
			updateBackButton();
			// Any URL on the success path or carrying "status=" ends this screen. If the parsed
			// status is "success", it records a tracking event with the order id and opens the
			// pay-finish screen with orderId and from. Otherwise, for example with status=fail, it
			// toasts a failure. Both branches finish the activity.
			if (url.contains("/payment/pay/alipayPaymentSuccess.do")
					|| url.contains("status=")) {
				Bundle values = WeiboAuthUtility.parseUrlParams(url);
				if (values != null
						&& values.containsKey("status")
						&& "success".equals(values.get("status"))) {

					EventTracker.track(getActivity(), "F038", orderId);
					Intent i = new Intent(getActivity(),
							OrderPayFinishActivity.class);
					i.putExtra("orderId", orderId);
					i.putExtra("from", fromWhere);
					getActivity().startActivity(i);
					getActivity().finish();
				} else {
					ToastUtil.show(getActivity(),"支付失败",false);
					getActivity().finish();
				}
			} 
		}

		// 在网页加载完毕时回调
		@Override
		public void onPageFinished(WebView view, String url) {
			LogUtil.log("LvmmDonkeyPayFragment onPageFinished url:" + url);
			webHelper.setLoading(false);
			super.onPageFinished(view, url);
			// Even after a page finishes, a lost network connection shows the error view.
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				LogUtil.log("LvmmDonkeyPayFragment onPageFinished() network no work");
				showErrorView(errorView, bottomView);
			}

			hideLoading();
			// 设置后退键
			updateBackButton();
		}

		// WebViewClient帮助WebView去处理一些页面控制和请求通知
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			LogUtil.log("LvmmDonkeyPayFragment errorCode is:" + errorCode
					+ ",,description is:" + description + ",,failingUrl is:"
					+ failingUrl + ",,originUrl:" + originUrl);

			super.onReceivedError(view, errorCode, description, failingUrl);
			// Example: errorCode -2 always shows the error view. A non-negative code on a
			// subresource whose URL differs from originUrl is ignored. A non-negative code on
			// originUrl, or with no failing URL, shows the error view and also hides loading.
			if (!StringUtils.isEmpty(failingUrl)
					&& !failingUrl.equals(originUrl) || errorCode < 0) {
				if (errorCode < 0) {
					LogUtil.log("LvmmDonkeyPayFragment onReceivedError() errorCode<0");
					showErrorView(errorView, bottomView);
				}
			} else {
				showErrorView(errorView, bottomView);
				hideLoading();
			}
		}

		// 表示接收SSL证书错误
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// The load is cancelled on any SSL certificate error.
			handler.cancel();// 证书错误时不加载该页面
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			LogUtil.log("LvmmDonkeyPayFragment doUpdateVisitedHistory url:"
					+ url);
			super.doUpdateVisitedHistory(view, url, isReload);
			// A history change can alter canGoBack, so the back button is rebound.
			updateBackButton();
		}
	}

	private void showErrorView(View errorView, View bottomView) {
		errorShown = true;
		webHelper.showErrorView(errorView, bottomView);
	}

	private void showPhoneDialog(String phone) {
		// Only one popup is shown at a time. Taps while it is showing are ignored.
		if(popupWindow ==null ||!popupWindow.isShowing()){
			popupWindow = new ConfirmPopupWindow(getActivity(),
					new ArrowClickListener(this,phone), "");
			popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	class ArrowClickListener implements View.OnClickListener{
		
		LvmmDonkeyPayFragment fragment;
		String phone ="";
		
		public ArrowClickListener(LvmmDonkeyPayFragment fragment, String phone) {
			this.fragment = fragment;
			this.phone = phone;
		}
		
		@Override
		public void onClick(View v) {
			fragment.callPhone(phone);
		}
		
	}

	private void callPhone(String phone) {
		// Adds "tel:" when it is missing, so "123" becomes "tel:123" and "tel:123" stays as it is.
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phone.startsWith("tel:") ? phone : "tel:" + phone));
		startActivity(intent);
	}

	// 正加载网页
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		
		// The loading image's background must be an AnimationDrawable for this cast. start is
		// skipped when it is already running.
		AnimationDrawable animation = (AnimationDrawable) loadingImage
				.getBackground();
		if (!animation.isRunning()) {
			animation.start();
		}
	}

	public void hideLoading() {
		AnimationDrawable animation = (AnimationDrawable) loadingImage.getBackground();
		if (animation.isRunning()) {
			animation.stop();
		}
		
		loadingLayout.setVisibility(View.GONE);
	}

	//设置后退键
	private void updateBackButton() {
		// The helper's web history decides whether back navigates within the page or leaves it.
		if (webHelper.canGoBack() ) {
			setBackIconClick(true);
		} else {
			setBackIconClick(false);
		}
	}
	
	//设置可返回和不可返回时后退键的点击事件
	private void setBackIconClick(boolean i) {
		LogUtil.log("LvmmDonkeyPayFragment setBariconClick() canGoBack:"+i);
		if(i){
			// The home button is hidden in both cases. Only the back button's action differs:
			// going back in the page when history exists, and finishing the activity when it
			// doesn't.
			actionBarView.getHomeButton().setVisibility(View.GONE);
			actionBarView.getBackButton().setOnClickListener(new RemarkLayoutListener2(this));
		}else{
			actionBarView.getHomeButton().setVisibility(View.GONE);
			actionBarView.getBackButton().setOnClickListener(new ArrowClickListener2(this));
		}
	}
	
	class ArrowClickListener2 implements View.OnClickListener{
		
		LvmmDonkeyPayFragment fragment;
		
		public ArrowClickListener2(LvmmDonkeyPayFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			fragment.getActivity().finish();
		}
	}
	
	class RemarkLayoutListener2 implements View.OnClickListener{
		
		LvmmDonkeyPayFragment fragment; 
		
		public RemarkLayoutListener2(LvmmDonkeyPayFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onClick(View v) {
			fragment.webHelper.goBack();
		}
	}
	
	private void createActionBarView2() {
		// The first call creates the title bar and hides its right button. Later calls only show
		// the support action bar again.
		if (actionBarView == null) {
			LogUtil.log("LvmmDonkeyPayFragment createActionBarView() ...");
			actionBarView = new TitleBar((LvmmBaseActivity) getActivity(),true);
			actionBarView.getRightButton().setVisibility(View.INVISIBLE);
			
		} else {
			getActionBarCompat().show();
		}
	};
	
	public void reloadPage(){
		webHelper.reload();
	}

}
