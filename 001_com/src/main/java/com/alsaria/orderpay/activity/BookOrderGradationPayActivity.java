/*
 * Lets the user pay part of an order's outstanding balance, choosing an amount and a payment
 * channel. On creation it reads order identifiers from the launching intent, then asks
 * PaymentPresenter to load the order; the presenter reports back through the PaymentDetailView
 * callbacks (showOrderDetail, showStatus, showMessage, onPaySuccess, onPayFailure). A tap on a
 * channel row validates the typed amount, marks that row checked and routes to a submit method
 * that calls the presenter with a channel-specific pay type. The server reply then starts the
 * Alipay SDK, the UnionPay plugin, the WeiXin pay entry or a mini-program launch, and each path
 * ends by showing success, reloading the order or opening the finish page. Shared state such as
 * payAmount, selectedPayType and the pending/refresh flags carries data between these steps.
 */
package com.alsaria.orderpay.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.MiniProgramPayModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PaymentDetailView;
import com.alsaria.android.foundation.utils.PayResult;
import com.alsaria.orderpay.model.BasePayOrderModel;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.payment.PaymentPresenter;
import com.alsaria.orderpay.util.MiniProgramPayHelper;
import com.alsaria.orderpay.util.OrderPayQueryParams;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.alsaria.orderpay.view.WindControlBlockedDialog;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;

/**
 * 分次支付
 */
@Target(path = "/orderpay/BookOrderGradationPayActivity")
public class BookOrderGradationPayActivity extends LvmmBaseActivity implements PaymentDetailView {

    /**
     * Latest order loaded by the presenter; null until the first showOrderDetail, and the submit
     * methods return early while it is null.
     */
    private RopBaseOrderResponse orderResponse;
    private LoadingLayout1 loadingLayout;
    private EditText amountEdit;
    private TextView amountTipView;
    private PaymentPresenter payPresenter;
    private LinearLayout paymentChannelLayout;
    private LayoutInflater inflater;

    /**
     * Either orderId or orderMainId must be non-empty, otherwise readIntent finishes the activity.
     */
    private String orderId = "";
    private String from = "";
    private String orderMainId = "";
    private String queryType = "";
    /**
     * Channel code of the last selected row: 1, 4, 6, 25 or 26 as set by PaymentClickListener, or
     * -1 when the order lists no channels.
     */
    private int selectedPayType = 0;
    /**
     * Set by dispatchPayment for every channel except codes 1 and 26, so that coming back from the
     * external pay app reloads the order in onResume.
     */
    private boolean needRefreshOnResume = false;        //是否在onResume时刷新

    /**
     * True only between startUnionPay and the first onActivityResult that carries a "pay_result",
     * so that key is handled once per UnionPay launch.
     */
    private boolean unionPayPending = false;   // 用于区分，Activity onActivityResult中避免重复执行
    
    /**
     * Payment URL of the SWIFTPASS channel, captured in showPaymentChannels; submitWithCode
     * appends the amount to it.
     */
    private String swiftPassUrl = "";			//微信分次支付地址
    /**
     * Trimmed text of the amount field at the last pay tap; the value later shown in the success
     * toast.
     */
    private String payAmount = null;        //输入金额
    /**
     * Check icon of the currently selected channel row, so selecting another row or a failure can
     * reset it to unchecked.
     */
    private ImageView checkedView = null;
    /**
     * Read from the ISGOGRADATION extra; it changes which leave dialog goBack shows and whether
     * onResume shows the stored amount as paid.
     */
    private boolean isGradation = false;

    /**
     * Built in the field initializer on the thread that creates the activity, so messages posted
     * from the Alipay worker thread are handled on that thread's looper.
     */
    protected Handler handler = new MainHandler(this);
    private String fatherCategoryCode = null;

    private String trafficH5Url = null;

    /**
     * True only while a reload started by the refresh button is in flight; it suppresses tracking
     * in showOrderDetail and tells hideLoading to dismiss that button's dialog.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = this.getLayoutInflater();
        setContentView(R.layout.bookorder_payto_gradation);
        initActionBar();
        readIntent();
        initViews();
        // readIntent creates the presenter only after the intent passes its checks, so a null
        // presenter means the activity is already finishing and nothing is loaded.
        if (payPresenter == null) {
            return;
        }
        loadPaymentData();
    }

    private void readIntent() {
        // Arguments arrive in a nested Bundle under "bundle", not as top-level extras.
        Bundle args = getIntent().getBundleExtra("bundle");
        if (args == null) {
            finish();
            return;
        }

        orderId = args.getString("orderId");
        orderMainId = args.getString("orderMainId");
        if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderMainId)) {
            finish();
            return;
        }

        from = args.getString("from");
        isGradation = args.getBoolean("ISGOGRADATION", false);
        queryType = args.getString("queryType");
        fatherCategoryCode=args.getString("FatherCategoryCode");
        trafficH5Url = args.getString("Traffic_H5Url");

        // The presenter and both flags are set only here, after validation succeeds, so a failed
        // readIntent leaves them untouched.
        payPresenter = new PaymentPresenter(this);
        unionPayPending = false;
        needRefreshOnResume = false;
    }

    /** 设置ActionBar */
    private void initActionBar() {

        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.showBackIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        actionBar.showBoldTitle().setText("分次支付");
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /** 初始化控件 */
    private void initViews() {

        loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);

        amountEdit = (EditText) findViewById(R.id.gradation_seacher_edit);
        amountEdit.addTextChangedListener(new AmountTextWatcher());
        amountTipView = (TextView) findViewById(R.id.gradation_edit_tv);

        paymentChannelLayout = (LinearLayout) findViewById(R.id.payment_channel_layout);

        TextView reload = (TextView) findViewById(R.id.refushbtn);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshing = true;
                dialogShow(true);
                reloadOrder();
            }
        });
    }

    private void loadPaymentData() {
        // Builds the query for the first load with all channel filters off; later reloads go
        // through fetchOrderDetail with just the identifiers and query type.
        OrderPayQueryParams params = new OrderPayQueryParams.OrderPayQueryParamsBuilder()
                .setOrderId(orderId)
                .setOrderMainId(orderMainId)
                .setQueryType(queryType)
                .setAndroidPayType(null)
                .setUseCtsPay(false)
                .setOnlyAli(false)
                .setPresaleOrderId(null)
                .setPresaleFlag(false)
                .build();
        // The trailing 1 and the loading layout are passed straight to the presenter, which
        // reports the result back through showOrderDetail or showStatus.
        payPresenter.loadOrderDetail(loadingLayout, params.getRequestParams(), 1);
    }

    /** 重新加载最新数据 */
    private void reloadOrder() {
        // Used after payments and by the refresh button; the result comes back through the same
        // showOrderDetail callback as the first load.
        payPresenter.fetchOrderDetail(this, orderId, orderMainId, queryType);
    }

    @Override
    public void showOrderDetail(RopBaseOrderResponse response) {
        orderResponse = response;
        // Tracking runs on every load except those started by the refresh button, including
        // reloads from onResume and handleAlipayResult.
        if (!refreshing) {
            String productId = orderResponse.productId;
            // Falls back to the main order item's product id only when the top-level productId is
            // empty and the item has one.
            if (orderResponse.getMainClientOrderItemBaseVo() != null && !TextUtils.isEmpty(orderResponse.getMainClientOrderItemBaseVo().getProductId())
                    && TextUtils.isEmpty(productId)) {
                productId = orderResponse.getMainClientOrderItemBaseVo().getProductId();
            }
            OrderPayUtils.trackPaymentDetail(orderResponse.getProductNameForPay(), productId, orderResponse.getOrderId());
        }

        hideLoading();
        //订单已经取消，不需要跳转到支付页面
        if (orderResponse.orderCancel()) {
            OrderPayUtils.showLoadingMessage(loadingLayout, "订单已取消啦");
        } else {
            //未支付金额小于或者等于0，表示支付已经结束
            if (orderResponse.getWaitPayAmoutYuan() <= 0) {
                OrderPayUtils.openOrderPayFinishGradation(this, from, orderResponse.getOrderId(), orderMainId, queryType, fatherCategoryCode,trafficH5Url);
            } else {
                showPaymentChannels();
            }
        }
    }

    @Override
    public void showStatus(int errorCode, String message) {
        hideLoading();
        // Code 0 is a business error and its message is shown both as a toast and in the loading
        // layout; any other code shows a fixed text, and only when the message equals "onError".
        if (errorCode == 0) {        //业务错误
            if (!TextUtils.isEmpty(message)) {
                PayNavigationHelper.showToast(this, message);
                OrderPayUtils.showLoadingMessage(loadingLayout, message);
            }
        } else {        //系统错误
            if ("onError".equals(message)) {
                OrderPayUtils.showLoadingMessage(loadingLayout, "分次支付服务出现异常啦");
            }
        }
    }

    /** 隐藏LoadingLayout和刷新进度条 */
    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.hideLoading();
        }

        // Resets refreshing here so that only the first callback after a refresh-button tap
        // dismisses the dialog it opened.
        if (refreshing) {
            refreshing = false;
            dialogDismiss();
        }
    }

    /** 显示支付通道 */
    private void showPaymentChannels() {
    	// The remaining amount feeds both the hint and the tip text; for example 350.0 remaining,
    	// once formatted, shows "最多…元" with that figure.
    	String money=StringUtils.formatMoney(orderResponse.getWaitPayAmoutYuan()+"");
        amountEdit.setHint("请输入金额，最多"+ money+"元");     //set hint
        amountTipView.setText("最多"+money+"元");

        //显示支付通道
        if (orderResponse.getPaymentChannels() != null && orderResponse.getPaymentChannels().size() > 0) {
            paymentChannelLayout.setVisibility(View.VISIBLE);
            // Cleared before the loop so a reload whose list has no SWIFTPASS entry leaves no
            // stale URL behind.
            swiftPassUrl = "";
            int count = orderResponse.getPaymentChannels().size();
            PaymentChannelsView channelsView = new PaymentChannelsView(this, paymentChannelLayout,false);
            // Existing rows are removed before binding, so each reload rebuilds the list instead
            // of appending duplicates.
            paymentChannelLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                RopOrderMobilePayment payment = orderResponse.getPaymentChannels().get(i);
                //支付宝
                if ("ALIPAY_APP".equals(payment.getPaymentCode())) {
                    channelsView.bindPaymentView(inflater, payment, R.drawable.payment_alipay_icon, new PaymentClickListener(1), new ModuleDescClickListener(payment.activityDescription), null);
                }
                //银联
                else if ("UPOMP1_5".equals(payment.getPaymentCode())) {
                    channelsView.bindPaymentView(inflater, payment, R.drawable.payment_union_icon, new PaymentClickListener(4), new ModuleDescClickListener(payment.activityDescription), null);
                }
                //微信
                else if ("WEIXIN_APP".equals(payment.getPaymentCode())) {
                    channelsView.bindPaymentView(inflater, payment, R.drawable.payment_wx_icon, new PaymentClickListener(6), new ModuleDescClickListener(payment.activityDescription), null);
                }
                //扫码
                else if ("SWIFTPASS".equals(payment.getPaymentCode())) {
                    swiftPassUrl = payment.getPaymentUrl();
                    channelsView.bindPaymentView(inflater, payment, R.drawable.payment_wx_icon, new PaymentClickListener(25), new ModuleDescClickListener(payment.activityDescription), null);
                }
                //花呗分期
                else if ("ANTCREDIT_PAY".equals(payment.getPaymentCode())) {
                    channelsView.bindPaymentView(inflater, payment, R.drawable.comm_antcredit_icon, new PaymentClickListener(26),
                            new ModuleDescClickListener(payment.activityDescription), null);
                } 
            }
        } else {
            paymentChannelLayout.setVisibility(View.GONE);
            // With no channels there is nothing to select, so the selection is set to -1, which no
            // branch of dispatchPayment handles.
            selectedPayType = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before acting so the reload runs only on the first resume after an external
        // payment was started.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            String inputMoney = SharedPrefsUtil.getStringValue(this, "INPUTMONEY");
            // In non-gradation mode, a non-empty value stored under INPUTMONEY is shown as a paid
            // amount before the reload.
            if (!isGradation&&!TextUtils.isEmpty(inputMoney)) {
                showPaySuccess(inputMoney);
            }
            reloadOrder();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always routed through goBack, which decides which leave
        // dialog, if any, to show.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        OrderPayUtils.trackPaymentEvent("订单支付", "返回", 1);
        if (isGradation) {
            if (orderResponse != null) {
                double aa = orderResponse.getWaitPayAmoutYuan();
                double bb = orderResponse.getOughtAmountYuan();
                // Compares the remaining amount with the amount owed: for example 400 remaining of
                // 1000 owed shows the confirm dialog, 1000 of 1000 shows the plain leave dialog,
                // and 0 remaining shows no dialog at all.
                if (aa > 0 && aa < bb) {
                    OrderPayUtils.showLeaveConfirmDialog(this, orderResponse, from);
                } else if (aa > 0 && aa == bb) {
                    OrderPayUtils.showLeaveDialog(this);
                }
            } else {
                OrderPayUtils.showLeaveDialog(this);
            }
        } else {
            OrderPayUtils.showLeaveConfirmDialog(this, orderResponse, from);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the INPUTMONEY value so a later payment page does not read it in onResume.
        SharedPrefsUtil.putStringValue(this, "INPUTMONEY", null);
    }



    /**
     * 检查输入金额并支付按钮
     */
    private void checkAmountAndPay(int payCode, View view) {
        payAmount = amountEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(payAmount)) {
            try {
            // Amounts with a decimal point are parsed as double and the others as long; input that
            // does not parse, including a value too large for long, lands in the catch and asks
            // for an amount again.
            if (payAmount.contains(".")) {
                double tempAmount = Double.parseDouble(payAmount);
                // Both branches reject zero and anything above the remaining balance: with 300.5
                // remaining, "301" fails the second check while "300.50" passes.
                if (tempAmount <= 0) {
                    PayNavigationHelper.showToast(this, "支付金额不能为0");
                    return;
                }
                if (tempAmount > orderResponse.getWaitPayAmoutYuan()) {
                    PayNavigationHelper.showToast(this, "支付金额不能超出剩余金额");
                    return;
                }
                selectChannel(payCode, view);
            } else {
                long tempAmount = Long.parseLong(payAmount);
                if (tempAmount <= 0) {
                    PayNavigationHelper.showToast(this, "支付金额不能为0");
                    return;
                }
                if (tempAmount > orderResponse.getWaitPayAmoutYuan()) {
                    PayNavigationHelper.showToast(this, "支付金额不能超出剩余金额");
                    return;
                }
                selectChannel(payCode, view);
            }
            } catch (NumberFormatException e) {
                PayNavigationHelper.showToast(this, "请输入本次支付金额");
            }
        } else {
            PayNavigationHelper.showToast(this, "请输入本次支付金额");
        }
    }

    /** 选择支付通道 */
    private void selectChannel(int payCode, final View view) {
        final ImageView payCheckView = (ImageView) view.findViewById(R.id.payCheck);
        // Clicking the row that is already checked keeps the selection as it is but still
        // dispatches the payment again.
        if (checkedView != payCheckView) {
            selectedPayType = payCode;
            if (checkedView != null) {
                DisplayUtils.setImageDrawable(checkedView, R.drawable.payment_nocheck);
            }

            DisplayUtils.setImageDrawable(payCheckView, R.drawable.payment_ischeck);
            checkedView = payCheckView;
        }
        dispatchPayment();
    }

    /** 支付 */
    private void dispatchPayment() {
        // 支付宝 手机网站支付
        if (selectedPayType == 1) {
            submitPay(4);
        }  else if (selectedPayType == 26) {//花呗分期
            submitPay(2);
        } else {
            needRefreshOnResume = true;
            // 银联APP
            if (selectedPayType == 4) {
                submitQuickPay();
            }  else if (!MiniProgramPayHelper.isPaymentAvailable(this, selectedPayType)) {
                // 微信APP
                if (selectedPayType == 6) {
                    submitWithCode(null, 0);
                } else if (selectedPayType == 25) {
                    // 微信扫码
                    submitWithCode(swiftPassUrl, 1);
                }
            }
        }
    }

    /**
     * 分次提交
     *
     * @param payType 4支付宝，2支付宝分期
     */
    private void submitPay(int payType) {
        // Needs a loaded order and an amount; submitWithCode and submitQuickPay apply the same
        // guard before opening a dialog.
        if (orderResponse == null || StringUtils.isEmpty(payAmount)) {
            return;
        }
        dialogShow(true);
        // The presenter's reply for this call arrives in onPaySuccess with the same payType, which
        // routes 4 and 2 to startAlipay.
        payPresenter.submitPayment(this, orderResponse.getOrderId(), orderResponse.getFatherCategoryCode(), orderResponse.subOrderId, payAmount, payType, null, false);
    }


    /** 启动支付 */
    private void startAlipay(final String payInfo) {
        // An empty order string cannot be paid, so the dialog opened at submit is closed and
        // nothing starts.
        if (StringUtils.isEmpty(payInfo)) {
            dialogDismiss();
            return;
        }

        // 客户端状态回调
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BookOrderGradationPayActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                msg.sendToTarget();
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // When the app with package com.eg.android.AlipayGphone is not installed,
        // onStartExternalPay is called as well.
        if (!AppUtils.isAppInstalled(this, "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onStartExternalPay(this);
        }
        // The dialog is dismissed right after the worker starts, without waiting for the payment
        // result.
        dialogDismiss();
    }

    /** 微信支付 @param isApp 1表示扫码 其它都是App微信支付 */
    private void submitWithCode(String swiftPassUrl, int isApp) {
        if (orderResponse == null || StringUtils.isEmpty(payAmount)) {
            return;
        }

        // isApp 0 submits through the presenter with pay type 0; any other value uses the scan
        // URL.
        if (isApp == 0) {
            dialogShow(true);
            payPresenter.submitPayment(this, orderResponse.getOrderId(), orderResponse.getFatherCategoryCode(), orderResponse.subOrderId, payAmount, 0, null, false);
        } else {
            if (StringUtils.isEmpty(swiftPassUrl)) {
                return;
            }
            dialogShow(true);
            // Only the local parameter is extended, so the swiftPassUrl field keeps its bare form:
            // for example URL "u" with amount "50" requests "u50".
            swiftPassUrl += payAmount;
            payPresenter.sendPayRequest(this, swiftPassUrl, null, 2);
        }
    }

    /** 银联快捷支付 */
    private void submitQuickPay() {
        if (orderResponse == null || StringUtils.isEmpty(payAmount)) {
            return;
        }

        dialogShow(true);
        payPresenter.submitPayment(this, orderResponse.getOrderId(), orderResponse.getFatherCategoryCode(), orderResponse.subOrderId, payAmount, 5, null, false);
    }

    /** 启动银联支付 */
    protected void startUnionPay(String respCode) {

        try {
            // Set before startPay so that onActivityResult treats the next "pay_result" as
            // belonging to this launch.
            unionPayPending = true;
            UPPayAssistEx.startPay(this, null, null, respCode, "00");
            WebViewPayHelper.onStartExternalPay(this);
        } catch (UnsatisfiedLinkError error) {
            // 避免闪退
            PayNavigationHelper.showBankErrorToast(this);
        } catch (ExceptionInInitializerError e) {
            PayNavigationHelper.showBankErrorToast(this);
        } catch (NoClassDefFoundError error) {
            PayNavigationHelper.showBankErrorToast(this);
        } catch (Exception exc) {
            PayNavigationHelper.showBankErrorToast(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are ignored, which also covers a cancelled activity that returns
        // no data.
        if (data == null || data.getExtras() == null) {
            return;
        }

        String payResult = data.getExtras().getString("pay_result");
        // Only "success" returns here; cancel and failure show a toast and then still fall through
        // to the "resultCode" check below.
        if (!StringUtils.isEmpty(payResult) && unionPayPending) {
            unionPayPending = false;// 重置
            if ("success".equals(payResult)) {
                showPaySuccess(payAmount);
                return;
            } else if ("cancel".equals(payResult)) {
                PayNavigationHelper.showToast(this, "您取消了本次交易");
            } else {
                PayNavigationHelper.showPayFailedToast(this);
            }
        }
        String payRetCode = data.getExtras().getString("resultCode");
        // The "resultCode" extra is checked whether or not a UnionPay launch is pending; any value
        // other than "success", ignoring case, shows the failure toast.
        if (!TextUtils.isEmpty(payRetCode)) {
            if (payRetCode.equalsIgnoreCase("success")) {
                showPaySuccess(payAmount);
            } else {
                PayNavigationHelper.showPayFailedToast(this);
            }
        }
    }

    /**
     * 展示支付错误日志
     */
    @Override
    public void showMessage(String responseMsg, int payType) {
        // For type 0, a reply that parses into BaseModel is treated as an error, and any other
        // reply is taken as the raw Alipay order string.
        if (payType == 0) {        //支付宝
            BaseModel baseModel = JsonUtils.fromJson(responseMsg, BaseModel.class);
            if (baseModel != null) {
                dialogDismiss();
                showPayErrorDialog(baseModel.getMessage(), baseModel.getCode());
            } else {
                startAlipay(responseMsg);
            }
        } else if (payType == 2) {        //微信支付
            dialogDismiss();
            BaseModel baseModel = JsonUtils.fromJson(responseMsg, BaseModel.class);
            // For type 2, a BaseModel with a non-empty message is an error; otherwise the reply is
            // parsed as mini-program pay data and launched.
            if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) {
                showPayErrorDialog(baseModel.getMessage(), baseModel.getCode());
            } else {
                MiniProgramPayModel miniProgramModel = JsonUtils.fromJson(responseMsg, MiniProgramPayModel.class);
                if (miniProgramModel != null) {
                    MiniProgramPayHelper.launchMiniProgramPay(this, miniProgramModel);
                } else {
                    showPayFailed();
                }
            }
        } else if (payType == 3) {        //银联
            dialogDismiss();
            UnionPayModel unionPayModel = JsonUtils.fromJson(responseMsg, UnionPayModel.class);
            // For type 3, the payment number tn is used only when the code is 1, data is present,
            // success is "true" and tn is non-empty.
            if (unionPayModel != null && unionPayModel.getCode() == 1 && unionPayModel.getData() != null) {
                UnionPayModel.UnionPaySuccess unionPaySuccess = unionPayModel.getData();
                if ("true".equals(unionPaySuccess.success) && !StringUtils.isEmpty(unionPaySuccess.tn)) {
                    startUnionPay(unionPaySuccess.tn);
                } else {
                    PayNavigationHelper.showToast(this, unionPayModel.getMessage());
                    showPayFailed();
                }
            } else if (unionPayModel != null) {
                showPayErrorDialog(unionPayModel.getMessage(), unionPayModel.getCode());
            } else {
                showPayFailed();
            }
        }
    }

    @Override
    public void showPayInfo(String title) {

    }

    @Override
    public void onPaySuccess(int payType, String responseMsg) {
        dialogDismiss();

        BasePayOrderModel basePayOrderModel = JsonUtils.fromJson(responseMsg, BasePayOrderModel.class);
        // A reply that parses but has a code other than 1 or no data goes to the error dialog with
        // its own message and code; a reply that does not parse only unchecks the row.
        if (basePayOrderModel == null || 1 != basePayOrderModel.getCode() || basePayOrderModel.getData() == null) {
            if (basePayOrderModel != null) {
                showPayErrorDialog(basePayOrderModel.getMessage(), basePayOrderModel.getCode());
            } else {
                showPayFailed();
            }
        } else {
            // payFinished means the server already regards the order as settled, so the finish
            // page opens without starting any channel.
            if (basePayOrderModel.getData().payFinished) {
                OrderPayUtils.openOrderPayFinishGradation(this, from, orderId, orderMainId, queryType, fatherCategoryCode,trafficH5Url);
            } else {
                String result = basePayOrderModel.getData().result;
                if (TextUtils.isEmpty(result)) {
                    showPayFailed();
                } else {
                    //支付宝 或者是 花呗分期
                    if (4 == payType || 2 == payType) {
                        startAlipay(result);
                    } else if (0 == payType) {
                        //微信支付
                        WeiXinPayInfoModel weiXinPayInfoModel = JsonUtils.fromJson(result, WeiXinPayInfoModel.class);
                        if (weiXinPayInfoModel != null) {
                            // The stored amount is cleared before opening the pay entry, and the
                            // entry receives payAmount directly.
                            SharedPrefsUtil.putStringValue(this, "INPUTMONEY", null);
                            OrderPayUtils.openWxPayEntry(this, weiXinPayInfoModel, orderId, from, true, orderMainId, queryType, fatherCategoryCode,trafficH5Url,payAmount);
                        } else {
                            showPayFailed();
                        }
                    } else if (5 == payType) {
                        //银联快捷支付
                        startUnionPay(result);
                    }
                }
            }
        }
    }


    @Override
    public void onPayFailure(int payType, String responseMsg) {
        dialogDismiss();
        showPayFailed();
    }

    private void showPayErrorDialog(String errorMsg, int errorCode) {

        // Code -10 opens the blocked dialog and returns before any toast; every other code shows
        // the message as a toast first.
        if (-10 == errorCode) {     //风控
            new WindControlBlockedDialog(this, errorMsg).show();
            return;
        }

        PayNavigationHelper.showToast(this, errorMsg);

        if (-10000 == errorCode) {     //支付失败
            showPayFailed();
        } else if (-10001 == errorCode) {   //订单已经完成支付
            OrderPayUtils.openOrderPayFinishGradation(this, from, orderId, orderMainId, queryType, fatherCategoryCode,trafficH5Url);
        } else {
            showPayFailed();
        }
    }

    /**
     * 显示支付失败
     */
    private void showPayFailed() {
        // Only the check icon is reset; selectedPayType keeps the failed channel's code until
        // another row is tapped.
        if (checkedView != null) {
            DisplayUtils.setImageResource(checkedView, this, R.drawable.payment_nocheck);
        }
    }

    /**
     * 大号粗体字显示
     */
    private void setAmountBold() {
        // setTextSize with a plain float uses scaled pixels, so typed text shows at 20sp bold and
        // the empty field at 14sp normal.
        amountEdit.setTextSize(20 / 1.0f);
        amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 普通字体显示
     */
    private void setAmountNormal() {
        amountEdit.setTextSize(14 / 1.0f);
        amountEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    private static class MainHandler extends Handler {
        /**
         * A weak reference lets a message still queued after the activity closes not keep it
         * alive; such messages are dropped once the activity is gone or finishing.
         */
        private final WeakReference<BookOrderGradationPayActivity> activityRef;

        private MainHandler(BookOrderGradationPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BookOrderGradationPayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Code 10 is the one sent by startAlipay's worker thread.
                case 10:
                    activity.handleAlipayResult((String) msg.obj);
                    break;
            }
        }
    }

    private void handleAlipayResult(String result) {
        PayResult alipayResult = new PayResult(result);
        final String resultStatus = alipayResult.getResultStatus();
        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            showPaySuccess(payAmount);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            PayNavigationHelper.showToast(this, "支付结果确认中");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            PayNavigationHelper.showToast(this, "您取消了本次交易");
        } else {
            PayNavigationHelper.showPayFailedToast(this);
        }
        // The order is reloaded after every outcome, so the remaining amount and channels reflect
        // whatever the server recorded.
        reloadOrder();
    }

    /**
     * 支付成功
     */
    private void showPaySuccess(String payAmount) {
        // Clearing the field fires AmountTextWatcher, whose afterTextChanged restores the normal
        // style and hides the tip.
        amountEdit.setText("");
        PayNavigationHelper.showToast(this, "支付成功" + '\u00A5' + payAmount);
    }

    //--------------------ListenerClass-----------------------

    /** 支付按钮点击事件 */
    private class PaymentClickListener implements View.OnClickListener {
        int payType;

        PaymentClickListener(int type) {
            this.payType = type;
        }

        @Override
        public void onClick(View v) {
            // Each listener passes its own code on unchanged, so the row's code becomes
            // selectedPayType after validation; a code not listed does nothing.
            switch (payType) {
                case 1:        //支付宝
                    checkAmountAndPay(1, v);
                    break;
                case 6:        //微信
                    checkAmountAndPay(6, v);
                    break;
                case 4:        //银联快捷支付
                    checkAmountAndPay(4, v);
                    break;
                case 25:    //微信扫码
                    checkAmountAndPay(25, v);
                    break;
                case 26:    //花呗分期
                    checkAmountAndPay(26, v);
                    break;
            }
        }
    }

    /** 支付详情图标点击事件 */
    private class ModuleDescClickListener implements View.OnClickListener {
        private String description;

        ModuleDescClickListener(String desc) {
            description = desc;
        }

        @Override
        public void onClick(View view) {
            // The dialog gets an empty click listener and only displays this channel's
            // activityDescription.
            new PayModuleDescDialog(BookOrderGradationPayActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            })
                    .showDialog(loadingLayout, 1, description);
        }
    }

    /** 输入框TextWateher */
    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps at most two decimal places: for "12.345" the dot is at index 2, 6 - 1 - 2 = 3
            // exceeds 2, so the text becomes "12.34".
            if (s != null && s.toString().trim().contains(".")) {
                if (s.length() - 1 - s.toString().trim().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().trim().indexOf(".") + 3);
                    // setText inside this callback fires the watcher again with the trimmed text,
                    // which then passes both checks unchanged.
                    amountEdit.setText(s);
                    amountEdit.setSelection(s.length());
                }
            }
            if (s != null && ".".equals(s.toString().trim())) {
                // A lone "." becomes "0." with the cursor placed after it, at position 2.
                s = "0" + s;
                amountEdit.setText(s);
                amountEdit.setSelection(2);
            }

            setAmountBold();
            amountTipView.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            Editable data = amountEdit.getText();
            // Moves the cursor to the end after every change, so edits always continue at the end
            // of the amount.
            Selection.setSelection(data, data.length());

            // An empty field returns to the normal style and hides the tip that onTextChanged
            // showed.
            if (data.length() == 0) {
                setAmountNormal();
                amountTipView.setVisibility(View.GONE);
            }
        }
    }
}
