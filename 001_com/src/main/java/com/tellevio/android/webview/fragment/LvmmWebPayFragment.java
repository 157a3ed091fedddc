/*
 * Hosts the payment web page and, once a payment result shows up, either opens the
 * order-pay-finish screen or reports failure and closes the activity. onCreate takes the order
 * fields from the launching intent and saves them to shared preferences, or, for one specific
 * intent action, restores them from those preferences instead. A non-empty CCBPARAM extra jumps
 * straight to the finish screen. After the activity is created, PayWebViewClient checks each page
 * start for a status result and clears the saved fields once a result is handled.
 */
package com.tellevio.android.webview.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.PayResultHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.util.UrlUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

/**
 * paywebview的Fragment
 */
public class LvmmWebPayFragment extends LvmmWebFragment {

	/**
	 * Launching activity's intent; createActionBarView2 reads it, so it must be assigned first in
	 * onCreate.
	 */
	private Intent intent;
	private String orderId = "";
	private String from = "";
	private String orderMainId = "";
	private String queryType = "";
	private boolean isCCBApp = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intent = getActivity().getIntent();
		
		if(intent != null){
			String action = intent.getAction();
			LogUtil.log("LvmmWebPayFragment mAction:" + action);
			
			// For this action the intent extras are ignored: the order fields come from the values
			// saveWebPayParams stored on an earlier launch, and isCCBApp is forced true.
			if(!TextUtils.isEmpty(action) && action.equals("comccbpay105290079990008lvmmapppay")){
				orderId = SharedPrefsUtil.getString(getActivity(), "SAVEWEBPAYORDERID");
				from = SharedPrefsUtil.getString(getActivity(), "SAVEWEBPAYFROM");
				orderMainId = SharedPrefsUtil.getString(getActivity(), "SAVEWEBORDERMAINID");
				queryType = SharedPrefsUtil.getString(getActivity(), "SAVEWEBQUERYTYPE");
				isCCBApp = true;
			}else{
				orderId = intent.getStringExtra("orderId");
				from = intent.getStringExtra("from");
				isCCBApp = intent.getBooleanExtra("isCCBApp", false);
				orderMainId = intent.getStringExtra("orderMainId");
				queryType = intent.getStringExtra("queryType");
				// Persisting here is what lets the branch above recover the same order later; a
				// missing extra is stored as null.
				saveWebPayParams(orderId, from, orderMainId, queryType);
			}
			
			// Runs only when the intent is non-null, because it dereferences the intent.
			createActionBarView2();
		}

		LogUtil.logInfo("LvmmWebPayFragment orderId:" + orderId + ",,fromWhere:" + from + ",,orderMainId:" + orderMainId
				+ ",,queryTypes:" + queryType);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replaces the WebView's client with the payment-aware one below, which falls back to the
		// base client's behaviour for ordinary pages.
		webView.setWebViewClient(new PayWebViewClient());
	}
	
	
	/**
	 * Forwards the four order fields as extras to main/OrderPayFinishActivity, then finishes the
	 * hosting activity so the pay page is closed behind it.
	 */
	private void readArguments() {
	
		android.content.Intent intent = new android.content.Intent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("from", from);
		intent.putExtra("orderMainId", orderMainId);
		intent.putExtra("queryType", queryType);
		IntentNavigator.navigate(getActivity(), "main/OrderPayFinishActivity", intent);
		getActivity().finish();
	}
	
	private void openUrl(String url) {
		LogUtil.log("LvmmWebPayFragment openUrlInExternalBrowser isCCBApp:"+isCCBApp);
	}

	
	private void createActionBarView2() {

		String ccbParamVaule = intent.getStringExtra("CCBPARAM");
		LogUtil.logInfo("LvmmWebPayFragment handleIntent() ccbParamVaule:" + ccbParamVaule + ",,isCCBApp:"+isCCBApp);
		
		// Any non-empty CCBPARAM value, whatever it contains, skips the web page and opens the
		// finish screen at once.
		if (!TextUtils.isEmpty(ccbParamVaule)) {
			readArguments();
		}
	}
	
	
	private class PayWebViewClient extends MyWebViewClient {
		

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			LogUtil.log("LvmmWebPayFragment onPageStarted url:" + url);
			// Either the success path or any URL containing status= counts as a result page.
			// Example: ...?status=success leads to readArguments, while status=fail, or the
			// success path with no status parameter, goes to handlePayFailure.
			if (url.contains("/payment/pay/alipayPaymentSuccess.do") || url.contains("status=")) {
				Bundle bundle = UrlUtils.parseUrlParams(url);
				if(bundle != null && bundle.containsKey("status") && "success".equals(bundle.get("status"))){
					SortTracker.trackEvent(getActivity(), "F038", orderId);
					readArguments();
				}else{
					PayResultHelper.handlePayFailure(getActivity());
					getActivity().finish();
				}
				// Cleared after both outcomes so that a later launch with the special action
				// cannot restore an already handled order.
				saveWebPayParams("", "", "", "");
			} else {  
				super.onPageStarted(webView, url, favicon);
			}
			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtil.log("LvmmWebPayFragment shouldOverrideUrlLoading url:" + url);
			boolean result = true;
			if (url.startsWith("mbspay://")) {
				openUrl(url);
			} else {
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
		
	}
	
	
	private void saveWebPayParams(String orderId, String from, String orderMainId, String queryType) {
		SharedPrefsUtil.putString(getActivity(), "SAVEWEBPAYORDERID", orderId);
		SharedPrefsUtil.putString(getActivity(), "SAVEWEBPAYFROM", from);
		SharedPrefsUtil.putString(getActivity(), "SAVEWEBORDERMAINID", orderMainId);
		SharedPrefsUtil.putString(getActivity(), "SAVEWEBQUERYTYPE", queryType);
	}
	
}
