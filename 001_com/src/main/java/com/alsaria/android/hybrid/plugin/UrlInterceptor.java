/*
 * Decides whether a URL the WebView is about to load should be handled natively instead.
 * shouldOverrideUrl tries four handlers in a fixed order (scheme, site method query, hotline
 * number and PDF link) and stops at the first that claims the URL; true means the WebView must not
 * load it. Actions that belong to the hosting page go to a HybridActionListener set by the caller,
 * together with the keepOpen flag, and currentUrl is forwarded when http links are opened.
 * isExternalLink is a separate public test that compares the current page's host with the site
 * domain.
 */
package com.alsaria.android.hybrid.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.route.CategoryUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 跳转拦截
 */
public class UrlInterceptor extends BasePlugin {
	

	private Fragment fragment;
	private Activity activity;
	private WebViewHelper webViewBridge;
	/**
	 * Custom alert dialog
	 */
	private AlertPopupWindow popupDialog;
	/**
	 * Root content view of the activity, used as the anchor for the hotline popup.
	 */
	private View contentView;
	private String currentUrl;
	private HybridActionListener actionListener;
	/**
	 * Not read here except to be passed on to the listener's goToPay handler.
	 */
	private boolean keepOpen = false;

	public UrlInterceptor(Fragment fragment, WebViewHelper bridge) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.webViewBridge = bridge;
		// Resolved once at construction, so the fragment must already be attached to its activity.
		this.contentView = activity.findViewById(android.R.id.content);
	}

	public void setActionListener(HybridActionListener listener) {
		this.actionListener = listener;
	}

	public void setCurrentUrl(String url) {
		this.currentUrl = url;
	}

	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
	}

	/**
	 * Order matters: interceptScheme returns HybridNavigator's answer for every http or https URL,
	 * so an https PDF link reaches openPdfViewer only if the navigator declined it.
	 */
	public boolean shouldOverrideUrl(String loadUrl) {
		boolean intercepted = false;
		if (TextUtils.isEmpty(loadUrl)) {
			return false;
		}

		if (interceptScheme(loadUrl)) { // 拦截方案
			return true;
		} else if (interceptSiteMethod(loadUrl)) { // 拦截特定或指定方法
			return true;
		}else if (showPhonePopup(loadUrl)) { // 电话热线选择框
			return true;
		} else if (openPdfViewer(loadUrl)) { // 查看Pdf
			return true;
		}
		return intercepted;
	}

	/**
	 * 拦截方案
	 * 
	 * @param loadUrl
	 */
	private boolean interceptScheme(String loadUrl) {
		boolean intercepted = false;
		// A relative URL has no scheme and is left to the later handlers.
		String scheme = Uri.parse(loadUrl).getScheme();
		if (scheme == null) {
			return false;
		}
		switch (scheme) {
		case "http": // web页
		case "https":
			intercepted = HybridNavigator.startActivityWithUrl(activity, loadUrl, currentUrl, true);
			AppLogger.logInfo("LvmmWebFragment interceptScheme intercepted=" + intercepted);
			break;
		case "lvmmshare":
			if (actionListener != null) {
				actionListener.onShareRequested();
			}
			intercepted = true;
			break;
		// String switches are case-sensitive, so both spellings are listed; without a listener the
		// URL is not consumed.
		case "LvmmLogin":
		case "lvmmlogin":{
			if (actionListener != null) {
				intercepted = actionListener.onLoginRequested(loadUrl);
			}
		}break;
		case "tel":
		case "weixin":
			// Handed to whatever app handles the scheme, and the URL counts as consumed whether or
			// not such an app was found.
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(loadUrl));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app handles this scheme; the URL is still consumed.
			}
			intercepted = true;
			break;
		default:
			break;
		}

		return intercepted;
	}

	/**
	 * 拦截特定或指定方法
	 * @param loadUrl
	 * @return
	 */
	private boolean interceptSiteMethod(String loadUrl) {
		// Applies only to URLs on the site domain that carry a non-empty method query parameter.
		// The first four methods are handled here directly. The rest need the listener and fall
		// through to false without one, so the page loads normally; the two hotel methods return
		// whatever the listener decides.
		Uri responseUri = Uri.parse(loadUrl);
		String host = responseUri.getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		} else if (!isSiteHost(host)) {
			return false;
		}
		String method = responseUri.getQueryParameter("method");
		if (TextUtils.isEmpty(method)) {
			return false;
		}
		switch (method) {
			case "backToOrderList": {
		        // 跳转到订单列表
				activity.onBackPressed();
				return true;
			}
			case "goToMyOrderList": {
				Intent intent = new Intent();
		        Bundle bundle = new Bundle();
		        // The order list screen is opened with a bundle marking it as reached from this
		        // route.
		        bundle.putString("from", "GOTOORDERLIST");
		        intent.putExtra("bundle", bundle);
		        SchemaRouter.openSchemaWithIntent(activity, "mine/OrderListActivity", intent);
		        return true;
			}
			case "backToNativePrev": {// 关闭页面跳转
				activity.finish();
				return true;
			}
			case "backToAppIndex": {
				CategoryUtil.backToIndex(activity, 0);
				return true;
			}
			case "goToPay": {
				if (actionListener != null) {
					actionListener.onGoToPay(loadUrl, keepOpen);
					return true;
				}
				break;
			}
			case "popShareLayer": {
				if (actionListener != null) {
					actionListener.onPopShareLayer();
					return true;
				}
				break;
			}
			case "getNetworkStatus": {
				if (actionListener != null) {
					actionListener.onGetNetworkStatus();
					return true;
				}
				break;
			}
			case "hideAppHeader": {
				if (actionListener != null) {
					actionListener.onHideAppHeader();
					return true;
				}
				break;
			}
			case "hideAppLoading": {
				if (actionListener != null) {
					actionListener.onHideAppLoading();
					return true;
				}
				break;
			}
			case "hotelGoodsDetail": {
				if (actionListener != null)
					return actionListener.onHotelGoodsDetail(responseUri);
				break;
			}
			case "hotelFillOrder": {
				if (actionListener != null)
					return actionListener.onHotelFillOrder(responseUri);
				break;
			}
		}
		return false;
	}

	private static boolean isSiteHost(String host) {
		// Matches the bare domain or any subdomain: m.travelsite.example passes, while
		// othertravelsite.example fails because the suffix includes the leading dot.
		return host.equals("travelsite.example") || host.endsWith(".travelsite.example");
	}

	public boolean isExternalLink(String curUrl, String url) {
		boolean opened = false;

		String host = Uri.parse(curUrl).getHost();
		if (TextUtils.isEmpty(host)) {
			opened = false;
		} else if (isSiteHost(host)) { // 域名是本站,先查看给的链接是否需要强制打开
			Uri tempUri = Uri.parse(url);
			if(tempUri == null) return false;
			// Opaque URIs such as tel: links are rejected first, because getQueryParameter throws
			// on them.
			if(tempUri.isOpaque()) return false;

			String tempMethod = tempUri.getQueryParameter("method");
			if (TextUtils.isEmpty(tempMethod)) { // method=null
				opened = false;
			} else {
				opened = tempMethod.equals("dontOpen");
			}
		} else { // 域名不是本站,直接打开
			opened = true;
		}
		
		return opened;
	}

	/**
	 * 弹出电话热线显示框
	 * 
	 * @param phone 电话热线
	 * @return
	 */
	private boolean showPhonePopup(final String phone) {
		// Matches by substring anywhere in the URL, so any link carrying one of these number forms
		// triggers the popup. A new popup is made only when none is showing, yet the URL counts as
		// handled either way.
		boolean shown = false;
		if (StringUtils.isEmpty(phone)) {
			shown = false;
		} else if (phone.contains("55501234") || phone.contains("55501234")
				|| phone.contains("5550-1234") || phone.contains("02155501234-1-5")
				|| phone.contains("55501234-1-5") || phone.contains("55501234,1,5")
				|| phone.contains("55501234-1-6") || phone.contains("55501234,1,6")) {
			shown = true;
		}
		if (shown) {
			if (popupDialog == null || !popupDialog.isShowing()) {
				popupDialog = new AlertPopupWindow(activity, new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// Any button closes the popup, and only the call button dials, using the
						// number chosen from the matched form.
						popupDialog.dismiss();
						if (v.getId() == R.id.btn_tel) {
							String phoneNumber = "55501234";
							if (phone.contains("5550-1234")
									|| phone.contains("02155501234-1-5") || phone.contains("55501234-1-5")) {
								phoneNumber = "55501234";
							}else if(phone.contains("55501234,1,5")){
								phoneNumber = "55501234";
							} else if (phone.contains("55501234-1-6")
									|| phone.contains("55501234,1,6")) {
								phoneNumber = "55501234";
							} 
							DisplayUtils.callPhone(activity,phoneNumber);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				}, "");
				// Anchored to the content view at the bottom center of the screen.
				popupDialog.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}

		return shown;
	}

	/**
	 * 查看pdf
	 * @param loadUrl
	 */
	private boolean openPdfViewer(String loadUrl) {
		if (TextUtils.isEmpty(loadUrl)) {
			return false;
		}

		if (loadUrl.contains(".pdf") || loadUrl.contains(".pdf?")) {
			String pdfUrl = null;
			try {
				pdfUrl = URLEncoder.encode(loadUrl.trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If encoding yields nothing, the URL is not consumed and is left to the WebView.
			if (TextUtils.isEmpty(pdfUrl)) {
				return false;
			}
			Intent intent = new Intent();
			intent.putExtra("title", "查看合同");
			intent.putExtra("url", "https://m.travelsite.example/static/plugins/nativeJs/pdfViewer/index.html?url=" + pdfUrl);
			intent.putExtra("isShowActionBar", true);
			intent.putExtra("isZoom", true);
			intent.putExtra("decodeURL", false);
			SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
			return true;
		}
		return false;
	}

	/**
	 * Methods that return boolean decide whether the URL counts as consumed; for the void ones the
	 * caller decides, so the share scheme is consumed even without a listener, and the site
	 * methods only with one.
	 */
	public interface HybridActionListener {
		boolean onLoginRequested(String url);

		void onShareRequested();

		void onGetNetworkStatus();

		void onHideAppHeader();

		void onHideAppLoading();

		boolean onHotelGoodsDetail(Uri uri);

		boolean onHotelFillOrder(Uri uri);

		void onPopShareLayer();

		void onGoToPay(String payUrl, boolean keepOpen);
	}
}
