/*
 * Decides which URLs a web view loads itself and which the app handles natively.
 * shouldInterceptUrl tries scheme handling, then method= routing on two fixed hosts, then hotline
 * detection, and stops at the first check that reports the URL handled; an empty URL is never
 * intercepted. Login, share, pay and similar actions go to the UrlInterceptorListener set by the
 * host, while order-list, back and index moves act directly on the activity. baseUrl and payMode
 * are only stored to be passed on to UrlOpener and onGoToPay.
 */
package com.tellevio.android.webview.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.router.UrlOpener;
import com.alsaria.base.view.PopupDialog;
import com.alsaria.base.webview.WebViewWrapper;
import com.alsaria.android.foundation.utils.StringUtils;

public class H5UrlInterceptorPlugin extends BasePlugin {
	Fragment fragment;
	private Activity activity;
	private WebViewWrapper webView;

	public interface UrlInterceptorListener {

		boolean onLoginRequest(String url);

		void onHideAppHeader();

		void onHideAppLoading();

		void onPopShareLayer();

		void onGetNetworkStatus();

		boolean onHotelFillOrder(Uri uri);

		boolean onHotelGoodsDetail(Uri uri);

		void onShare();

		void onGoToPay(String url, boolean payMode);
	}

	private UrlInterceptorListener listener;

	//跳转支付
	private boolean payMode = false;
	private String baseUrl;
	private View contentView;

	public H5UrlInterceptorPlugin(Fragment fragment, WebViewWrapper webWrapper) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webView = webWrapper;
		// The root content view, used as the anchor for the hotline popup.
		contentView = activity.findViewById(android.R.id.content);
	}

	public void setUrlInterceptorListener(UrlInterceptorListener listener) {
		this.listener = listener;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setPayMode(boolean payMode) {
		this.payMode = payMode;
	}

	/**
	 * 拦截webview要加载的URL,交给客户端处理.
	 * 
	 * @param url
	 * @return true:代表拦截   false:不拦截
	 */
	public boolean shouldInterceptUrl(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			if (interceptScheme(url)) {
				return true;
			}
			if (interceptAlsariaMethod(url)) { //处理路由
				return true;
			}
			if (interceptHotline(url)) { //客服电话
				return true;
			}
		}
		return result;
	}

	/**
	 * 拦截Scheme
	 * @return
	 */
	private boolean interceptScheme(String url) {
		// Unknown or missing schemes return false so that the method check runs next. http and
		// https follow UrlOpener's verdict. tel and weixin are always consumed, weixin even when
		// no app can open it. Login is consumed only if a listener exists and agrees, while
		// lvmmshare is consumed even without a listener.
		boolean result = false;
		Uri uri = Uri.parse(url);
		String protocol = uri.getScheme();
		if (protocol != null) {
			switch (protocol) {
				case "http":
				case "https":
					result = UrlOpener.handleUrl(activity, url, baseUrl, true);
					break;
				case "tel": {
					Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(callIntent);
					result = true;
				}
				break;
				case "lvmmlogin":
				case "LvmmLogin":
					if (listener != null) {
						result = listener.onLoginRequest(url);
					}
					break;
				case "lvmmshare":
					if (listener != null) {
						listener.onShare();
					}
					result = true;
					break;
				case "weixin": {
					Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						activity.startActivity(callIntent);
					} catch (ActivityNotFoundException e) {
						// No app handles this scheme; the URL is still consumed.
					}
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/**
	 * 拦截method=
	 * @param url
	 * @return
	 */
	private boolean interceptAlsariaMethod(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		boolean respond = false;

		// Only these two hosts are considered; any other host, or a missing method parameter,
		// falls through to the hotline check.
		if ("m.travel.example".equals(host) || "www.travel.example".equals(host)) {
			String method = uri.getQueryParameter("method");

			if (!TextUtils.isEmpty(method)) {
				switch (method) {
					case "popShareLayer": {
						// popShareLayer is consumed even when no listener is set.
						if (listener != null) listener.onPopShareLayer();
						respond = true;
					}
					break;
					// hideAppHeader, getNetworkStatus, hideAppLoading and goToPay count as handled
					// only when a listener is set; without one the URL goes on to the hotline
					// check and may load.
					case "hideAppHeader": {
						if (listener != null) {
							listener.onHideAppHeader();
							respond = true;
						}
					}
					break;
					case "getNetworkStatus": {
						if (listener != null) {
							listener.onGetNetworkStatus();
							respond = true;
						}
					}
					break;
					case "hideAppLoading": {
						if (listener != null) {
							listener.onHideAppLoading();
							respond = true;
						}
					}
					break;
					case "backToNativePrev": {
						activity.finish();
						respond = true;
					}
					break;
					case "goToPay": { //h5支付走app的支付
						if (listener != null) {
							listener.onGoToPay(url, payMode);
							respond = true;
						}
					}
					break;
					case "goToMyOrderList": {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("from", "H5ORDERLIST");
						intent.putExtra("bundle", bundle);
						IntentNavigator.navigate(activity, "mine/OrderListActivity", intent);
						respond = true;

					}
					break;
					case "backToOrderList": {
						activity.onBackPressed();
						respond = true;
					}
					break;
					case "backToAppIndex": {
						UrlOpener.backToIndex(activity, 0);
						respond = true;
					}
					break;
					// Both hotel cases use the listener's return value as the decision.
					case "hotelFillOrder": {
						if (listener != null) {
							respond = listener.onHotelFillOrder(uri);
						}
					}
					break;
					case "hotelGoodsDetail": {
						if (listener != null) {
							respond = listener.onHotelGoodsDetail(uri);
						}
					}
					break;
					// dontOpen blocks the load without doing anything else.
					case "dontOpen": {
						respond = true;
					}
				}
			}
		}
		return respond;
	}

	/**
	 * 客服电话
	 * @param url
	 * @return
	 */
	private boolean interceptHotline(String url) {
		// Matches any of several fixed number strings anywhere in the URL. The URL counts as
		// handled even when a popup is already showing, and in that case no second popup is
		// created.
		if ((!StringUtils.isEmpty(url) && (url.contains("4001234567") || url.contains("4001-234-567") || url.contains("1020-3040")
				|| url.contains("02110203040-1-5") || url.contains("10203040-1-5") || url.contains("10203040,1,5")))
				|| url.contains("10203040-1-6") || url.contains("10203040,1,6")) {
			if (popupDialog == null || !popupDialog.isShowing()) {
				popupDialog = new PopupDialog(activity,
						new onCallPhone(url), "");
				popupDialog.showAtLocation(contentView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			return true;
		}
		return false;
	}

	PopupDialog popupDialog;

	/**
	 * Click handler for the hotline popup that reacts only to the call_phone view. Without
	 * telephony it shows a toast. Otherwise it dials the first number when the URL contains either
	 * form of it, and the default number for every other match.
	 */
	private class onCallPhone implements View.OnClickListener {
		private String url;

		public onCallPhone(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.call_phone) {
				if (activity.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_TELEPHONY)) {
					String phoneUrl = "tel:02110203040";
					if (url.contains("4001234567")
							|| url.contains("4001-234-567")) {
						phoneUrl = "tel:4001234567";
					}
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUrl));
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity.getApplication(),
							"很抱歉，您的设备不支持该功能", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
