package com.alsaria.orderpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopLianLianPay;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PbcToastUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.contract.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.util.analytics.PayAnalyticsHelper;
import com.alsaria.orderpay.view.LittleDonkeyIouStageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback{

    /**
     * With 0, no branch in paymentOfMethod matches.
     */
    private int payStateFlag = 0;

    private boolean isChooseBonus=true,isChooseDeposit=true;
    private double lastCunKuanMoney = 0.00;//剩余存款
    private String cashPayType = ""; //默认传空串
    private double mCheckedGiftCardBalance;//选中的礼品卡总额
    /**
     * Once one of these is true, later steps skip sending another SMS code.
     */
    private boolean bonusPayWindSms=false, cashPayWindSms=false, amusementPaySms=false; //风控发送短信判断
    private boolean iChooseAmusement = true;
    private double chooseAmuseShowMoney = 0.0;

    private ImageView jiantou_v750two; //订单点击之后箭头方向
    private LinearLayout two_bottom_layouts;

    private String fromWhere = "";
    private TextView v740public_money;
    private ImageView immediatePaymentCheckIv; //立即支付点击之后箭头方向
    private LinearLayout pay_gradation_layout; //阶梯支付
    private LinearLayout android_pay_layout;
    private String alipay_wap_url = "", tenpay_url = "", weixin_url = "", iccb_wap_url = "", bill99PayUrl = "";
    private String iicbc_wappay_Url = "";// 工行网银
    private String bbc_upomp_Url = "";//BBC银联支付链接
    private String boccredit_Url = "";//中行支付链接
    private String ceb_creditUrl = "";//ceb_credit
    private String zBank_Url = "";
    private String btPayTwoUrl = "";//小驴2.0
    private String suningSpeedyUrl = "";//苏宁
    private String androidPayUrl = "";
    private String wxMiNiUrl = "";//微信小程序
    private boolean isShowOrder = false; //判断订单是展开还是关闭的标志 true 展开  false 关闭
    private boolean isShowFirstSwimPayment = true; //判断立即支付模块是展开还是关闭的标志 true 展开  false 关闭

    private RopBaseOrderResponse vstOrderDetailModel;
    private String lianlianInputBankCard = "";

    private String vstOrderId = "";
    private String vstOrderMainId = "";
    private String queryTypes = "";

    /**
     * 5 is only the initial capacity, not a limit on card count.
     */
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);

    private boolean isSetPayPassBool = false;

    private boolean hasRaisedToPay = false;

    private OrderPayPresenter mOrderPayPresenter;

    private boolean iChooseLvShells = true;
    //小驴白条iou
    private boolean iChooseLittleDonkeyIou = true;
    private LittleDonkeyIouStageView stageView = null;
    private double chooseLittleDonkeyIouShowMoney = 0;
    /**
     * Null until an account is chosen, and null leads to face detection.
     */
    private String chooseAccountType = null;  //选择白条支付的账户类型

    /**
     * 小驴白条点击后按给定链接发起支付
     */
    @NBSInstrumented
    private class LittleDonkeyIouClickListener implements View.OnClickListener {
        /**
         * The URL is fixed when the listener is created.
         */
        private String payUrl;

        LittleDonkeyIouClickListener(String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Enter and exit calls must stay paired around the handler body.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            OrderPayVstPayLvmmFragment.this.wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Applies the stored expand state without changing it. showOrder is the toggling version.
     */
    private void defaultShowOrder(RelativeLayout frame_two_v740) {
        if (!isShowOrder) {
            frame_two_v740.setVisibility(View.GONE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_bottom_down_arrow);
        } else {
            frame_two_v740.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_top_arrow);
        }
    }

    private void showOrder(RelativeLayout frame_two_v740) {
        // The keyboard is hidden before the layout changes size.
        DisplayUtils.hideSoftInput(getActivity());
        if (!isShowOrder) { //原来关闭订单不显示的状态
            isShowOrder = true;
            frame_two_v740.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_top_arrow);
        } else { //原来订单是显示的状态
            isShowOrder = false;
            frame_two_v740.setVisibility(View.GONE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_bottom_down_arrow);
        }

    }

    /**
     * Applies the stored state without toggling. The bottom bar uses INVISIBLE, so it keeps its
     * space while collapsed.
     */
    private void defaultPayChannelView(RelativeLayout payChannelView) {
        if (!isShowFirstSwimPayment) {
            payChannelView.setVisibility(View.GONE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_bottom_down_arrow);
            two_bottom_layouts.setVisibility(View.INVISIBLE);
        } else {
            payChannelView.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_top_arrow);
            two_bottom_layouts.setVisibility(View.VISIBLE);
        }
    }

    private void showPayChannelView(RelativeLayout payChannelView) {
        DisplayUtils.hideSoftInput(getActivity());
        if (!isShowFirstSwimPayment) {//原来是关闭
            isShowFirstSwimPayment = true;
            payChannelView.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_top_arrow);
            two_bottom_layouts.setVisibility(View.VISIBLE);
        } else {
            isShowFirstSwimPayment = false;
            payChannelView.setVisibility(View.GONE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_bottom_down_arrow);
            two_bottom_layouts.setVisibility(View.INVISIBLE);

        }
    }

    private void sensorsPayMap(){
        HashMap<String,Object> map = PayAnalyticsHelper.getInstance().buildPayMap(vstOrderDetailModel);
        // These tests mirror the branch conditions in payOrder. Every chosen item is marked here,
        // even though payOrder starts with only the first one.
        if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0){
            map.put("is_use_yinbei",true);
            map.put("yinbei_price",vstOrderDetailModel.fintechBalanceYuan);
        }else{
            map.put("is_use_yinbei",false);
        }
        if (isChooseBonus && vstOrderDetailModel.getActBonus() > 0){
            map.put("is_use_bonus",true);
            map.put("bonus_price",vstOrderDetailModel.getActBonus());
        }else{
            map.put("is_use_bonus",false);
        }
        // Deposit counts only when a pay password is set, matching the deposit test in payOrder.
        if (isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0){
            map.put("is_use_deposit",true);
            map.put("deposit_price",lastCunKuanMoney);
        }else{
            map.put("is_use_deposit",false);
        }
        if (iChooseAmusement && chooseAmuseShowMoney > 0){
            map.put("is_use_rights",true);
            map.put("rights_price",chooseAmuseShowMoney);
        }else{
            map.put("is_use_rights",false);
        }
        if ("Y".equals(vstOrderDetailModel.giftCardStatus) && mCardNumbers != null && mCardNumbers.size() >= 1 && mCheckedGiftCardBalance > 0){
            map.put("is_use_gift_card",true);
            map.put("gift_card_price",mCheckedGiftCardBalance);
        }else{
            map.put("is_use_gift_card",false);
        }
        // Payment terms come from the current payStateFlag, so the map reflects the channel
        // selected at tap time.
        map.put("payment_terms",PayAnalyticsHelper.getInstance().getPaymentTerms(payStateFlag));
        PayAnalyticsHelper.getInstance().track(map);
    }
    /***
     * payOrder整体流程:银贝->红包->存款->娱乐->小驴白条->礼品卡->正常支付
     */

    private void payOrder() {
        // Tracking runs before any branch. It runs even when a branch below returns early, so each
        // tap is tracked exactly once.
        sensorsPayMap();
        // Only the first matching branch runs on each tap, in the order shell balance, bonus,
        // deposit, entertainment credit, white-bar, then gift card and normal pay. When several
        // are chosen, the later ones are left for whatever runs after this step.
        if(iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan >0){
            // When this returns true, the payment stops here and nothing else in this method runs.
            if(mobileBind()) {
                return;
            }
            // With shell balance and white-bar both chosen, white-bar verification (payType 0)
            // replaces the SMS check below.
            if (littleDonkeyChoose()) {
                littleDonkeyDialogFace(0);
                return;
            }
            mOrderPayPresenter.sendWindControlMsgCode(getActivity());
            // Dialog type 4 is used for this path. The entertainment path uses 3 and the gift card
            // path uses 2.
            windControlMsgCodeDialog(4,true);
        }else if (isChooseBonus && vstOrderDetailModel.getActBonus() > 0) {
            dialogShow();
            bonusPayPresenter();
        } else if (isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) {
            // Marks that the deposit password dialog was reached without a bonus step.
            cashPayType = "noChooseBonus";
            showInputPayPasswordDialog();
        } else if (iChooseAmusement && chooseAmuseShowMoney > 0) {
            amusementGoPay();
        } else if (littleDonkeyChoose()){
            littleDonkeyDialogFace(1);
        } else {
            paymentOfGiftCard();
        }
    }

    /**
     * 小驴白条和人脸支付弹窗验证顺序
     *
     */

    private void littleDonkeyDialogFace(int payType) {
        // Account type "401" goes to the pay password dialog. Any other value goes to face
        // detection, including null, since the literal is on the left.
        if ("401".equals(chooseAccountType)) {
            checkPayPasswordDialog(payType);
        } else {
            littleDonkeyFaceDetector();
        }
    }
    
    /**
     * 小驴白条和人脸支付顺序
     *
     */

    private void littleDonkeyPayFace() {
        if ("401".equals(chooseAccountType)) {
            dialogShow();
            littleDonkeyPresenter();
        } else {
            // The refresh flag is written before face detection starts, and
            // chooseLittleDonkeyRefresh later reads it with a default of false.
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", true);
            littleDonkeyFaceDetector();
        }
    }

    /**
     * 读取白条支付刷新标记
     */
    private boolean chooseLittleDonkeyRefresh(){
        return SharedPrefsUtil.getBoolean(getActivity(), "btPayRefresh",false);
    }


    /**
     * 判断是否使用白条支付
     */

    private boolean littleDonkeyChoose() {
        // All four tests are needed. A null stageView or a selected stage of 0 means white-bar is
        // not in use, even if money is assigned to it.
        return iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0 && stageView != null && stageView.getSelectedStage() > 0;
    }

    /**
     *  小驴白条人脸检测
     *
     */

    private void littleDonkeyFaceDetector() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("faceBarTitle", "支付验证");
        intent.putExtra("bundle", bundle);
        // Any result handler for face detection must match request code 297.
        com.alsaria.android.foundation.business.router.ActivityRouter.startForResult(this, "orderpay/FaceLoadingActivity", intent, 297);
    }
    
    
    /**
     * 小驴白条请求
     *
     */
    private void littleDonkeyPresenter() {
        // Sends stage 0 when no stage view exists.
        mOrderPayPresenter.littleDonkeyPay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, chooseAccountType, null != stageView ? stageView.getSelectedStage() : 0);
    }

    private void basePayPresenter(int mPayStateFlag){
        dialogShow();
        mOrderPayPresenter.basePay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, mPayStateFlag);
    }

    private void bonusPayPresenter(){
        mOrderPayPresenter.bonusPay(getActivity(), vstOrderDetailModel.getOrderId(),
                vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId);
    }

    private void amusementGoPay() {
        // Only a bonus or deposit SMS pass skips the code here. The entertainment flag is not
        // consulted.
        if (bonusPayWindSms || cashPayWindSms){
            amusementNormalPay();
        }else {
            mOrderPayPresenter.sendWindControlMsgCode(getActivity());
            windControlMsgCodeDialog(3,true);
        }
    }

    private void amusementNormalPay() {
        dialogShow();
        String payCategory = vstOrderDetailModel.getFatherCategoryCode();
        // New retail orders send queryTypes in place of the parent category code.
        if (iNewRetail()){
            payCategory = queryTypes;
        }
        mOrderPayPresenter.amusementPay(getActivity(), vstOrderDetailModel.getOrderId(),
                payCategory, vstOrderDetailModel.subOrderId);
    }

    private void paymentOfMethod(){
        // Set before dispatch, so it stays true even when a branch below returns early or starts
        // nothing.
        hasRaisedToPay = true;
        // Flag 11 starts stepped payment only while its layout is shown, and flag 24 likewise
        // needs its layout. Otherwise no branch matches, and only the record at the end runs.
        if (payStateFlag == 11 && pay_gradation_layout.getVisibility() == View.VISIBLE) {// 阶梯支付
            OrderPayUtil.startGradationPay(getActivity(), fromWhere, vstOrderId, true, vstOrderMainId,
                    queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl());
            OrderPayUtil.recordPayType(getActivity(), "GRADED");
        } else if (payStateFlag == 1) {
            payAliPayApp();
            OrderPayUtil.recordPayType(getActivity(), "ALIPAY");
        } else if (payStateFlag == 6) {
            toWeiXinPay(weixin_url, 2);
            OrderPayUtil.recordPayType(getActivity(), "WECHAT");
        } else if (payStateFlag == 25) {//微信小程序
            toWeiXinPay(wxMiNiUrl, 4);
            OrderPayUtil.recordPayType(getActivity(), "WXMINIPROGRAM");
        } else if (payStateFlag == 26) {//蚂蚁花呗
            basePayPresenter(2);
            OrderPayUtil.recordPayType(getActivity(), "ANTCREDIT_PAY");
        } else if (payStateFlag == 4 || payStateFlag == 5) {// 银联支付
            toUnionPay(payStateFlag);
            OrderPayUtil.recordPayType(getActivity(), "UNIONPAY");
        } else if (payStateFlag == 24 && android_pay_layout.getVisibility() == View.VISIBLE) {
            getPaymentUrl(androidPayUrl, 1);
        } else if (payStateFlag == 2) {
            wapPaymentRequestUrl(alipay_wap_url);
        } else if (payStateFlag == 3) {
            wapPaymentRequestUrl(tenpay_url);
        } else if (payStateFlag == 9) {
            wapPaymentRequestUrl(iccb_wap_url);
        } else if (payStateFlag == 10) {
            wapPaymentRequestUrl(bill99PayUrl);
        } else if (payStateFlag == 12) {
            wapPaymentRequestUrl(iicbc_wappay_Url);
        } else if (payStateFlag == 13) {//预授权支付
            OrderPayUtil.startPreAuthorizationPay(getActivity(), fromWhere, vstOrderDetailModel, v740public_money.getText().toString().trim());
            OrderPayUtil.recordPayType(getActivity(), "PREAUTHORIZATION");
        } else if (payStateFlag == 14) {//银联线上快捷
            wapPaymentRequestUrl(bbc_upomp_Url);
        } else if (payStateFlag == 15) {//中行支付
            wapPaymentRequestUrl(boccredit_Url);
        } else if (payStateFlag == 16) {//小驴白条2.0的支付
            wapPaymentRequestUrl(btPayTwoUrl);
        } else if (payStateFlag == 17) {//连连支付
            RopLianLianPay lianLianPay = vstOrderDetailModel.ropLianLianPay;
            if (lianLianPay != null) {
                String valueByKey = SharedPrefsUtil.getString(getActivity(),"ISREPLACECLICK_LIAN");
                // A stored card pays directly only when the saved "ISREPLACECLICK_LIAN" value is
                // not "YES". With "YES", the typed card number goes through the card BIN query
                // instead.
                if (lianLianPay.retHasCard && lianLianPay.agreeCards != null && lianLianPay.agreeCards.size() > 0 && !"YES".equals(valueByKey)){ //已绑定过的直接支付
                    lianLianPay();
                }else{  //判断类型
                    if (TextUtils.isEmpty(lianlianInputBankCard)){
                        PbcToastUtil.showToast(getActivity(), "请输入信用卡或储蓄卡号");
                        // This return skips recordPayment at the end of the method.
                        return;
                    }else {
                        cardBinQuery(lianlianInputBankCard);
                    }
                }
            } else {
                PbcToastUtil.showToast(getActivity(),"哎呀, 暂不能使用银行卡支付");
            }
        } else if(payStateFlag == 18){
            wapPaymentRequestUrl(ceb_creditUrl);
        } else if(payStateFlag == 19){
            wapPaymentRequestUrl(zBank_Url);
        }else if (payStateFlag == 20) {
            OrderPayUtil.startBocCreditPay(getActivity(), fromWhere, vstOrderDetailModel, vstOrderMainId, queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl(), 1);
            OrderPayUtil.recordPayType(getActivity(), "Z_BANKBOCCREDIT");
        }else if (payStateFlag == 21) {
            OrderPayUtil.startAntFlowerPay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderMainId, fromWhere, queryTypes, vstOrderDetailModel.getFatherCategoryCode(),payOkUrl(), vstOrderDetailModel.subOrderId);
            OrderPayUtil.recordPayType(getActivity(), "ANT_FLOWER");
        } else if(payStateFlag == 23){
            wapPaymentRequestUrl(suningSpeedyUrl);
        }
        // Runs for every flag that reaches this point, including one that matched no branch.
        OrderPayUtil.recordPayment(getActivity(), payStateFlag, vstOrderDetailModel);
    }

    // 礼品卡正常现金支付分发
    private void paymentOfGiftCard() {
        // Same gift card test as in sensorsPayMap. Keep both in step, or the tracked data will
        // differ from the path taken.
        if("Y".equals(vstOrderDetailModel.giftCardStatus) && mCardNumbers != null && mCardNumbers.size()>= 1 && mCheckedGiftCardBalance > 0){
            LogUtil.d("... paymentOfGiftCard() ... bonusPayWindSms:" + bonusPayWindSms + ",,cashPayWindSms:" + cashPayWindSms
                    + ",,amusementPaySms:" + amusementPaySms);
            // If an earlier bonus, deposit or entertainment step already passed the SMS check, no
            // second code is sent.
            if (bonusPayWindSms || cashPayWindSms || amusementPaySms) {
                giftCardTrafficRiskPay();
            } else {
                mOrderPayPresenter.sendWindControlMsgCode(getActivity());
                windControlMsgCodeDialog(2,true);
            }
        } else {// 非礼品卡的正常支付
            paymentOfMethod();
        }
    }

    // 礼品卡下面的其他支付方式分发
    private void giftCardTrafficRiskPay() {
        dialogShow();
        String payCategory = vstOrderDetailModel.getFatherCategoryCode();
        // Direct-pay categories send the parent category code. Otherwise new retail orders send
        // queryTypes and use the same call, and the rest use the vst gift card request.
        if (PayCategoryUtils.isDirectPayCategory(payCategory) || PayCategoryUtils.isDirectPaySubCategory(payCategory) || PayCategoryUtils.isDirectPayOtherCategory(payCategory)) {
            mOrderPayPresenter.giftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                    payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
        } else {
            if (iNewRetail()){
                payCategory = queryTypes;//新零售
                mOrderPayPresenter.giftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                        payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
            }else {
                mOrderPayPresenter.vstGiftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                        payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
            }

        }
    }

}
