/*
 * Shows a payment page in a WebView and moves to the order-finish screen once payment completes.
 * onCreate fills orderId, from, orderMainId and queryType from the launching intent and saves them
 * to preferences. When the activity is opened with one specific action, it instead restores those
 * values from preferences and sets isCcbApp. PayWebViewClient watches page starts for a
 * payment-result URL. On success it opens OrderPayFinishActivity; otherwise it shows a dialog and
 * finishes, and the saved values are cleared either way.
 */
package com.tellevio.android.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.tellevio.android.Utils.WeiboAuthUtility;
import com.tellevio.android.orderpay.activity.OrderPayFinishActivity;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.util.ToastUtil;

/**
 * WEB页面---支付相关的webview
 * 
 */
public class LvmmWebPayFragment extends LvmmWebFragment {
    /**
     * Starts empty but becomes null if the intent lacks the extra; like the other three order
     * fields it is forwarded as is to OrderPayFinishActivity.
     */
    private String orderId = "";
    private String from = "";
    private String orderMainId = "";
    private String queryType = "";
    private boolean isCcbApp;
    /**
     * The activity's launching intent, kept so handleIntent can read CCBPARAM after onCreate
     * assigns it.
     */
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getActivity().getIntent();
        if (intent != null) {
            String mAction = intent.getAction();
            LogUtil.log("LvmmWebPayFragment mAction:" + mAction);
            // A launch with this exact action restores the values saved by an earlier launch
            // instead of reading intent extras.
            if (!TextUtils.isEmpty(mAction) && mAction.equals("comccbpayYOUR_MERCHANT_IDlvmmapppay")) {
                orderId = SharedPrefsUtil.readString(getActivity(), "SAVEWEBPAYORDERID");
                from = SharedPrefsUtil.readString(getActivity(), "SAVEWEBPAYFROM");
                orderMainId = SharedPrefsUtil.readString(getActivity(), "SAVEWEBORDERMAINID");
                queryType = SharedPrefsUtil.readString(getActivity(), "SAVEWEBQUERYTYPE");
                isCcbApp = true;
            } else {
                orderId = intent.getStringExtra("orderId");
                from = intent.getStringExtra("from");
                isCcbApp = intent.getBooleanExtra("isCCBApp", false);
                orderMainId = intent.getStringExtra("orderMainId");
                queryType = intent.getStringExtra("queryType");
                // Saved so that a later launch with the special action can restore them.
                savePayParams(orderId, from, orderMainId, queryType);
            }
            // Runs after either branch: a non-empty CCBPARAM extra goes straight to the finish
            // screen.
            handleIntent();
        }
        LogUtil.d("LvmmWebPayFragment orderId:" + orderId + ",,fromWhere:" + from + ",,orderMainId:" + orderMainId
                + ",,queryTypes:" + queryType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.setWebViewClient(new PayWebViewClient());
        // The left action-bar button cancels the payment and leaves the page; the right one is
        // hidden.
        actionBarView.getLeftView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setBariconClick2(true);
            }
        });
        actionBarView.getRightView().setVisibility(View.INVISIBLE);
    }

    /**
     * Always shows the cancellation toast; leaves the page only when isFinish is true.
     */
    public void setBariconClick2(boolean isFinish) {
        ToastUtil.show(getActivity(), "您取消了本次交易！", false);
        if (isFinish) {
            getActivity().onBackPressed();
        }
    }

    class PayWebViewClient extends MyWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.log("LvmmWebPayFragment onPageStarted url:" + url);
            // A result URL is any whose text contains the success path or "status=" anywhere; such
            // URLs skip the base onPageStarted.
            if (url.contains("/payment/pay/alipayPaymentSuccess.do") || url.contains("status=")) {
                Bundle values = WeiboAuthUtility.parseUrl(url);
                // Only a parsed status of "success" counts as paid; a missing or different status
                // shows the dialog and finishes the activity.
                if (values != null && values.containsKey("status") && "success".equals(values.get("status"))) { // 普通支付宝成功界面
                    StatisticsUtil.onEvent(getActivity(), "F038", orderId);
                    initIntentExtra2();
                } else {
                    DialogUtil.show(getActivity());
                    getActivity().finish();
                }
                // Runs after either outcome, so a later special-action launch restores empty
                // values.
                savePayParams("", "", "", "");
            } else super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.log("LvmmWebPayFragment shouldOverrideUrlLoading url:" + url);
            if (url.startsWith("mbspay://")) {
                openUrlInBrowser(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private void initIntentExtra2() {
        // Hands the four order fields to OrderPayFinishActivity and finishes this activity, so
        // going back does not return to the payment page.
        Intent intent = new Intent(getActivity(), OrderPayFinishActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    private void openUrlInBrowser(String url) {
        LogUtil.log("LvmmWebPayFragment openUrlInExternalBrowser isCCBApp:" + isCcbApp);
    }

    private void handleIntent() {
        String ccbParamVaule = intent.getStringExtra("CCBPARAM");
        LogUtil.d("LvmmWebPayFragment handleIntent() ccbParamVaule:" + ccbParamVaule + ",,isCCBApp:" + isCcbApp);
        if (!TextUtils.isEmpty(ccbParamVaule)) {// 支付后回调界面
            initIntentExtra2();
        } else if (isCcbApp) {
        }
    }

    /**
     * 保存支付参数
     */
    private void savePayParams(String orderId, String from, String orderMainId, String queryTypes) {
        SharedPrefsUtil.putString(getActivity(), "SAVEWEBPAYORDERID", orderId);
        SharedPrefsUtil.putString(getActivity(), "SAVEWEBPAYFROM", from);
        SharedPrefsUtil.putString(getActivity(), "SAVEWEBORDERMAINID", orderMainId);
        SharedPrefsUtil.putString(getActivity(), "SAVEWEBQUERYTYPE", queryTypes);
    }
}
