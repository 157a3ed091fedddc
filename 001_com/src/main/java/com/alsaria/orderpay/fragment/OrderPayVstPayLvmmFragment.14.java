package com.alsaria.orderpay.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.model.BasePayOrderModel;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.List;

/**
 * The payment steps are chained through the PayCallback results. Each result either finishes the
 * order, starts the next selected method, or refreshes the order detail.
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements
        PayCallback {


    /**
     * Stays 0 unless set elsewhere. depositInitStand compares it with 24.
     */
    private int payStateFlag = 0;

    private TextView submit_order;//确认订单

    private RelativeLayout resour_notice;

    private ImageView pay_notice_images;
    private TextView pay_notice;

    private OrderPayPresenter mOrderPayPresenter;

    //是否选了红包（是否勾选了可用红包为true,不选为false），默认true
    private boolean isChooseBonus = true;// true 勾选 false 取消勾选
    //是否选了存款支付（是否勾选了存款支付为true,不选为false），默认true
    private boolean isChooseDeposit = true;

    private RopBaseOrderResponse vstOrderDetailModel;
    //底部展示的应付金额
    private TextView v740public_money;

    private List<RopPromotionInfo> mPromotionInfo;

    private List<RopPromotionInfo> mPromotionInfoAndroidPay;

    private String fromWhere = "";

    private boolean isSubmitClick = true;
    private String vstOrderId = "";
    private String vstOrderMainId = "";
    private String queryTypes = "";
    // false 没设置 true 已经设置
    private boolean isSetPayPassBool = false;

    //存款支付的金额
    private double lastCunKuanMoney = 0;
    //存款支付获取到的密码
    private String passWordStr = "";
    //存款支付未设置时带有手机号时则传入此手机号
    private String noSetPassMobile = "";


    //触发存款密码框的来源，BonusPayed:红包支付后
    private String cashPayType = "";
    //是否是存款支付的补差额支付
    private boolean isCashPayed = false;

    private boolean bonusPayWindSms = false;
    private boolean cashPayWindSms = false;
    private boolean amusementPaySms = false;
    private boolean iChooseAmusement = true;
    private double chooseAmuseShowMoney = 0;
    private boolean iAmusementPayed = false;
    private boolean iChooseLvShells = true;
    private double chooseLvShellsBottomPayMoney = 0;
    private boolean iChooseLittleDonkeyIou = true;
    @NBSInstrumented
    //小驴白条的wap支付点击
    private class  WapPayClickListener implements View.OnClickListener {

        private String payUrl;
        WapPayClickListener(String payUrl){
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public  void onClick(View v){
            // The enter/exit calls bracket the click body, and Sensors tracking runs after it. New
            // click handlers follow the same pattern.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The pay url is passed with an empty second argument and the fixed label for little
            // donkey IOU.
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
    @NBSInstrumented
    //点击弹出支付说明
    private class  PayDescClickListener implements View.OnClickListener {

        private String manualStr;
        PayDescClickListener(String manualStr){
            this.manualStr = manualStr;
        }

        @Override
        @SensorsDataInstrumented
        public  void onClick(View v){
            NBSActionInstrumentation.onClickEventEnter(v, this);
            PayModuleDescDialog payDescDialog = new PayModuleDescDialog(getActivity(),
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View arg0) {
                            NBSActionInstrumentation.onClickEventEnter(arg0, this);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
                        }
                    });
            // Shows the manual text anchored to the fragment's root view.
            payDescDialog.showDesc(mLayoutView, 1, manualStr);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 设置底部展示的金额：mType不为0且只勾选了lvShells时，取chooseLvShellsBottomPayMoney的值
     */
    private boolean isPayToChooseMethod = true;//底部选择方式变为前往支付的标识：true:底部需要选择支付方式 false：底部需要前往支付
    private void setBottomOrderPayMoney(double bottomPayMoney_, int mType) {
        double bottomPayMoney = bottomPayMoney_;
        // The lvShells-only amount replaces the passed one only when mType is not 0 and every
        // other method (bonus, deposit, amusement, little donkey IOU) is unchecked. Any other
        // combination keeps bottomPayMoney_.
        if (mType != 0 && iChooseLvShells && !isChooseBonus && !isChooseDeposit && !iChooseAmusement && !iChooseLittleDonkeyIou) {
            bottomPayMoney = chooseLvShellsBottomPayMoney;
        }
        // Only mType 4 recomputes the flag. Other types keep the value from the last such call,
        // which starts as true. A bottom amount of exactly 0 turns it false.
        if(4 == mType) {
            //根据底部金额决定是否需要选择支付方式
            isPayToChooseMethod = bottomPayMoney > 0 ? true : false;
        }
        LogUtil.log(" setBottomOrderPayMoney() bottomPayMoney:" + bottomPayMoney + ",,mType:" + mType + ",,isPayToChooseMethod=" + isPayToChooseMethod);
        v740public_money.setText(PayUtils.formatMoney(bottomPayMoney));
    }
    //公共设置
    private void publicSetOrderPayMoney(String payMoneys, String mType) {
        String payMoney = payMoneys;
        LogUtil.log(" publicSetOrderPayMoney() bottomPayMoney:" + payMoney + ",,mType:" + mType);
        v740public_money.setText(payMoney);
    }

    //查询是否设置支付密码
    @Override
    public void hasSetPayPassword(String noSetPassMobile){
        this.noSetPassMobile = noSetPassMobile;
        // The ternary binds looser than ||, so this reads (lvShells chosen || fintech already
        // paid) ? false : true. Deposit starts checked only when neither holds.
        isChooseDeposit = iChooseLvShells || vstOrderDetailModel.fintechPayedMoneyYuan > 0 ? false : true;
        isSetPayPassBool = true;
        depositInitStand();
    }
    @Override
    public void noSetPayPassword(boolean hasMobile, String noSetPassMobile){
        // Without a mobile the stored number is cleared, so the reset-password screens receive an
        // empty string.
        if(hasMobile) {
            this.noSetPassMobile = noSetPassMobile;
        }else {
            this.noSetPassMobile = "";
        }
        // Without a payment password, deposit cannot be used, so it is forced unchecked whatever
        // was chosen before.
        isChooseDeposit = false;
        isSetPayPassBool = false;
        depositInitStand();
    }
    private void depositInitStand() {
        initDeposit(false, false, false, false);
        LogUtil.log("depositInitStand() payStateFlag:" + payStateFlag + ",,isChooseDeposit=" + isChooseDeposit);
        // With payStateFlag 24 the Android Pay promotion list replaces mPromotionInfo before the
        // amounts are recomputed.
        if(24 == payStateFlag){
            mPromotionInfo = mPromotionInfoAndroidPay;
        }
        standByMoney(mPromotionInfo, null, false, null, 0, null);
    }

    //lvShells支付返回后继续后续支付
    public void lvShellsPaySuccess(String data){
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        // Code 1 with payFinished ends the flow. Code 1 without it moves on to the next selected
        // method. A null parse result does nothing beyond the loading dialog already dismissed.
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                if(littleDonkeyChoose()) {
                    littleDonkeyPayFace();
                }else {
                    paymentOfMethod();
                }
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            // -9 requests an SMS code and opens the code dialog, and -10 shows the blocked dialog.
            // The int passed to both (4 here, 0 for bonus, 5 for little donkey IOU) names the step
            // that raised it.
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(4, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 4);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                // -10000 and -10001 go to orderPaidCancelled with 0 and 1. Every other code
                // refreshes the order detail.
                switch (orderCode) {
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        requestOrderDetail(1);
                        break;
                }
            }
        }
    }
    //红包支付返回结果
    @Override
    public void bonusPaySuccess(String data){
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                //勾选了存款，弹出支付密码框
                if(isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) {
                    // Marks that the password box followed a bonus payment. The close button and
                    // the forget-password link in cashShowDialog both read this marker.
                    cashPayType = "BonusPayed";
                    showInputPayPasswordDialog();
                }else {
                    //底部游乐转账
                    if(iChooseAmusement && chooseAmuseShowMoney > 0) {
                        amusementGoPay();

                    }else {
                        //小驴白条或礼品卡支付
                        if(littleDonkeyChoose()) {
                            littleDonkeyPayFace();
                        }else {
                            paymentOfGiftCard();
                        }
                    }
                }
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(0, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 0);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                // Unlike the other results, an unlisted code here only shows the toast and does
                // not refresh. -1 also clears the bonus SMS flag before refreshing.
                switch (orderCode) {
                    case -1:
                        bonusPayWindSms = false;
                        requestOrderDetail(1);
                        break;
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void bonusPayFail(String msg){
        bonusPayWindSms = false;
        dialogDismiss();
        PayUtils.showToast(getActivity(), msg);
    }

    //存款支付完成后继续其余支付
    @Override
    public void cashContinuePay(){
        // Records that the deposit part went through before the chain continues.
        isCashPayed = true;
        //底部游乐转账
        if(iChooseAmusement && chooseAmuseShowMoney > 0) {
            amusementGoPay();

        }else {
            //小驴白条或礼品卡支付
            if(littleDonkeyChoose()) {
                littleDonkeyPayFace();
            }else {
                paymentOfGiftCard();
            }
        }
    }

    //存款支付提示框：忘记密码或重试
    @Override
    public void cashShowDialog(String msg){
        cashPayWindSms = false;
        CommBackDialog backDialog = new CommBackDialog(getActivity());
        backDialog.setTitleVisible(false)
                .setMessage(msg)
                .setLeftText("忘记密码")
                .setRightText("重试")
                .setOnButtonClickListener(new CommBackDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        // The reset-password screen is told whether the bonus was already paid
                        // before this deposit attempt.
                        boolean iSBonusCashPayed = "BonusPayed".equals(cashPayType);
                        OrderPayUtil.toSetPayPassword(getActivity(), "", "重新设置支付密码", "update_pay_password", noSetPassMobile, iSBonusCashPayed);
                    }

                    @Override
                    public void onRightClick() {
                        showInputPayPasswordDialog();
                    }
                });
        // Not cancelable, so the user has to choose between resetting the password and retrying.
        backDialog.setCancelable(false);
        backDialog.setCanceledOnTouchOutside(false);
        backDialog.show();
    }

    //游乐支付成功后继续其余支付
    @Override
    public void amusementPaySuccess(){
        // Records that the amusement part went through before the chain continues.
        iAmusementPayed = true;
        if(littleDonkeyChoose()) {
            littleDonkeyPayFace();
        }else {
            paymentOfGiftCard();
        }
    }

    //游乐支付失败
    @Override
    public void amusementPayFail(String msg){
        amusementPaySms = false;
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }

    //小驴白条
    @Override
    public void littleDonkeyIouSuccess(String data){
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                paymentOfGiftCard();
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(5, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 5);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                switch (orderCode) {
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        requestOrderDetail(1);
                        break;
                }
            }
        }
    }
    //小驴白条支付失败
    @Override
    public void littleDonkeyIouFail(String msg){
        dialogDismiss();
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }

    //支付完成回调
    @Override
    public void payOrderFinished(String code){
        // Gift card selections are cleared before any navigation or dialog.
        clearCheckedGiftCardState(false);
        // "orderStatus" means finished with nothing to show. Any other code is used as the message
        // text.
        if("orderStatus".equals(code)) {
            orderPayFinished();
        }else {
            //提示[非新零售，则跳转订单详情]
            if(iNewRetail()) {
                newRetailDialog(1);
            }else {
                PayUtils.showToast(getActivity(), code);
                orderPayFinished();
            }
        }
    }

    //用户取消支付
    @Override
    public void payOrderCancel(String msg){
        // The submit button is disabled and the cancel notice is shown before the dialog or the
        // refresh, so neither can trigger another payment.
        submitBtnGray();
        orderCancelTopNotice();
        //提示[非新零售，则直接跳转订单详情]
        if(iNewRetail()) {
            newRetailDialog(0);
        }else {
            PayUtils.showToast(getActivity(), msg);
            requestOrderDetail(1);
        }
    }

    //礼品卡支付成功，继续支付方式支付
    @Override
    public void giftCardPaySuccess(){
        // All three wind-control SMS flags are reset here, so the next payment round starts
        // without a pending SMS state.
        bonusPayWindSms = false;
        cashPayWindSms = false;
        amusementPaySms = false;
        clearCheckedGiftCardState(false);
        paymentOfMethod();
    }
    //礼品卡支付失败，刷新订单详情
    @Override
    public void giftCardPayFail(String msg){
        clearCheckedGiftCardState(false);
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }


    //校验密码成功后，进行支付
    @Override
    public void checkPayPassword(int payType, String data){
        // Only the exact string "PASS" counts as success. Any other value is shown as a message
        // and the box reopens with the same payType.
        if("PASS".equals(data)) {
            // payType 0 continues with basePayPresenter(1). Any other type goes straight to the
            // little donkey IOU request.
            if(payType == 0) {
                basePayPresenter(1);
            }else {
                dialogShow();
                littleDonkeyPresenter();
            }
        }else {
            PayUtils.showToast(getActivity(), data);
            checkPayPasswordDialog(payType);
        }
    }
    private void checkPayPasswordDialog(final int payType) {
        // Non-cancelable, so it closes only through a full 6-digit entry, the close button or the
        // forget-password link.
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.check_pay_password_dialog, null);
        final EditText editText = (EditText) layout.findViewById(R.id.checkPasswordEt);
        editText.post(new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });

        /***添加change  监听器***/
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /****这里做密码长度和密码输入格式的判断****/
                String password = editText.getText().toString().trim();
                //输满6位后提交校验
                if(password.length() == 6) {
                    dialog.dismiss();
                    mOrderPayPresenter.checkPayPassword(getActivity(), password, payType);
                }

            }
        });
        //关闭
        layout.findViewById(R.id.checkCloseTv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // A refresh is needed only if a method that may already have taken part of the
                // amount was selected with a positive value.
                if((iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0) || (isChooseBonus && vstOrderDetailModel.getActBonus() > 0) || (
                        isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) || (iChooseAmusement && chooseAmuseShowMoney > 0)) {
                    requestOrderDetail(0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //忘记支付密码
        layout.findViewById(R.id.checkForgetPasswordTv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                OrderPayUtil.toSetPayPassword(getActivity(), "", "重新设置支付密码", "update_pay_password", noSetPassMobile, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showInputPayPasswordDialog() {
        // Cleared first so that a password from an earlier attempt is never reused by
        // cashPayPresenter.
        passWordStr = "";
        LogUtil.log("showInputPayPasswordDialog() .,,lastCunKuanMoney=" + lastCunKuanMoney);
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.input_pay_password_dialog, null);
        final EditText editText = (EditText) layout.findViewById(R.id.password_et);
        editText.post(new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });

        /***添加change  监听器***/
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /****这里做密码长度和密码输入格式的判断****/
                String password = editText.getText().toString().trim();
                //输满6位后发起存款支付
                if(password.length() == 6) {
                    dialog.dismiss();
                    passWordStr = password;
                    cashPayPresenter();
                }

            }
        });
        //关闭
        layout.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                //红包支付后弹出的密码框被关闭时，刷新订单详情
                if("BonusPayed".equals(cashPayType)) {
                    requestOrderDetail(1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) layout.findViewById(R.id.amount_tv))
                .setText(PayUtils.formatMoney(lastCunKuanMoney));

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    //存款支付请求接口
    private void cashPayPresenter() {
        dialogShow();
        // Every field except the amount and the password comes from the current order detail
        // model. The last argument tells the server whether the deposit covers the rest.
        mOrderPayPresenter.cashPay(getActivity(), lastCunKuanMoney, vstOrderDetailModel.getOrderId(),
                vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, passWordStr,
                vstOrderDetailModel.getSigKey(), vstOrderDetailModel.getObjectType(), vstOrderDetailModel.getCashPaymentType(),
                vstOrderDetailModel.getCashBizType(), partOrAllCashPay());
    }
    //true:存款可支付全部剩余金额
    private boolean partOrAllCashPay() {
        double bonusRestMoney = 0;
        double cashRestMoney = 0;
        //红包剩余金额
        bonusRestMoney = ArithmeticUtils.payableAmount(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay(),
                vstOrderDetailModel.getMaxPayMoney());
        // Bonus is subtracted only when it is positive. A zero or negative actBonus leaves the
        // payable amount unchanged.
        bonusRestMoney = vstOrderDetailModel.getActBonus() > 0 ? ArithmeticUtils.subtract(bonusRestMoney, vstOrderDetailModel.getActBonus()) : bonusRestMoney - 0;
        //现金支付剩余金额
        cashRestMoney = ArithmeticUtils.payableAmount(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay(),
                vstOrderDetailModel.getMaxPayMoney());
        // True only when deposit is chosen and a password is set, and the relevant remainder is at
        // or below 0. With bonus checked that is the after-bonus remainder; otherwise it is the
        // plain payable amount. Example: if payableAmount gives 100 and actBonus is 30,
        // bonusRestMoney is 70 and the result is false.
        return (isChooseDeposit && isSetPayPassBool && isChooseBonus && bonusRestMoney <= 0) || (isChooseDeposit && isSetPayPassBool && !isChooseBonus
                && cashRestMoney <= 0);
    }

    /**
     * 点击底部发起支付,获取链接
     */
    private void wapPaymentRequestUrl(String url) {
        dialogShow();
        mOrderPayPresenter.requestWapPayment(getActivity(), url);
    }

    /**
     * 点击底部发起支付,获取链接
     */
    private void getPaymentUrl(String url, int fromType) {
        dialogShow();
        mOrderPayPresenter.requestPaymentUrl(getActivity(), url, fromType);
    }

    /**
     * 提交按钮置灰
     */
    private void submitBtnGray() {
        // Greying also clears isSubmitClick, which blocks further submits.
        submit_order.setBackgroundColor(Color.parseColor("#aaaaaa"));
        isSubmitClick = false;
    }

    /**
     * 支付完成后的跳转
     */
    private void orderPayFinished() {
        OrderPayUtil.toPayFinished(getActivity(), fromWhere, vstOrderId, vstOrderMainId, queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl());
    }

    //底部订单已取消，顶部展示此提示
    private void orderCancelTopNotice() {
        resour_notice.setVisibility(View.VISIBLE);
        pay_notice_images.setVisibility(View.GONE);
        pay_notice.setText("抱歉，订单已取消或未审核通过");
    }

    //wap支付中断：3弹提示框，0、1订单已取消，其余刷新订单详情
    @Override
    public void wapPaymentInterrupt(int statusFlag, String msg){
        // Status 3 only shows a confirm dialog. 0 and 1 mark the order cancelled, and any other
        // status refreshes with 0. The toast is skipped for new retail orders.
        dialogDismiss();
        if(statusFlag == 3) {
            new ConfirmDialog(getActivity(), msg).show();
        }else {
            if(!iNewRetail()) {
                PayUtils.showToast(getActivity(), msg);
            }
            switch (statusFlag) {
                case 0:
                    orderPaidCancelled(0);
                    break;
                case 1:
                    orderPaidCancelled(1);
                    break;
                default:
                    requestOrderDetail(0);
            }
        }
    }
}
