/*
 * Shows the Huabei instalment options for an order, lets the user pick a period count, and pays
 * that choice through the Alipay SDK. onCreate reads the order identifiers from the intent, then
 * asks the presenter to load the options. The load callback stores the tip and payUrl and builds
 * one row per option. A pay click sends payUrl and the chosen period count to the presenter. Its
 * response is either a JSON error payload or an Alipay order string. The order string is paid on a
 * worker thread, and PayResultHandler routes the result map back to the main thread.
 */
package com.alsaria.orderpay.vstpayflowerchant;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayToast;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.AliPayFlowerPayResult;
import com.alsaria.orderpay.model.FlowerChantInfoBean;
import com.alsaria.orderpay.model.FlowerChantPayBean;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.FlowerChantTipView;
import com.alsaria.orderpay.vstpayflowerchant.mvp.view.FlowerChantPayView;
import com.alsaria.orderpay.vstpayflowerchant.presenter.FlowerChantPayPresenter;
import com.alsaria.orderpay.vstpayflowerchant.utils.FlowerChantPayChannelView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * State is shared between callbacks: the load callback fills tip and payUrl, the row listeners
 * update the selection fields, and the pay buttons read both.
 */
public class FlowerChantPayActivity extends BaseMvpActivity implements FlowerChantPayView {

    private LoadingLayout1 loadingLayout;
    private LinearLayout instalmentLayout;
    private LinearLayout addLayout;
    private TextView payTv;
    private TextView payTvBottom;

    /**
     * These start empty, but initParams2 overwrites them with Bundle.getString results, which are
     * null when a key is absent.
     */
    private String orderId = "";
    private String from = "";
    private String orderMainId = "";
    private String queryType = "";
    private String fatherCategoryCode = null;
    private String trafficH5Url = null;
    private String tip = "";
    /**
     * Empty until onInstalmentInfoLoaded stores it, and reset to empty by onInstalmentInfoFailed.
     */
    private String payUrl = "";// 支付地址
    private String subOrderId = "";

    private ImageView defaultCheckIv;
    /**
     * The check icon currently drawn as selected, or null before any row has been marked.
     */
    private ImageView currentImageView = null;
    /**
     * Stays 0 until the option list is shown, so a pay click before loading sends 0.
     */
    private int choosePerdCnt = 0;  // 当前所选的分期期数

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    public FlowerChantPayPresenter createPresenter() {
        return new FlowerChantPayPresenter();
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout1) findView(R.id.flowerChantLoadingLayout);
        instalmentLayout = (LinearLayout) findView(R.id.flowerChantLayout1);
        addLayout = (LinearLayout) findView(R.id.flowerChantAddLayout);
        payTv = (TextView) findView(R.id.flowerChantPayTv);
        payTvBottom = (TextView) findView(R.id.flowerChantPayTvBottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.flowerchant_payinstallments_layout;
    }

    @Override
    public void setListener() {
        // The top button opens the loading dialog before requesting payment. onPayResponse,
        // onPayFailed or payByAlipay later dismiss it.
        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelled becomes true only when a pay response carries code -10000, and from
                // then on every pay click is refused.
                if (cancelled) {
                    PayToast.show(FlowerChantPayActivity.this, "该订单已取消");
                    return;
                }

                dialogShow(true);
                ((FlowerChantPayPresenter) presenter).requestPay(FlowerChantPayActivity.this, payUrl, choosePerdCnt);
            }
        });
        
        // Unlike the top button, this one requests payment without opening the loading dialog.
        payTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelled) {
                    PayToast.show(FlowerChantPayActivity.this, "该订单已取消");
                    return;
                }

                ((FlowerChantPayPresenter) presenter).requestPay(FlowerChantPayActivity.this, payUrl, choosePerdCnt);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters must be read first, because loadPayInfo chooses its arguments from queryType
        // and fatherCategoryCode.
        initParams2();
        initActionBar();
        loadPayInfo();
    }

    private void initParams2() {
        // The identifiers are nested in a Bundle stored under the key "bundle", not in the
        // intent's top-level extras.
        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras == null) {
            finish();
            return;
        }
        orderId = extras.getString("orderId");
        orderMainId = extras.getString("orderMainId");
        // At least one of orderId or orderMainId must be non-empty for the screen to proceed.
        if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderMainId)) {
            finish();
            return;
        }
        from = extras.getString("from");
        queryType = extras.getString("queryType");
        fatherCategoryCode = extras.getString("FatherCategoryCode");
        trafficH5Url = extras.getString("Traffic_H5Url");
        subOrderId = extras.getString("subOrderId");
        LogUtil.debug("FlowerChantPay..initParams()..orderId:" + orderId + ",,fromWhere:" + from + ",,queryTypes:" + queryType + ",,orderMainId:" + orderMainId + ",,fatherCode:" + fatherCategoryCode + ",,trafficH5Url:" + trafficH5Url + ",,subOrderId:" + subOrderId);
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.setup();
        actionBarView.getTitleView().setText("花呗分期");
        actionBarView.getRightIconView().setVisibility(View.INVISIBLE);
        actionBarView.getRightTextView().setText("说明");
        actionBarView.getRightTextView().setPadding(0, 0, DisplayUtils.dpToPx(15), 0);
        actionBarView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionBarView.getRightTextView().setTextColor(Color.parseColor("#333333"));
        actionBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tip is empty until the options load, and again after a failed load, so the toast
                // covers both cases.
                if (!TextUtils.isEmpty(tip)) {
                    new FlowerChantTipView(FlowerChantPayActivity.this, tip).showTip(loadingLayout);
                }
                else {
                    PayToast.show(FlowerChantPayActivity.this, "暂无花呗分期说明");
                }
            }
        });
    }

    private void loadPayInfo() {
        // Group and sub-group queries pass queryType as the second argument; every other query
        // passes fatherCategoryCode instead.
        if (PayCategoryUtils.isQueryTypeGroup(queryType) || PayCategoryUtils.isQueryTypeSubGroup(queryType)) {
            ((FlowerChantPayPresenter) presenter).loadInstalmentInfo(orderId, queryType, subOrderId, loadingLayout);
        }
        else {
            ((FlowerChantPayPresenter) presenter).loadInstalmentInfo(orderId, fatherCategoryCode, subOrderId, loadingLayout);
        }
    }

    @Override
    public void onInstalmentInfoLoaded(FlowerChantInfoBean infoBean) {
        // Both values are kept for later: tip for the action bar's right text, payUrl for the pay
        // buttons.
        tip = infoBean.tip;
        payUrl = infoBean.payUrl;
        showInstalments(infoBean.instalmentInfos);
    }

    @Override
    public void onInstalmentInfoFailed(int code, String message) {
        tip = "";
        payUrl = "";
        if (loadingLayout != null) {
            loadingLayout.showError(message);
        }
    }

    /**
     * 显示花呗信息
     */
    private void showInstalments(List<RopInstalmentInfosBean> instalmentInfos) {
        // A null or empty list hides the whole instalment section, but payUrl from the same
        // response is still kept.
        if (instalmentInfos == null || instalmentInfos.size() <= 0) {
            instalmentLayout.setVisibility(View.GONE);
            return;
        }

        instalmentLayout.setVisibility(View.VISIBLE);
        int instalmentSize = instalmentInfos.size();
        FlowerChantPayChannelView instalmentView = new FlowerChantPayChannelView(FlowerChantPayActivity.this, instalmentSize, addLayout);
        // Old rows are cleared first, so a repeated load does not append a second copy of the
        // options.
        addLayout.removeAllViews();
        for (int i=0; i<instalmentSize; i++) {
            RopInstalmentInfosBean infoBean = instalmentInfos.get(i);
            // Each row gets its own listener that carries that row's perdCnt. Clicking a row
            // therefore selects exactly that period count.
            instalmentView.addInstalmentView(getLayoutInflater(), infoBean, i, new ChannelClickListener(infoBean.perdCnt));
            // This is reassigned on every pass, so after the loop it holds what getCheckIcon
            // returned after the last row was added.
            defaultCheckIv = instalmentView.getCheckIcon();
            // The default period count is taken only after the first row is added.
            if (i == 0) {
                choosePerdCnt = instalmentView.getPeriodCount();
                LogUtil.debug("FlowerChantPay i == 0 ,,,choosePerdCnt:" + choosePerdCnt);
            }
        }
        // The default icon is marked only when nothing is selected yet. On a reload, the earlier
        // selection reference is kept.
        if (currentImageView == null) {
            LogUtil.debug("FlowerChantPay currentImageView == null ,, defaultCheck:" + defaultCheckIv);
            currentImageView = defaultCheckIv;
            DisplayUtils.setImage(currentImageView, this, R.drawable.comm_circle_selected_icon);
        }
    }

    /**
     * 选择分期期数
     */
    private void selectChannel(View v, int perdCnt) {
        // The clicked view is the row, and its check icon is found by id inside it.
        ImageView mCheckIv = (ImageView) v.findViewById(R.id.flowerChantCheckIv);
        // Tapping the row that is already selected changes nothing. For example, with rows for 3,
        // 6 and 12 periods, tapping 6 while 3 is selected clears 3's icon, marks 6's icon, and
        // sets choosePerdCnt to 6.
        if (currentImageView != mCheckIv) {
            if (currentImageView != null)
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_circle_unselected_icon);
            DisplayUtils.setImageResource(mCheckIv, R.drawable.comm_circle_selected_icon);
            currentImageView = mCheckIv;
            choosePerdCnt = perdCnt;
        }
    }

    @Override
    public void onPayResponse(String result) {
        // Any response text containing "message" is treated as a JSON error payload. Any other
        // text is passed on as the Alipay order string, and in that branch payByAlipay dismisses
        // the dialog.
        if (result.contains("message")) {
            dialogDismiss();
            FlowerChantPayBean payBean = JsonUtil.fromJson(result, FlowerChantPayBean.class);
            if (payBean != null) {
                int returnCode = payBean.getCode();
                // Code -10 only shows a confirm dialog with the server message; no toast is shown
                // and no navigation happens.
                if (-10 == returnCode) {
                    new ConfirmDialog(this, payBean.getMessage()).show();
                    return;
                }
                else {
                    PayToast.show(this, payBean.getMessage());
                    if (-10000 == returnCode) {
                        // 该订单已取消
                        cancelled = true;
                    }
                    else if (-10001 == returnCode) {
                        // Code -10001 shows the toast and then leaves for the order page with the
                        // same identifiers used for a successful payment.
                        OrderPayUtil.goToOrderPage(this, from, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
                    }
                }
            }
        }
        else {
            // result表示调用支付接口后，返回的字符串，称为orderString，在客户端发起支付宝sdk支付。
            payByAlipay(result);
        }
    }

    @Override
    public void onPayFailed(String msg) {
        dialogDismiss();
        PayToast.show(this, msg);
    }

    /**
     * <p>
     * 调用支付接口后，返回的orderString，在客户端发起支付宝sdk支付
     * </p>
     */
    private void payByAlipay(final String payStr) {
        // An empty order string just closes the dialog and starts no payment.
        if (StringUtils.isEmpty(payStr)) {
            dialogDismiss();
            return;
        }

        // payV2 blocks until the payment flow ends, so it runs on a new thread. Its result map is
        // posted with what = 10 to handler, which runs on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(FlowerChantPayActivity.this);
                Map<String, String> result = alipay.payV2(payStr, true);
                LogUtil.debug("FlowerChantPay PayTask Runnable payRunnable result:" + result.toString());

                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                msg.sendToTarget();
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // The package check runs right after the payment thread starts, so it runs alongside the
        // payment.
        if (!AppUtils.isAppInstalled(FlowerChantPayActivity.this, "com.eg.android.AlipayGphone")) {
            // 未安装支付宝客户端
            WebViewHelper.setup(FlowerChantPayActivity.this);

        }
        // The dialog is closed as soon as the thread starts, not when the payment finishes.
        dialogDismiss();
    }

    /**
     * Created during field initialisation, so the no-argument Handler binds to the thread that
     * builds the activity.
     */
    protected Handler handler = new PayResultHandler(FlowerChantPayActivity.this);
    private boolean cancelled = false;
    
    /**
     * The handler is a static class holding a weak reference, so a pending pay message does not
     * keep the activity alive. If the activity has already been collected, the message is dropped.
     */
    private static class PayResultHandler extends Handler {
        private final WeakReference<FlowerChantPayActivity> activityRef;

        private PayResultHandler(FlowerChantPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FlowerChantPayActivity activity = activityRef.get();
            if (activity != null) {
                // Only what == 10, the code posted by payByAlipay, is handled; other messages are
                // ignored.
                if (msg.what == 10) {
                    activity.handleAliPayResult((Map<String, String>) msg.obj);
                }
            }
        }
    }

    /**
     * 处理支付返回结果
     */
    private void handleAliPayResult(Map<String, String> result) {
        LogUtil.debug("FlowerChantPay...handlerMsgAliPay...resultStr:" + result);
        // The Alipay result map is wrapped so its status and result fields can be read as strings.
        AliPayFlowerPayResult payResult = new AliPayFlowerPayResult(result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        LogUtil.debug("FlowerChantPay handlerMsgAliPay resultInfo:" + resultInfo + ",,resultStatus:" + resultStatus);
        // resultStatus 为“9000”表示支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            OrderPayUtil.goToOrderPage(FlowerChantPayActivity.this, from, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
        }
        else {
            // "8000"表示支付结果确认中，"6001"表示用户取消
            if (TextUtils.equals(resultStatus, "8000")) {
                PayToast.show(FlowerChantPayActivity.this, "支付结果确认中");
            }
            else if (TextUtils.equals(resultStatus, "6001")) {
                PayToast.show(FlowerChantPayActivity.this, "您取消了本次交易");
            }
            else {
                // Every status other than 9000, 8000 and 6001 falls through to the generic
                // payment-failed toast.
                PayToast.showPayFailed(FlowerChantPayActivity.this);
            }
        }
    }

    /**
     * Inner, not static, because onClick calls the activity's selectChannel with the period count
     * fixed when the row was built.
     */
    private class ChannelClickListener implements View.OnClickListener {
        int perdCnt;

        ChannelClickListener(int perdCnt) {
            this.perdCnt = perdCnt;
        }

        @Override
        public void onClick(View v) {
            selectChannel(v, perdCnt);
        }
    }
}
