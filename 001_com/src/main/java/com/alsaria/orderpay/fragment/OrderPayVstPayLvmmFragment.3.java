package com.alsaria.orderpay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.view.LimitAllMethodCallListener;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

    private RopBaseOrderResponse vstOrderDetailModel;// 传过来的相关数据
    private RelativeLayout countdownlayout;
    private LinearLayout pay_order_layout;
    private RelativeLayout lvmmpay_layout;// 显示支付方式的layout
    private TextView order_countdown;// 当前离支付总时长
    private LinearLayout summib_layout;
    private TextView submit_order;
    private LinearLayout android_pay_layout;
    private RelativeLayout bonus_layout, plane_detail_layout, hotelorder_detail_layout;
    private ImageView bonus_check;
    private TextView bonus_money;
    private TextView bonus_notice;
    private RelativeLayout cunkuan_layout;
    private TextView cunkuan_notice;
    private TextView cunkuan_money;
    private ImageView cunkuan_check;
    private View mGiftCardLayout;
    private TextView mGiftCardMoneyTv;
    private TextView mGiftCardNoticeTv;
    private LinearLayout pay_methods_layout;
    private RelativeLayout detail_layout;
    private TextView orderIdTv;
    private TextView orderMoney;
    private TextView playtimetv;
    private TextView v740hotel_moneyshow;
    private LinearLayout pay_check_layout;
    private TextView additionalDetail_tv;
    private RelativeLayout gomain_layout;
    private ImageView jiantou_v750two;
    private TextView orderMoney_v750two;
    private TextView playtime_qipiao;
    private RelativeLayout order_stand_areas;
    private LinearLayout qipiao_orderItem_790;
    private LinearLayout trainOrderLayout, traffic_conarea;
    private TextView v740public_money;
    private LinearLayout pay_gradation_layout;
    private RelativeLayout orderinfo_v750one, orderMoney_layout;
    private LinearLayout more_payment_layout;
    private RelativeLayout open_orderinfo_v750;
    private LinearLayout vstplayer_tipsll;
    private TextView player_tipstv762;
    private TextView presell_paytypetv;

    private RelativeLayout resour_notice, resour_notice_child;
    private ImageView pay_notice_images, lvShellsCheck, littleDonkeyIouCheck;
    private TextView pay_notice, pay_notice_one, pay_notice_two, pay_notice_three, pay_notice_fours;

    /**
     * Starts empty and is used both for the local countdown check and as the query type of the CTS
     * pay request.
     */
    private String queryTypes = "";

    private RelativeLayout orderIdLayout, orderNameLayout;
    // *国际机票----------------------------------------------
    private RelativeLayout mInternationalView;

    private RelativeLayout trafficBusView, trafficCarView, trafficVipView, rentCarView;// 巴士、拼车、vip、租车
    private RelativeLayout amusementLayout;// 游乐
    private TextView amusementMoney, amusementNotice;
    private ImageView amusementCheck;

    private RelativeLayout firstSwimPayLayout;// 直接选择支付
    private RelativeLayout immediatePaymentLayout;// 立即支付
    private ImageView firstSwimPayOneIv, immediatePaymentCheckIv;
    private TextView firstSwimPayOneTitle, firstSwimPayOneRecommend;
    private ImageView firstSwimPayRightIv;

    private TextView orderMoneyNsV819Tv;
    private LinearLayout two_bottom_layouts;

    private RelativeLayout lvShellsLayout;
    private TextView lvShellsMoney;
    private TextView lvShellsNotice;
    private View bonus_line, deposit_line, amusement_line;
    // *小驴白条支付通道相关：
    private LinearLayout littleDonkeyIouLayout;// little donkey iou
    private RelativeLayout littleDonkeyIouShow, littleDonkeyIouClick;// 展示点
    private TextView littleDonkeyIouMoney, littleDonkeyIouNotice, littleDonkeyIouClickBtn;
    private View littleDonkeyIouLine;
    private LinearLayout littleDonkeyTopTips;// 顶部的这个

    private HorizontalScrollView littleDonkeyIouStageView;// 分期显示
    private LinearLayout littleDonkeyIouStageAdd;
    private TextView littleDonkeyIouStageViewShowTv;

    private RelativeLayout limit_allmethod_layout;// 支付限制布局

    /**
     * Starts empty and is sent as the order id in the wait time and CTS pay requests.
     */
    private String vstOrderId = "";// 订单号
    /**
     * Remaining payment time in seconds. It is filled from the cash refund value, from the order
     * model, or with the 1800-second fallback.
     */
    private int seconds;// 秒数
    private OrderPayPresenter mOrderPayPresenter;
    private View mLayoutView;

    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {
        private String payUrl;

        WapPayClickListener(String payUrl1) {
            payUrl = payUrl1;
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Every click handler here brackets its work with onClickEventEnter/onClickEventExit
            // and then calls trackViewOnClick. Keep that order when adding work to a handler so
            // timing and click tracking stay paired.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The empty second argument and the fixed channel title are passed as they stand for
            // this credit channel.
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    /**
     * Every cast must match the view type in the layout, or it throws ClassCastException.
     * findViewById returns null for an id missing from the layout, and several results are used at
     * once below, which would then fail with NullPointerException.
     */
    private void initViews(View v) {
        resour_notice = (RelativeLayout) v.findViewById(R.id.resour_notice);
        pay_notice_images = (ImageView) v.findViewById(R.id.pay_notice_images);
        pay_notice = (TextView) v.findViewById(R.id.pay_notice);
        resour_notice_child = (RelativeLayout) v.findViewById(R.id.resour_notice_child);
        pay_notice_one = (TextView) v.findViewById(R.id.pay_notice_one);
        pay_notice_two = (TextView) v.findViewById(R.id.pay_notice_two);
        pay_notice_three = (TextView) v.findViewById(R.id.pay_notice_three);
        pay_notice_fours = (TextView) v.findViewById(R.id.pay_notice_fours);

        detail_layout = (RelativeLayout) v.findViewById(R.id.detail_layout);
        orderIdTv = (TextView) v.findViewById(R.id.orderId);
        orderMoney = (TextView) v.findViewById(R.id.orderMoney);
        playtimetv = (TextView) v.findViewById(R.id.order_playtime_tv);
        ImageView jiantou = (ImageView) v.findViewById(R.id.jiantou);
        // The arrow next to the order summary is always hidden on this page.
        jiantou.setVisibility(View.GONE);
        lvmmpay_layout = (RelativeLayout) v.findViewById(R.id.lvmmpay_layout);
        pay_order_layout = (LinearLayout) v.findViewById(R.id.pay_order_layout);
        countdownlayout = (RelativeLayout) v.findViewById(R.id.lvmmpay_countdown_layout);
        order_countdown = (TextView) v.findViewById(R.id.order_countdown);
        bonus_layout = (RelativeLayout) v.findViewById(R.id.bonus_layout);
        bonus_check = (ImageView) v.findViewById(R.id.bonus_check);
        bonus_money = (TextView) v.findViewById(R.id.bonus_money);
        bonus_notice = (TextView) v.findViewById(R.id.bonus_notice);
        cunkuan_layout = (RelativeLayout) v.findViewById(R.id.cunkuan_layout);
        cunkuan_notice = (TextView) v.findViewById(R.id.cunkuan_notice);
        cunkuan_money = (TextView) v.findViewById(R.id.cunkuan_money);
        cunkuan_check = (ImageView) v.findViewById(R.id.cunkuan_check);
        mGiftCardLayout = v.findViewById(R.id.gift_card_layout);
        mGiftCardMoneyTv = (TextView) v.findViewById(R.id.gift_card_money);
        mGiftCardNoticeTv = (TextView) v.findViewById(R.id.gift_card_notice);
        pay_methods_layout = (LinearLayout) v.findViewById(R.id.pay_methods_layout);
        pay_check_layout = (LinearLayout) v.findViewById(R.id.pay_check_layout);
        android_pay_layout = (LinearLayout) v.findViewById(R.id.android_pay_layout);
        summib_layout = (LinearLayout) v.findViewById(R.id.v7public_all_layout);
        v740public_money = (TextView) v.findViewById(R.id.v740public_money);
        TextView bt2 = (TextView) v.findViewById(R.id.v7public_tvamount);
        // The amount text in the shared bottom bar is hidden; the amount is shown by other views.
        bt2.setVisibility(View.GONE);
        v740hotel_moneyshow = (TextView) v.findViewById(R.id.v740hotel_moneyshow);
        submit_order = (TextView) v.findViewById(R.id.v7public_tvsummit);
        submit_order.setText("确认支付");
        gomain_layout = (RelativeLayout) v.findViewById(R.id.gomain_layout);
        additionalDetail_tv = (TextView) v.findViewById(R.id.additionalDetail_tv);
        limit_allmethod_layout = (RelativeLayout) v.findViewById(R.id.limit_allmethod_layout);
        // The call listener gets the activity and the root view, so it can act on views outside
        // the limit layout itself.
        v.findViewById(R.id.limit_allmethod_layout_call).setOnClickListener(new LimitAllMethodCallListener(getActivity(), v));

        plane_detail_layout = (RelativeLayout) v.findViewById(R.id.plane_detail_layout);

        pay_gradation_layout = (LinearLayout) v.findViewById(R.id.pay_gradation_layout);
        hotelorder_detail_layout = (RelativeLayout) v.findViewById(R.id.hotelorder_detail_layout);

        // *更多支付方式
        more_payment_layout = (LinearLayout) v.findViewById(R.id.more_payment_layout);
        orderinfo_v750one = (RelativeLayout) v.findViewById(R.id.orderinfo_v750one);// 名称金额控件
        orderMoney_v750two = (TextView) v.findViewById(R.id.orderMoney_v750two);
        jiantou_v750two = (ImageView) v.findViewById(R.id.jiantou_v750two);
        open_orderinfo_v750 = (RelativeLayout) v.findViewById(R.id.open_orderinfo_v750);// 打开订单总价格明细
        vstplayer_tipsll = (LinearLayout) v.findViewById(R.id.vstpeopleplay_tipsll);
        player_tipstv762 = (TextView) v.findViewById(R.id.vstpeopleplay_tipstvtwo);
        presell_paytypetv = (TextView) v.findViewById(R.id.presell_paytypetv);
        orderMoney_layout = (RelativeLayout) v.findViewById(R.id.orderMoney_layout);
        playtime_qipiao = (TextView) v.findViewById(R.id.order_playtime_qipiaotv);

        order_stand_areas = (RelativeLayout) v.findViewById(R.id.order_stand_areas);
        qipiao_orderItem_790 = (LinearLayout) v.findViewById(R.id.qipiao_orderItem_790);// 景点门票

        traffic_conarea = (LinearLayout) v.findViewById(R.id.order_traffic_conarea);

        trainOrderLayout = (LinearLayout) v.findViewById(R.id.trainOrderLayout);
        orderIdLayout = (RelativeLayout) v.findViewById(R.id.orderId_layout);
        orderNameLayout = (RelativeLayout) v.findViewById(R.id.order_goodname_layout);
        // *国际机票
        mInternationalView = (RelativeLayout) v.findViewById(R.id.international_ticket_view);

        // *巴士，拼车，vip
        trafficBusView = (RelativeLayout) v.findViewById(R.id.trafficBusView);
        amusementLayout = (RelativeLayout) v.findViewById(R.id.amusementLayout);
        amusementMoney = (TextView) v.findViewById(R.id.amusementMoney);
        amusementNotice = (TextView) v.findViewById(R.id.amusementNotice);
        amusementCheck = (ImageView) v.findViewById(R.id.amusementCheck);


        trafficCarView = (RelativeLayout) v.findViewById(R.id.trafficCarView);
        trafficVipView = (RelativeLayout) v.findViewById(R.id.trafficVipView);
        rentCarView = (RelativeLayout) v.findViewById(R.id.rentCarView);

        firstSwimPayLayout = (RelativeLayout) v.findViewById(R.id.firstSwimPayLayout);
        immediatePaymentLayout = (RelativeLayout) v.findViewById(R.id.immediatePaymentLayout);
        firstSwimPayOneIv = (ImageView) v.findViewById(R.id.firstSwimPayOneIv);
        immediatePaymentCheckIv = (ImageView) v.findViewById(R.id.immediatePaymentCheckIv);
        firstSwimPayOneTitle = (TextView) v.findViewById(R.id.firstSwimPayOneTitle);
        firstSwimPayOneRecommend = (TextView) v.findViewById(R.id.firstSwimPayOneRecommend);
        firstSwimPayRightIv = (ImageView) v.findViewById(R.id.firstSwimPayRightIv);

        orderMoneyNsV819Tv = (TextView) v.findViewById(R.id.orderMoneyNsV819Tv);
        two_bottom_layouts = (LinearLayout) v.findViewById(R.id.two_bottom_layouts);

        orderMoneyNsV819Tv = (TextView) v.findViewById(R.id.orderMoneyNsV819Tv);

        lvShellsLayout = (RelativeLayout) v.findViewById(R.id.lvShellsLayout);
        lvShellsMoney = (TextView) v.findViewById(R.id.lvShellsMoney);
        lvShellsCheck = (ImageView) v.findViewById(R.id.lvShellsCheck);
        lvShellsNotice = (TextView) v.findViewById(R.id.lvShellsNotice);
        littleDonkeyIouLayout = (LinearLayout) v.findViewById(R.id.littleDonkeyIouLayout);
        littleDonkeyIouShow = (RelativeLayout) v.findViewById(R.id.littleDonkeyIouShow);
        littleDonkeyIouMoney = (TextView) v.findViewById(R.id.littleDonkeyIouMoney);
        littleDonkeyIouNotice = (TextView) v.findViewById(R.id.littleDonkeyIouNotice);
        littleDonkeyIouCheck = (ImageView) v.findViewById(R.id.littleDonkeyIouCheck);


        littleDonkeyIouClick = (RelativeLayout) v.findViewById(R.id.littleDonkeyIouClick);
        littleDonkeyIouClickBtn = (TextView) v.findViewById(R.id.littleDonkeyIouClickBtn);

        bonus_line = v.findViewById(R.id.bonus_line);// 每一行分割线
        deposit_line = v.findViewById(R.id.deposit_line);
        amusement_line = v.findViewById(R.id.amusement_line);
        littleDonkeyIouLine = v.findViewById(R.id.littleDonkeyIouLine);
        littleDonkeyIouStageView = (HorizontalScrollView) v.findViewById(R.id.littleDonkeyIouStageView);
        littleDonkeyIouStageAdd = (LinearLayout) v.findViewById(R.id.littleDonkeyIouStageAdd);
        littleDonkeyIouStageViewShowTv = (TextView) v.findViewById(R.id.littleDonkeyIouStageViewShowTv);
        littleDonkeyTopTips = (LinearLayout) v.findViewById(R.id.littleDonkeyTopTips);

    }

    // 初始化
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        defaultValue();// 初始化默认值
        AliPayResultUtil.init(getActivity());
        viewSetOnClick();// 设置控件的点击事件
        // The countdown and the category check below both dereference vstOrderDetailModel and
        // mOrderPayPresenter. Both must therefore be non-null by this point, after defaultValue()
        // has run.
        dealCountDown(0);
        showResponseOrderDetail();
        // The cash pay pass check runs only for categories that do not skip it. This is the same
        // skipsCashPayPass rule that keeps those categories on the local countdown.
        if (!PayCategoryUtils.skipsCashPayPass(vstOrderDetailModel.getFatherCategoryCode())) {
            decideCashPayPass();
        }
    }

    /**
     * Public so the cash pay pass check can be run again from outside onActivityCreated; it only
     * delegates to the presenter.
     */
    public void decideCashPayPass() {
        mOrderPayPresenter.checkCashPayPass(getActivity());
    }

    private void viewSetOnClick() {
        gomain_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Returns to the home screen with the fixed argument 0.
                PayCategoryUtils.goHome(getActivity(), 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });// 返回首页

        submit_order.setOnClickListener(submitListener);
        bonus_layout.setOnClickListener(bonusListener);
        cunkuan_layout.setOnClickListener(depositListener);
        amusementLayout.setOnClickListener(amusementClick);
        lvShellsLayout.setOnClickListener(lvShellsListener);
        mGiftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gotoUseGiftCard();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstSwimPayOneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The confirm handler of this dialog only records instrumentation events and
                // changes no state, so the dialog is purely informational.
                new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).show(mLayoutView, 0, "1");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstSwimPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Without CTS pay permission the user gets an explanatory dialog and no request is
                // sent. Otherwise the request is sent only after the user confirms in the
                // description dialog.
                if (!vstOrderDetailModel.canUseCtsPay) {
                    useCtsPayDialog();
                } else {
                    new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The progress dialog is shown before the request starts, so it is
                            // already visible when the presenter reports back.
                            dialogShow();
                            mOrderPayPresenter.requestCtsPay(getActivity(), vstOrderId, queryTypes);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).show(mLayoutView, 0, "2");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        immediatePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Shows the regular pay channel list inside lvmmpay_layout instead of starting a
                // direct payment.
                showPayChannelView(lvmmpay_layout);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        littleDonkeyIouLayout.setOnClickListener(littleDonkeyClick);
    }

    // 处理倒计时
    private void dealCountDown(int from) {
        String orderSubCategory;
        // When the order cannot be paid online, no timer is started or requested and the countdown
        // area is hidden.
        if (vstOrderDetailModel.orderCanToPay()) {
            orderSubCategory = vstOrderDetailModel.getFatherCategoryCode();
            if (PayCategoryUtils.isCashRefundCategory(orderSubCategory)) {
                try {
                    // If reading the cash refund value throws for any reason, the countdown falls
                    // back to 1800 seconds, i.e. 30 minutes, instead of leaving seconds at its
                    // previous value.
                    seconds = (int) vstOrderDetailModel.getCashRefund();
                } catch (Exception e) {
                    seconds = 1800;
                }
                // The "onActivityCreated" tag is passed whatever the value of from, so it does not
                // identify the real caller.
                dealWaitPayTime(from, "onActivityCreated");
            } else if (!PayCategoryUtils.skipsCashPayPass(orderSubCategory) && !iNewRetail() && !PayCategoryUtils.isCarpool(orderSubCategory)
                    && !PayCategoryUtils.isVipTraffic(orderSubCategory) && !PayCategoryUtils.isRentCar(orderSubCategory) && !PayCategoryUtils.isBus(orderSubCategory)
                    && !PayCategoryUtils.isAmusement(orderSubCategory) && !PayCategoryUtils.isFlight(orderSubCategory) && !PayCategoryUtils.isInternationalFlight(orderSubCategory) &&
                    !PayCategoryUtils.isLocalCountdownType(queryTypes)) {
                // 剩余支付时间由服务端查询
                String routeType = PayCategoryUtils.isTrain(orderSubCategory) ? ORDER_CATEGORY.CATEGORY_TRAFFIC_TRAIN.getCode() : "";
                mOrderPayPresenter.requestWaitPayTime(getActivity(), vstOrderId, routeType, from);
            } else {
                // The countdown length comes straight from the order model here, with no server
                // round trip.
                seconds = vstOrderDetailModel.getSeconds();
                dealWaitPayTime(from, "onActivityCreated");// 计时器
            }
        } else {
            //不能进行在线支付，隐藏倒计时
            AliPayResultUtil.hideCountdown(countdownlayout);
        }
    }

}
