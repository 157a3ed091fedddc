/*
 * Runs the top-up page for the deposit balance, from loading the server's amount options and
 * payment methods to handing the order to Alipay, UnionPay or WeChat. The chosen amount
 * ("moneybtn") and pay-state code ("pay_state": 1, 4 or 6) are kept in shared preferences, so they
 * survive between visits and are re-read before each commit. Confirming posts a commit request,
 * and its recharge value is appended to the chosen gateway's URL and requested. handleResponse
 * routes every reply by a string tag. Results return through handler message 10 (Alipay) or
 * onActivityResult (UnionPay), and success opens BonusChongzhiSuccessActivity.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.android.foundation.utils.PayResult;
import com.alsaria.mine.base.bean.UnionPayModel;
import com.alsaria.mine.wallet.WalletUtils;
import com.alsaria.mine.wallet.bean.BonusDepositRechargeModel;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.mine.wallet.bean.RechargeData;
import com.alsaria.mine.wallet.view.activity.BonusChongzhiSuccessActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @描述 虚拟余额充值界面
 */

public class BonusCunkuanChongzhiFragment extends LvmmBaseFragment {
    /**
     * Root view inflated in onCreateView; it also runs the initial payment-target request through
     * fetchData.
     */
    private LoadingLayout1 rootLayout;
    /**
     * Kept so the network callbacks and the grid adapter can inflate rows after onCreateView has
     * returned.
     */
    private LayoutInflater inflater;
    //金额按钮父类
    private LinearLayout moneyButtonLayout;
    //支付方式父类
    private LinearLayout paymentLayout;
    //底部金额
    private TextView bottomMoney;
    //默认金额
    private String defaultMoney;
    //选中的金额按钮
    private RadioButton selectedMoneyButton;
    //金额数组
    private String[] moneyOptions;
    //支付方式
    private String paymentGateway = "";
    //已经选中的支付
    private ImageView selectedPayCheck;
    //默认的支付
    private ImageView defaultPayCheck;
    //默认支付方式
    private int defaultPayState = 0;
    //支付宝支付地址
    private String alipayUrl = "";
    //银联支付地址
    private String unionPayUrl = "";
    //微信支付地址
    private String wxPayUrl = "";
    //支付方式标识
    private int payState = 0;
    /**
     * Set true only just before the UnionPay plugin starts; onActivityResult accepts a pay_result
     * only while it is true and clears it, so one result is handled once.
     */
    private boolean awaitingPayResult = false;

    /**
     * Delivers message 10 (Alipay SDK result), 100 (show default amount) and 101 (show saved
     * amount) on the thread that created the fragment.
     */
    protected Handler handler = new FragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater must be stored before loadPaymentTargets, because the response handlers
        // inflate rows with it.
        this.inflater = inflater;
        rootLayout = (LoadingLayout1) this.inflater.inflate(R.layout.bonus_cunkuan_chongzhi, container, false);
        initActionBar();
        initViews();
        loadPaymentTargets();
        return rootLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without extras are ignored silently; there is no dialog in that case.
        if (data != null && data.getExtras() != null) {
            try {
                String str = data.getExtras().getString("pay_result");
                // An empty result, or a result arriving while no UnionPay payment is pending,
                // falls through to the failure dialog.
                if(!StringUtils.isEmpty(str) && awaitingPayResult) {
                    awaitingPayResult = false;
                    // "success" opens the success page; "cancel" gets its own message; "fail" and
                    // any other value show the retry message.
                    if ("success".equals(str)) {
                       startSuccessActivity();
                    } else if ("fail".equals(str)) {
                        showMessageDialog("支付失败，请重试");
                    } else if ("cancel".equals(str)) {
                        showMessageDialog("您取消了本次交易");
                    } else {
                        showMessageDialog("支付失败，请重试");
                    }
                } else {
                    showMessageDialog("支付失败，请重试");
                }
            } catch (Exception e) {
                // Any exception while reading the extras is reported as a payment failure toast
                // rather than a dialog.
                PayNavigationHelper.showToast(getActivity(), "支付失败，请重试");
            }
        }
    }

    private void initActionBar() {
        // The cast requires the host activity to be an LvmmBaseActivity; any other host throws
        // ClassCastException here.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.showIcon();
        TextView title = actionBarView.showTitle();
        title.setText("存款账户充值支付");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    closePage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        // Starts every new view with no payment pending, so a stale result cannot count as
        // success.
        awaitingPayResult = false;
    }

    private void initViews() {
        moneyButtonLayout = (LinearLayout) rootLayout.findViewById(R.id.bonus_chongzhi_moneybtn_layout);
        paymentLayout = (LinearLayout) rootLayout.findViewById(R.id.bonus_chongzhi_payment_layout);
        Button btnOK = (Button) rootLayout.findViewById(R.id.bonus_chongzhi_bottom_buttOK);
        bottomMoney = (TextView) rootLayout.findViewById(R.id.bonus_chongzhi_bottom_money);
        // Confirm button: validates the amount, resolves the gateway and posts the commit request.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Analytics.logEvent(getActivity(), "J064");
                // The amount comes from the bottom label, not from the selected button. The label
                // is filled by button taps or by handler messages 100/101.
                String moneyBtn = bottomMoney.getText().toString().trim();
                if (StringUtils.isEmpty(moneyBtn)){
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择充值金额", Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Re-reads pay_state from preferences so paymentGateway matches the row the user
                // last picked.
                resolvePaymentGateway();
                // The commit is posted only when WalletUtils.isWeixinPayAvailable returns false
                // for the resolved gateway; otherwise the tap does nothing beyond tracking.
                if (!WalletUtils.isWeixinPayAvailable(getActivity(), paymentGateway)) {
                    // Shows the loading dialog; it is dismissed by handleError, by a non-success
                    // commit reply, or by the pay* method that follows.
                    dialogShow(true);
                    HttpRequestParams params = new HttpRequestParams();
                    params.addParam("paymentGateway", paymentGateway);
                    params.addParam("rechargeAmount", moneyBtn);
                    ApiProvider.post(getActivity(), MineUrls.MINE_COMMITPAYMENT, params, new ApiCallback() {
                        @Override
                        public void onSuccess(String s) {
                            handleResponse(s, MineUrls.MINE_COMMITPAYMENT.getMethod());
                        }

                        @Override
                        public void onFailure(int i, Throwable throwable) {
                            handleError(throwable);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Maps the saved state code to a gateway string: 1 to ALIPAY_APP, 4 to UPOMP1_5, 6 to
     * WEIXIN_UNIFIED_ORDER_ANDROID. Any other value leaves paymentGateway as it was, initially "".
     * Also sets payState, which payWithRechargeUrl later branches on.
     */
    private void resolvePaymentGateway(){
        payState = SharedPrefsUtil.getInt2(getActivity(), "pay_state");
        AppLogger.logError(" PaymentWay() payStateFlag:" + payState);
        if (payState == 1) {
            paymentGateway = "ALIPAY_APP";
        } else if (payState == 4) {
            paymentGateway = "UPOMP1_5";
        } else if (payState == 6) {
            paymentGateway = "WEIXIN_UNIFIED_ORDER_ANDROID";
        }
        AppLogger.logError(" PaymentWay() paymentstr:" + paymentGateway);
    }

    /**
     * Only the first back press (repeat count 0) closes the page; repeated key events go to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closePage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Drops a pending 101 message before finishing, so showSavedMoney does not run for a closing
     * page.
     */
    private void closePage(){
        handler.removeMessages(101);
        getActivity().finish();
    }

    /**
     * The reply is tagged with this URL's method name, which selects the first branch of
     * handleResponse.
     */
    private void loadPaymentTargets(){
        rootLayout.fetchData(MineUrls.MINE_BONUS_PAYMENTTARGET, null,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String s) {
                        handleResponse(s, MineUrls.MINE_BONUS_PAYMENTTARGET.getMethod());
                    }

                    @Override
                    public void onFailure(int i, Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    /**
     * 按请求类型处理接口返回
     */
    public void handleResponse(String s, String s1) {
        // s1 is a dispatch tag. It is either a server method name (payment targets or commit) or
        // one of the literal tags "apppay", "unimpay" and "weixinapp" set by the pay* callbacks.
        if (s1.equals(MineUrls.MINE_BONUS_PAYMENTTARGET.getMethod())) {
            BonusDepositRechargeModel model = JsonUtils.fromJson(s, BonusDepositRechargeModel.class);
            if (model != null && model.getCode() == 1 && model.getData() != null) {
                RechargeData data = model.getData();
                // An empty or missing money array keeps the previous options; on a first load they
                // stay null, and the adapter then reports zero items.
                if(data.getMoney() != null && data.getMoney().length > 0) {
                    moneyOptions = data.getMoney();
                }
                // Appends a fresh grid to moneyButtonLayout on each successful load.
                addMoneyOptions(moneyOptions);
                if(data.getPayList() != null && data.getPayList().size() > 0) {
                    int listSize = data.getPayList().size();
                    // Removes the first iOS WeChat entry only. The break stops the loop, because
                    // removing by index shifts later items and would skip the next one.
                    for (int i = 0; i < listSize; i++) {
                        RopOrderMobilePayment payMentBean = data.getPayList().get(i);
                        String type = payMentBean.getPaymentCode();
                        if (TextUtils.isEmpty(type))
                            continue;

                        if ("WEIXIN_UNIFIED_ORDER_IOS".equals(type.toUpperCase())) {//拿掉IOS微信支付
                            data.getPayList().remove(i);
                            break;
                        }
                    }
                    addPaymentMethods(data.getPayList());
                }
                // Saved for the adapter, which highlights this amount when no amount is saved in
                // preferences.
                defaultMoney = data.getDefaultMoney();
            }
        } else if (s1.equals(MineUrls.MINE_COMMITPAYMENT.getMethod())) {
            BonusDepositRechargeModel model = JsonUtils.fromJson(s, BonusDepositRechargeModel.class);
            if (model != null && model.getCode() == 1 && model.getData() != null) {
                // The recharge value is passed to the method for the current payState, which
                // appends it to that gateway's URL.
                payWithRechargeUrl(model.getData().getRechargeUrl().trim());
            } else {
                dialogDismiss();
            }
        } else if (s1.equals("apppay")) {
            // A reply that parses as BaseModel is treated as an error message; only when parsing
            // yields null is the raw body used as the Alipay order string.
            dialogDismiss();
            BaseModel baseModel = JsonUtils.fromJson(s, BaseModel.class);
            if (baseModel != null) {
                ToastUtils.showToast(getActivity(), 0, baseModel.getMessage(), Toast.LENGTH_SHORT);
            } else {
                payAlipaySdk(s);
            }
        } else if (s1.equals("unimpay")) {
            dialogDismiss();
            UnionPayModel unionPayModel = JsonUtils.fromJson(s, UnionPayModel.class);
            // UnionPay needs code 1, data, success equal to "true" and a non-empty tn; otherwise
            // the server message is shown if a model was parsed.
            if (unionPayModel != null && unionPayModel.getCode() == 1 && unionPayModel.getData() != null) {
                UnionPayModel.UnionPaySuccess success = unionPayModel.getData();
                if ("true".equals(success.success) && !StringUtils.isEmpty(success.tn)) {
                    startUnionPay(success.tn);
                } else {
                    PayNavigationHelper.showToast(getActivity(), unionPayModel.getMessage());
                }
            } else {
                if (unionPayModel != null) {
                    PayNavigationHelper.showToast(getActivity(), unionPayModel.getMessage());
                }
            }
        } else if (s1.equals("weixinapp")) {
            dialogDismiss();
            // Same rule as "apppay": a parsable BaseModel means an error toast. Otherwise the body
            // is read as WeChat pay info and handed to the WXPayEntryActivity route together with
            // the amount.
            BaseModel baseModel = JsonUtils.fromJson(s, BaseModel.class);
            if (baseModel != null) {
                ToastUtils.showToast(getActivity(), 0, baseModel.getMessage(), Toast.LENGTH_SHORT);

            } else {
                WeiXinPayInfoModel weiXinPayInfoModel = JsonUtils.fromJson(s, WeiXinPayInfoModel.class);

                Intent intent = new Intent();
                String collectMoney = bottomMoney.getText().toString().trim();
                intent.putExtra("BONUSMONEY", collectMoney);
                intent.putExtra("from", "BONUSMONEY");
                intent.putExtra("prePayId", weiXinPayInfoModel);
                SchemaRouter.openSchemaWithIntent(activity, "orderpay/WXPayEntryActivity", intent);
            }
        }
    }

    /**
     * payState was set by resolvePaymentGateway on the same confirm tap; values other than 1, 4
     * and 6 start no payment.
     */
    private void payWithRechargeUrl(final String returnKey){
        if(payState == 1) {
            payAlipayApp(returnKey);
        } else if (payState == 4) {
            payUnionPay(returnKey);
        } else if (payState == 6) {
            payWeixin(returnKey);
        }
    }

    /**
     * Requests wxPayUrl (taken from the payment list) with the recharge value appended. If either
     * is empty, no request is made and the loading dialog is dismissed.
     */
    private void payWeixin(String returnKey){
        if(!StringUtils.isEmpty(wxPayUrl) && !StringUtils.isEmpty(returnKey)){
            StringBuilder builder = new StringBuilder();
            builder.append(wxPayUrl).append(returnKey);
            ApiProvider.requestUrl(getActivity(), builder.toString(), null, new ApiCallback(false) {
                @Override
                public void onSuccess(String s) {
                    handleResponse(s, "weixinapp");
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    handleError(throwable);
                }
            });
        } else {
            dialogDismiss();
        }
    }

    /**
     * Same scheme as payWeixin, using unionPayUrl and the "unimpay" tag.
     */
    private void payUnionPay(String returnKey){
        if(!StringUtils.isEmpty(unionPayUrl) && !StringUtils.isEmpty(returnKey)){
            StringBuilder builder = new StringBuilder();
            builder.append(unionPayUrl).append(returnKey);
            ApiProvider.requestUrl(getActivity(), builder.toString(), null, new ApiCallback(false) {
                @Override
                public void onSuccess(String s) {
                    handleResponse(s, "unimpay");
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    handleError(throwable);
                }
            });
        } else {
            dialogDismiss();
        }
    }

    /**
     * Same scheme as payWeixin, using alipayUrl and the "apppay" tag.
     */
    private void payAlipayApp(String returnKey){
        if(!StringUtils.isEmpty(alipayUrl) && !StringUtils.isEmpty(returnKey)){
            StringBuilder builder = new StringBuilder();
            builder.append(alipayUrl).append(returnKey);
            ApiProvider.requestUrl(getActivity(), builder.toString(), null, new ApiCallback(false) {
                @Override
                public void onSuccess(String s) {
                    handleResponse(s, "apppay");
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    handleError(throwable);
                }
            });
        } else {
            dialogDismiss();
        }
    }

    protected void startUnionPay(final String v) {
        dialogDismiss();
        AppLogger.logInfo("银联支付 接口返回 交易流水号:" + v);
        try{
            // The flag must be set before the plugin starts, because its result comes back through
            // onActivityResult.
            awaitingPayResult = true;
            UPPayAssistEx.startPay(getActivity(), null, null, v, "00");
            WebViewPayHelper.onStartExternalPay(getActivity());
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError e){
            PayNavigationHelper.showBankErrorToast(getActivity());
        } catch (Exception e) {
            PayNavigationHelper.showBankErrorToast(getActivity());
        }
    }

    /**
     * 支付宝支付_Sdk
     */
    private void payAlipaySdk(final String orderInfo) {
        // An empty order string stops here after dismissing the loading dialog.
        if (StringUtils.isEmpty(orderInfo)) {
            dialogDismiss();
            return;
        }
        AppLogger.logInfo("requestFinishAppPay: " + orderInfo);

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread and posts
        // its raw result to the handler as message 10.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = 10;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // onStartExternalPay is only called when the Alipay app is not installed.
        if(!AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")){
            WebViewPayHelper.onStartExternalPay(getActivity());
        }
        // Dismissed as soon as the thread starts, not when the result arrives.
        dialogDismiss();
    }

    /**
     * PayResult parses the raw SDK string. "9000" opens the success page, "8000" shows a pending
     * toast, and any other status or a parse exception shows the failure dialog.
     */
    private void handleAlipayResult(String resultStatus){
        try {
            PayResult payResult = new PayResult(resultStatus);
            String resultStatusStr = payResult.getResultStatus();

            if (TextUtils.equals(resultStatusStr, "9000")) {
                startSuccessActivity();
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果还在等待确认
                if (TextUtils.equals(resultStatusStr, "8000")) {
                    PayNavigationHelper.showToast(getActivity(), "支付结果确认中");
                } else {
                    showPayFailDialog();
                }
            }
        } catch (Exception e) {
            showPayFailDialog();
        }
    }

    /**
     * Run through message 100, posted by the adapter when the server's default amount is bound.
     */
    private void showDefaultMoney(){
        bottomMoney.setText(defaultMoney);
    }

    /**
     * Run through message 101, posted by the adapter when the saved amount matches an option.
     */
    private void showSavedMoney(){
        String bottomMoneyStr = SharedPrefsUtil.getStringValue(getActivity(), "moneybtn");
        bottomMoney.setText(bottomMoneyStr);
    }

    /**
     * Passes the amount from the bottom label in a nested bundle ("ChongMoney" holding "moneys");
     * CLEAR_TOP reuses an existing instance of the success activity.
     */
    private void startSuccessActivity(){
        Intent intent = new Intent(getActivity(), BonusChongzhiSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("moneys", bottomMoney.getText().toString().trim());
        intent.putExtra("ChongMoney", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the fragment
     * alive.
     */
    private static class FragmentHandler extends Handler{
        private final WeakReference<BonusCunkuanChongzhiFragment> fragmentRef;

        private FragmentHandler(BonusCunkuanChongzhiFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            BonusCunkuanChongzhiFragment fragment = fragmentRef.get();
            // Messages arriving after the fragment is collected or detached are dropped.
            if(fragment == null || fragment.isDetached())
                return;

            if (msg.what  == 10) {
                fragment.handleAlipayResult((String) msg.obj);
            } else if(msg.what == 100){
                fragment.showDefaultMoney();
            } else if(msg.what == 101){
                fragment.showSavedMoney();
            }
        }
    }

    /**
     * Only shown while attached to an activity. Both button callbacks are empty, and outside
     * touches and back cannot cancel it.
     */
    private void showPayFailDialog(){
        if(getActivity() != null) {
            NewAlertDialog dialog = new NewAlertDialog(getActivity(), "支付失败，请重试", new NewAlertDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showTitle().setText("提示");
            dialog.showConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    /**
     * Same dialog as showPayFailDialog, but with a caller-supplied message.
     */
    private void showMessageDialog(String message){
        if(getActivity() != null) {
            NewAlertDialog dialog = new NewAlertDialog(getActivity(), message, new NewAlertDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.showTitle().setText("提示");
            dialog.showConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    /**
     * Shared failure path for every request: prints the stack trace and dismisses the loading
     * dialog.
     */
    public void handleError(Throwable throwable) {
        throwable.printStackTrace();
        dialogDismiss();
    }

    /**
     * Wraps the amounts in a GridView backed by MoneyOptionAdapter and adds it under the amount
     * section.
     */
    private void addMoneyOptions(String[] optionItems) {
        LinearLayout moneyGridView = (LinearLayout) inflater.inflate(R.layout.bonus_cunkuan_chongzhi_gridview, null);
        GridView gridView = (GridView) moneyGridView.findViewById(R.id.bonus_cunkuan_chzhi_gridview);
        gridView.setAdapter(new MoneyOptionAdapter(optionItems));
        moneyButtonLayout.addView(moneyGridView);
    }

    /**
     * Reads the saved state first, so a row is pre-checked only if it matches the user's last
     * choice. Gateway URLs are reset and then filled only for the three known codes, which ensures
     * a method absent from this list cannot keep an old URL.
     */
    private void addPaymentMethods(List<RopOrderMobilePayment> data){
        resolvePaymentGateway();
        alipayUrl = "";
        unionPayUrl = "";
        wxPayUrl = "";
        paymentLayout.removeAllViews();
        final int dataLength = data.size();
        String paymentTag;
        RopOrderMobilePayment payMentBean;
        // Rows with unknown codes get no view, but i still advances. The default is therefore set
        // only if the list's first entry has a known code.
        for (int i = 0; i < dataLength; i++) {
            payMentBean = data.get(i);
            paymentTag = payMentBean.getPaymentCode();
            if ("ALIPAY_APP".equals(paymentTag)) {
                alipayUrl = payMentBean.getPaymentUrl();
                addPaymentMethodView(inflater, payMentBean, R.drawable.payment_alipay_icon, i, alipayClickListener, dataLength);
            } else if ("UPOMP1_5".equals(paymentTag)) {
                unionPayUrl = payMentBean.getPaymentUrl();
                addPaymentMethodView(inflater, payMentBean, R.drawable.payment_union_icon, i, unionPayClickListener, dataLength);
            } else if ("WEIXIN_UNIFIED_ORDER_ANDROID".equals(paymentTag)) {
                wxPayUrl = payMentBean.getPaymentUrl();
                addPaymentMethodView(inflater, payMentBean, R.drawable.payment_wx_icon, i, wxPayClickListener, dataLength);
            }
        }
        // When no row matched the saved state, the first row becomes checked and its state is
        // saved. Example: saved 6, list [ALIPAY_APP, UPOMP1_5] means the Alipay row is checked and
        // pay_state becomes 1.
        if(selectedPayCheck == null){
            selectedPayCheck = defaultPayCheck;
            DisplayUtils.setImageResource(selectedPayCheck, R.drawable.payment_ischeck);
            payState = defaultPayState;
            SharedPrefsUtil.putInt(getActivity(), "pay_state", payState);
        }
    }

    /**
     * Inflates one payment row and adds it to paymentLayout. It may record the row as the default
     * (index 0) or as the selected one (matching payState).
     */
    private void addPaymentMethodView(LayoutInflater inflater, RopOrderMobilePayment payment, int iconId, int index, View.OnClickListener listener, int lengthSize){
        View parentView = inflater.inflate(R.layout.mine_pay_method_layout, null);

        RelativeLayout payLayout = (RelativeLayout) parentView.findViewById(R.id.payLayout);
        ImageView payIcon = (ImageView) parentView.findViewById(R.id.payIcon);// 支付图标
        TextView payTitle = (TextView) parentView.findViewById(R.id.payTitle);// 支付名称
        ImageView payCheck = (ImageView) parentView.findViewById(R.id.payCheck);// 选中图标
        TextView titleTv = (TextView) parentView.findViewById(R.id.payTitle_showtv);
        ImageView unionSmallIconIv = (ImageView) parentView.findViewById(R.id.unionSmallIv);
        ImageView unionMiddleIconIv = (ImageView) parentView.findViewById(R.id.unionMiddleIv);

        String paymentTag = payment.getPaymentCode();
        DisplayUtils.setImageResource(payIcon, iconId);
        payTitle.setText(payment.getPaymentName());
        // For UnionPay, the small icon shows when the secondary title is visible in the layout,
        // and the middle icon otherwise; other methods hide both.
        if("UPOMP1_5".equals(paymentTag)){
            if(titleTv.getVisibility() == View.VISIBLE){
                unionSmallIconIv.setVisibility(View.VISIBLE);
                unionMiddleIconIv.setVisibility(View.GONE);
            } else {
                unionSmallIconIv.setVisibility(View.GONE);
                unionMiddleIconIv.setVisibility(View.VISIBLE);
            }
        } else {
            unionSmallIconIv.setVisibility(View.GONE);
            unionMiddleIconIv.setVisibility(View.GONE);
        }

        // The first list entry supplies the fallback check view and state code used by
        // addPaymentMethods.
        if(index == 0){
            defaultPayCheck = payCheck;
            if ("ALIPAY_APP".equals(paymentTag)){
                defaultPayState = 1;
            } else if ("UPOMP1_5".equals(paymentTag)){
                defaultPayState = 4;
            } else if ("WEIXIN_UNIFIED_ORDER_ANDROID".equals(paymentTag)) {
                defaultPayState = 6;
            }
            AppLogger.logError(" initPayCheckLayout() index == 0 defaultPayState:" + defaultPayState);
        }

        AppLogger.logError(" initPayCheckLayout() index:" + index + ",," + "payStateFlag:" + payState);
        // A row is checked only when both the state code and the payment code agree.
        if (payState == 1 && "ALIPAY_APP".equals(paymentTag)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            selectedPayCheck = payCheck;
        } else if(payState == 4 && "UPOMP1_5".equals(paymentTag)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            selectedPayCheck = payCheck;
        } else if(payState == 6 && "WEIXIN_UNIFIED_ORDER_ANDROID".equals(paymentTag)){
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            selectedPayCheck = payCheck;
        } else {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_nocheck);
        }

        if(listener != null)
            payLayout.setOnClickListener(listener);
        paymentLayout.addView(parentView);
    }

    /**
     * Each row listener passes the same state code that resolvePaymentGateway maps back to its
     * gateway: 1 here, 4 for UnionPay, 6 for WeChat.
     */
    private View.OnClickListener alipayClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            selectPayMethod(1, v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener unionPayClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            selectPayMethod(4, v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener wxPayClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            selectPayMethod(6, v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * v is the clicked row layout, so the check icon must be its descendant. Tapping the
     * already-checked row only re-saves the state.
     */
    private void selectPayMethod(int state, View v){
        payState = state;
        ImageView checkIv = (ImageView) v.findViewById(R.id.payCheck);
        if (selectedPayCheck != checkIv) {
            if (selectedPayCheck != null) {
                DisplayUtils.setImageResource(selectedPayCheck, R.drawable.payment_nocheck);
            }
            DisplayUtils.setImageResource(checkIv, R.drawable.payment_ischeck);
            selectedPayCheck = checkIv;
        }
        SharedPrefsUtil.putInt(getActivity(), "pay_state", payState);
    }

    /**
     * Binds each amount string to a RadioButton whose selection is tracked manually in
     * selectedMoneyButton rather than by a RadioGroup.
     */
    private class MoneyOptionAdapter extends BaseAdapter {

        private String[] options;

        MoneyOptionAdapter(String[] options){
            this.options = options;
        }
        @Override
        public int getCount() {
            // A null or empty array yields zero items, so getView is never called with an empty
            // array.
            if(options != null && options.length > 0)
                return options.length;
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(options != null && options.length > 0)
                return options[position];
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.bonus_cunkuan_chongzhi_gridview_item, null);
                holder = new OptionViewHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.bonus_cunkuan_chongzhi_grid_radiobtn);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }

            // A saved amount takes precedence over the server default. The default is used only
            // when nothing is saved, so a saved amount missing from the options leaves no button
            // highlighted.
            if(options.length > 0){
                holder.radioButton.setText(options[position]);
                String moneybtn = SharedPrefsUtil.getStringValue(getActivity(), "moneybtn");
                if(!StringUtils.isEmpty(moneybtn)){
                    // Only the first matching bind selects while selectedMoneyButton is null. The
                    // label is then filled through message 101 rather than directly.
                    if(moneybtn.equals(options[position]) && selectedMoneyButton == null){
                        selectedMoneyButton = holder.radioButton;
                        selectedMoneyButton.setBackgroundResource(R.drawable.bonus_chongzhi_press);
                        handler.sendEmptyMessage(101);
                    }
                } else if(defaultMoney != null && defaultMoney.equals(options[position])){
                    selectedMoneyButton = holder.radioButton;
                    selectedMoneyButton.setBackgroundResource(R.drawable.bonus_chongzhi_press);
                    handler.sendEmptyMessage(100);
                }

                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the selected button again changes nothing.
                        if(selectedMoneyButton != null && selectedMoneyButton == v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if(selectedMoneyButton == null){
                            selectedMoneyButton = (RadioButton) v;
                        } else {
                            selectedMoneyButton.setBackgroundResource(R.drawable.bonus_chongzhi_normal);
                            selectedMoneyButton = (RadioButton) v;
                        }

                        //金额选择框改变
                        selectedMoneyButton.setBackgroundResource(R.drawable.bonus_chongzhi_press);
                        // Updates the label and saves it as "moneybtn", which the next bind or
                        // visit restores.
                        bottomMoney.setText(selectedMoneyButton.getText().toString().trim());
                        SharedPrefsUtil.putStringValue(getActivity(), "moneybtn", bottomMoney.getText().toString().trim());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return convertView;
        }

        class OptionViewHolder {
            RadioButton radioButton;
        }
    }
}
