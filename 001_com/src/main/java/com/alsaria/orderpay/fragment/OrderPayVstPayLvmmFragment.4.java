package com.alsaria.orderpay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.business.MobileBindState;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayNoticeUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

    private TextView orderMoney_v750two; //显示待付款
    private RelativeLayout gomain_layout;
    private TextView submit_order;
    private RelativeLayout resour_notice;
    private RelativeLayout countdownlayout; //显示下单后的付款剩余时间
    private TextView order_countdown;
    private TextView pay_notice;
    private RelativeLayout resour_notice_child;
    private TextView pay_notice_one;
    private TextView pay_notice_two;
    private TextView pay_notice_three;
    private TextView pay_notice_fours;
    private RelativeLayout  immediatePaymentLayout; //立即支付
    private RelativeLayout firstSwimPayLayout; //金额区
    private ImageView firstSwimPayOneIv;
    private TextView firstSwimPayOneRecommend;
    private TextView firstSwimPayOneTitle;
    private ImageView firstSwimPayRightIv;
    private RelativeLayout lvmmpay_layout; //小驴卡常规入口
    private LinearLayout summib_layout; //底部支付栏
    private TextView player_tipstv762; //参团建议的描述
    private LinearLayout vstplayer_tipsll;//参团建议总布局
    private boolean isExit = false;
    private boolean hasUnionPay = false;

    private boolean isClickCtsPay = false;// 是否点按立即支付按钮
    private boolean isChooseDeposit = true;
    private boolean hasRaisedToPay = false;
    private boolean isNoOnInitCunkuan = true;
    private int seconds;
    private Thread timesThread = null;

    private String vstOrderId = "";
    private String vstOrderMainId = "";
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);
    private double mCheckedGiftCardBalance;
    private double tempBalance = 0.0;
    protected Handler handler = new FragmentHandler(this);
    private boolean windControlStopHandler = false;
    private boolean iChooseAmusement = true;
    private double chooseAmuseShowMoney = 0.0;
    private boolean useCtsPay = true;
    private boolean iChooseLvShells = true;

    private RelativeLayout open_orderinfo_v750; //打开显示没定单信息
    private ImageView jiantou_v750two;

    private String fromWhere = "";
    private String queryTypes = "";
    private boolean hasRequest = false;
    private boolean isShowFirstSwimPayment = true; // 是否展示信用卡支付页面

    //立即支付按钮
    private boolean isSubmitClick = true; //默认是可点击的，

    private RopBaseOrderResponse vstOrderDetailModel;


    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener {
        private String descText;

        PayDescClickListener(String text) {
            descText = text;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The dialog's own click listener only records tracking events.
            new com.alsaria.orderpay.view.PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).show(mLayoutView, 1, descText);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    // 点击小驴白条
    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {
        private String payUrl;

        WapPayClickListener(String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Opens the little donkey credit page with an empty second argument.
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    private OrderPayPresenter mOrderPayPresenter;

    /**
     * 请求数据
     *
     * @param flag 事件类别
     */
    private void requestOrderDetail(int flag) {
        // Flag 1 shows the loading dialog. Flag 0 is the silent refresh used from onResume.
        if (flag == 1) dialogShow();

        if (OrderPayUtil.useDefaultQuery()) {
            mOrderPayPresenter.requestOrderDetail(getActivity(), flag);
            // Message 305 is posted 100 ms after the default query is sent.
            handler.sendEmptyMessageDelayed(305, 100L);
        } else {
            mOrderPayPresenter.queryOrderDetail(getActivity(), OrderPayUtil.buildOrderQuery(vstOrderId, vstOrderMainId, queryTypes, "", useCtsPay), flag);
        }
    }

    //小胖请求
    @Override
    public void upQuerySEPay(String esque, int num) {
        // 只请求一次
        if (hasRequest) return;
        // Set before the query is sent and never cleared here, so every later call is ignored even
        // if this query fails.
        hasRequest = true;
        mOrderPayPresenter.queryOrderDetail(getActivity(),
                OrderPayUtil.buildOrderQuery(vstOrderId, vstOrderMainId, queryTypes, esque, useCtsPay), num);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        super.onResume();
        OrderPayUtil.trackPayPage(getActivity(), vstOrderDetailModel, false, true, false, false,false, "", false);

        LogUtil.log( " onResume() hasRaisedToPay:" + hasRaisedToPay);
        // Both flags are cleared before the request, so the next resume does not fetch again
        // unless a flag is set anew.
        if (hasRaisedToPay || chooseLittleDonkeyRefresh()) {
            hasRaisedToPay = false;
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", false);
            requestOrderDetail(0);
        }

        //绑定手机号成功后刷新支付状态
        if ("sucess".equals(MobileBindState.bindResult)) {
            if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.isMobileCanChecked()) {
                //清除绑定完后的提示信息
                vstOrderDetailModel.setMobileCanChecked(false);
                MobileBindState.bindResult = "";
                PayNoticeUtils.showNotice(getActivity(), "手机号绑定成功, 点击确认支付进行支付");
            } else if (!vstOrderDetailModel.isCashAccountValid() && !vstOrderDetailModel.isTempCloseCashAccountPay()
                    && vstOrderDetailModel.getMaxPayMoney() > 0 && vstOrderDetailModel.isMobileCanChecked()) {
                isNoOnInitCunkuan = true;
                isChooseDeposit = true;
                vstOrderDetailModel.setMobileCanChecked(false);
                MobileBindState.bindResult = "";
                initDeposit(false, false, false, false);
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
    }

    @Override
    public void onDestroy() {
        // Stops the countdown thread and resets the stored flags so a later instance does not
        // inherit them.
        isExit = true;
        windControlStopHandler = true;
        SharedPrefsUtil.putBoolean(getActivity(), "oneclick", false);
        SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        AliPayResultUtil.release(getActivity());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log( "OrderPayFragment onActivityResult() requestCode=" + requestCode + ",,resultCode=" + resultCode);
        // A result without an Intent is ignored entirely, including the success path.
        if (data == null) return;
        // Continues the payment after the deposit screen reports 1. 108 only reopens the loading
        // dialog.
        if (requestCode == 1 && resultCode == 0) {
            int payValue = data.getIntExtra("cunkuan_pay_success", -1);
            if (payValue == 1) {
                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    amusementGoPay();
                } else {
                    paymentOfGiftCard();
                }
            } else if (payValue == 108) {
                dialogShow();
            }
        }
        if (data.getExtras() == null) return;

        if (requestCode == 10) {
            String typeValue = data.getExtras().getString("pay_result");//通过银联获得的交易结构码
            if (!StringUtils.isEmpty(typeValue)) {
                // The flag is consumed on the first result. A result that arrives without it is
                // reported as a failure, even if it says success.
                if (hasUnionPay) {
                    hasUnionPay = false;
                    if ("success".equals(typeValue)) {
                        String payType = "UPOMP1_5";
                        OrderPayUtil.toPaySuccess(getActivity(), fromWhere, vstOrderId, vstOrderMainId, queryTypes,
                                vstOrderDetailModel.getFatherCategoryCode(), payOkUrl(), payType);
                    } else if ("fail".equals(typeValue)) {
                        PayNoticeUtils.showPayFailed(getActivity());
                    } else if ("cancel".equals(typeValue)) {
                        PayNoticeUtils.showNotice(getActivity(), "您取消了本次交易");
                    } else {
                        PayNoticeUtils.showPayFailed(getActivity());
                    }
                } else {
                    PayNoticeUtils.showPayFailed(getActivity());
                }
            } else {
                PayNoticeUtils.showPayFailed(getActivity());
            }

        }

        if (requestCode == 296 && resultCode == 272) {
            onUsedGiftCard(data);
        }

        // Checked for every request code, not only 10. Any non-empty value other than "success",
        // in any case, is shown as a failure.
        String payResult = data.getExtras().getString("resultCode");
        LogUtil.log( "onActivityResult()...respCode:" + payResult);

        if (!TextUtils.isEmpty(payResult)) {
            if (payResult.equalsIgnoreCase("success")) {
                orderPayFinished();  //支付成功...
            } else {
                PayNoticeUtils.showPayFailed(getActivity());
            }
        }

        // After face recognition the payment resumes through the fintech balance first, otherwise
        // through the little donkey flow.
        if (requestCode == 297 && resultCode == 304) {
            LogUtil.log( "OrderPayFragment face requestCode=" + requestCode + ",,resultCode=" + resultCode);
            // 人脸识别返回后继续支付
            if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0) {
                basePayPresenter(1);
            } else if (littleDonkeyChoose()) {
                dialogShow();
                littleDonkeyPresenter();
            }
        }
    }

    /**
     * @param data 获取返回的数据
     */
    private void onUsedGiftCard(Intent data) {//根据选择的礼品卡数据，刷新使用礼品卡布局
        mCardNumbers = data.getStringArrayListExtra("GIFT_CARD_NUMBERS");
        mCheckedGiftCardBalance = data.getDoubleExtra("CHECKED_BALANCE", 0.0d);
        tempBalance = data.getDoubleExtra("TEMP_CHECKED_BALANCE", 0.0d);
        LogUtil.log( "VST...PayToLVMMFragment...onUsedGiftCard() mCardNumbers:" + mCardNumbers + ",,,mCheckedGiftCardBalance:" + mCheckedGiftCardBalance + ",,tempBalance=" + tempBalance);
        initGiftCardLayout();
        refreshPaymentMethodLayout();
        // The refresh flag is set only when payment was already raised and a positive gift card
        // balance was chosen. Otherwise it is explicitly cleared.
        if (hasRaisedToPay && mCardNumbers.size() > 0 && mCheckedGiftCardBalance > 0) {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", true);
        } else {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        }
    }

    /**
     * Counts as new retail if either the query type or the order's father category says so.
     */
    private boolean iNewRetail() {
        return ORDER_CATEGORY.NEWRETAIL.getCode().equals(queryTypes)
                || PayCategoryUtils.isNewRetail(vstOrderDetailModel.getFatherCategoryCode());
    }

    private String payOkUrl() {
        String url;
        // New retail adds URL parameters to its success URL. Other orders return the route biz
        // type.
        if (iNewRetail()) {
            url = vstOrderDetailModel.newRetailPaySuccessUrl + OrderPayUtil.getUrlParams(getActivity());
        } else {
            url = vstOrderDetailModel.getRouteBizType();
        }
        return url;
    }

    private void dealWaitPayTime(int seconds, String flag) {
        //用来控制时间跑
        if(vstOrderDetailModel.hideCtsPayTime){
            return;
        }

        countdownlayout.setVisibility(View.VISIBLE);
        // The seconds parameter only gates this early exit; the countdown itself always reads the
        // field. On first display with an already expired field, one message carrying that
        // negative value is posted and no thread is started.
        if (seconds == 0 && "onActivityCreated".equals(flag) && this.seconds < 0) {
            paySecondsMessage(this.seconds, "seconds");
            return;
        }
        order_countdown.setText(OrderPayUtil.formatCountdown(this.seconds));
        Runnable runnable = new Runnable() {
            public void run() {
                // Each pass decrements, sleeps one second, then posts. A field of 3 posts 2, 1, 0
                // and finally -1, after which the loop ends, so the handler always receives a
                // negative value last.
                while (OrderPayVstPayLvmmFragment.this.seconds >= 0) {
                    // isExit is set in onDestroy, so the thread stops within about a second of the
                    // fragment being destroyed.
                    if (isExit || OrderPayVstPayLvmmFragment.this.order_countdown == null) {
                        return;
                    }
                    OrderPayVstPayLvmmFragment.this.seconds = OrderPayVstPayLvmmFragment.this.seconds - 1 ;
                    try {
                        Thread.sleep(1000L);
                        paySecondsMessage(OrderPayVstPayLvmmFragment.this.seconds, "seconds");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // At most one countdown thread per fragment. Later calls only refresh the text and rely on
        // the running thread, which keeps reading the updated field.
        if (timesThread == null) {
            timesThread = new Thread(runnable);
            timesThread.start();
        }
    }

    private void paySecondsMessage(int seconds, String flag) {
        // obtainMessage() leaves what at 0. The remaining seconds go in arg1 and the flag string
        // in obj.
        Message message = handler.obtainMessage();
        message.arg1 = seconds;
        message.obj = flag;
        message.sendToTarget();
    }

    /**
     * 显示订单信息
     */
    private void showResponseOrderDetail() {
        if (vstOrderDetailModel != null) {
            summib_layout.setVisibility(View.VISIBLE);
            if (vstOrderDetailModel.orderCanToPay()) {
                // The submit button is only coloured and clickable while the order can be paid.
                submit_order.setBackgroundColor(Color.parseColor("#d30775"));
                isSubmitClick = true;
            } else {
                submitBtnGray();
            }

            String fatherCategoryCode = vstOrderDetailModel.getFatherCategoryCode();
            String orderCategoryCode = vstOrderDetailModel.getCategoryCode();
            String payType = vstOrderDetailModel.getPayType();
            if (PayCategoryUtils.isPreSellSupported(fatherCategoryCode)) {
                if (PayCategoryUtils.getPayMode(payType) == 0) {// 全款支付
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//预售定金
                        if (vstOrderDetailModel.isPreSellDownHasPayed()) {//定金已付
                            // Pay mode 0, deposit already paid: the rest is total minus paid. The
                            // results are divided by 100 for the Yuan field, so a total of 50000
                            // and paid of 20000 give 300.0.
                            vstOrderDetailModel.setOughtAmountYuan(
                                    ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                            vstOrderDetailModel.getPaidPrice()) / 100.0);
                        } else {//定金未付
                            // Deposit not yet paid: only the down payment minus what is already
                            // paid is due.
                            vstOrderDetailModel.setOughtAmountYuan(
                                    ArithmeticUtils.subtract(vstOrderDetailModel.getDownPayment(),
                                            vstOrderDetailModel.getPaidPrice()) / 100.0);
                        }
                    } else if ("UNPAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//未支付
                        vstOrderDetailModel.setOughtAmountYuan(vstOrderDetailModel.getDownPayment() / 100.0);
                    } else {
                        vstOrderDetailModel.setOughtAmountYuan(
                                ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                        vstOrderDetailModel.getPaidPrice()) / 100.0);
                    }
                } else if (2 == PayCategoryUtils.getPayMode(payType)) {// 定金支付
                    // Pay mode 2 on a part-paid presale: the remainder is total minus paid.
                    // Otherwise the whole total is due. Other pay modes, or categories without
                    // presale support, keep the ought amount as received.
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//预售定金
                        // 支付信息为：剩余待付款: （总金额-已支付）
                        vstOrderDetailModel.setOughtAmountYuan(
                                ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                        vstOrderDetailModel.getPaidPrice()) / 100.0);
                    } else {//非预售
                        vstOrderDetailModel.setOughtAmountYuan(vstOrderDetailModel.getTotalPrice() / 100.0);
                    }
                }
            }

            double oughtAmount = vstOrderDetailModel.getOughtAmountYuan();
            String priceString = PayNoticeUtils.formatAmount(oughtAmount);

            if (iNewRetail()) {
                orderMoney_v750two.setText(ArithmeticUtils.format(oughtAmount));
                jiantou_v750two.setVisibility(View.INVISIBLE);
                open_orderinfo_v750.setVisibility(View.GONE);
                publicSetOrderPayMoney(priceString, "Retail");
            } else {
                orderInformation(fatherCategoryCode, orderCategoryCode, priceString, payType, oughtAmount);
            }

  //当前有小驴卡入口
        if (vstOrderDetailModel.displayCtsPay) {

//              显示新的区域卡片
                firstSwimPayLayout.setVisibility(View.VISIBLE);
                immediatePaymentLayout.setVisibility(View.VISIBLE);
               //无论是可支付还是不可支付都显示小驴卡页面
                if (!isClickCtsPay || !isShowFirstSwimPayment) {
                    isShowFirstSwimPayment = false;
                    defaultPayChannelView(lvmmpay_layout); //初始化现金支付页面
                } else {

                    isClickCtsPay = false;
                }

//             不可用时置灰
                if (!vstOrderDetailModel.canUseCtsPay) {
                    firstSwimPayOneTitle.setTextColor(Color.parseColor("#CCCCCC"));
                    DisplayUtils.setImageResource(firstSwimPayOneIv, R.drawable.firstswimpay_gray);
                    firstSwimPayOneRecommend.setVisibility(View.GONE);
                    firstSwimPayRightIv.setAlpha(0.35F);
                }

            }

            // Hides a countdown that is already showing; dealWaitPayTime returns early for the
            // same flag, so it is never shown again.
            if (vstOrderDetailModel.hideCtsPayTime) {
               if(countdownlayout.getVisibility() == View.VISIBLE) {
                   AliPayResultUtil.hideView(countdownlayout);
               }
            }
        //初始化红利、风景阁金、押金和小驴券布局
        initBonusDepositAmusementLayout();

        //隐藏普通支付
        showNormalPayment(false);

            // States are checked in this order: cancelled, payable, paid or partly paid, under
            // review. Only the first match is applied.
            if (vstOrderDetailModel.orderCancel()) {
                orderCancelTopNotice();
            } else if (vstOrderDetailModel.orderCanToPay()) { //创建和等待支付
                resour_notice.setVisibility(View.GONE);
                // A payable order drops any earlier gift card selection before the gift card
                // layout is rebuilt.
                clearCheckedGiftCardState(true);
                initGiftCardLayout();
            } else if (vstOrderDetailModel.orderPayCompleted() || vstOrderDetailModel.orderPaymentStatus()) {  //支付完成 部分支付
                orderPayFinished();
            } else if (vstOrderDetailModel.orderConfirming()) { //审核
                if (getActionBarView() != null) {
                    getActionBarView().getTitleView().setText("订单审核");
                }
                lvmmpay_layout.setVisibility(View.GONE);
                gomain_layout.setVisibility(View.VISIBLE);
                summib_layout.setVisibility(View.GONE);
                resour_notice.setVisibility(View.VISIBLE);
                pay_notice.setText("订单已提交，等待客服审核");
                resour_notice_child.setVisibility(View.VISIBLE);
                pay_notice_one.setText("客服审核中");
                pay_notice_two.setText("审核结果会尽快以短信方式通知到您");
                Spanned label_four = Html.fromHtml("<font color='#666666'>审核通过后请到</font><font color='#D30775'> 我的订单 </font><font color='#666666'>页面进行支付</font>");
                pay_notice_three.setText(label_four);
                pay_notice_fours.setVisibility(View.VISIBLE);

                OrderPayUtil.trackPayPage(getActivity(), vstOrderDetailModel, false, false, false, false,false, "", true);
            }


//             显示参团建议
            if(vstOrderDetailModel.isTraveDelayFlag()){
                Map<String,String> tipsMap = vstOrderDetailModel.getPaySuccessTips();
                if(tipsMap!=null && !tipsMap.isEmpty()){
                    // Any entry makes the tips block visible, but only a "tips3" key sets or hides
                    // it. A map without "tips3" leaves the block visible with whatever text it
                    // already had.
                    for(Map.Entry<String, String> entry : tipsMap.entrySet()){
                        String key = entry.getKey();
                        String value = entry.getValue();
                        vstplayer_tipsll.setVisibility(View.VISIBLE);
                        if("tips3".equals(key)){//参团建议
                            if (!TextUtils.isEmpty(value)) {
                                player_tipstv762.setText(value);
                            } else {
                                vstplayer_tipsll.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    vstplayer_tipsll.setVisibility(View.GONE);
                }
            }else{
                vstplayer_tipsll.setVisibility(View.GONE);
            }


        }
    }
}
