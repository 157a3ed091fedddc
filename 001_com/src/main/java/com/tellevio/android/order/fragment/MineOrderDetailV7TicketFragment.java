/*
 * Shows the detail screen for one ticket order and drives the actions a user can take from it. The
 * fragment gets the order bean, its id and its business type from its arguments, and caches its
 * views once. showOrder then fills every section from the bean: line items, fee rows, totals,
 * action buttons, location, people lists and gift offers. Button listeners hand off to payment,
 * refund, cancellation, certificate resend, map, nearby and product screens. Refund and pay set
 * needRefresh so that onResume reloads the order through reloadData, and the resend button shares
 * its countdown state with the CountDown singleton.
 */
package com.tellevio.android.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.activity.NearbyActivity;
import com.tellevio.android.activity.OnLineBackMoneyActivity;
import com.tellevio.android.activity.ReSendCertActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.order.activity.RequestRefundActivity;
import com.tellevio.android.order.util.PromBuyView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.base.ClientOrdOrderAmountItemVo;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.bean.dest.ClientComCoordinateVo;
import com.alsaria.base.bean.dest.ClientDestContentVo;
import com.alsaria.resource.dest.ClientDestVo;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LifecycleUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.PhonePopupWindow;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Ticket order fragment that acts as a DestroyChecker through the destroyed flag. It needs
 * arguments holding "orderId", "bizType" and a serialized "orderdetailbean". The bean is read in
 * onCreate and drawn in onActivityCreated, so it must be present before the view is built.
 */
public class MineOrderDetailV7TicketFragment extends OrderDetailBaseFragment implements LifecycleUtil.DestroyChecker {
    private View rootView;
    /**
     * Order currently shown. It starts as the argument bean and is replaced by each successful
     * detail reload. getServicePhone, share, refreshSendCertButton and the map listener read this
     * field directly instead of taking the order as a parameter.
     */
    private RopBaseOrderResponse orderResponse;
    private String orderId;
    private String bizType;
    /**
     * Inflater saved in onCreateView. showOrder, the fee-row helpers, addPassItem and
     * createPersonView all inflate their rows with it, so none of them may run before
     * onCreateView.
     */
    private LayoutInflater inflater;

    private RelativeLayout productAddressLayout, productTimeLayout;
    private LinearLayout addressLayout;
    private LinearLayout sumPriceLayout;
    private TextView durationText, productAddressText;
    private TextView addressText;
    private LinearLayout orderItemLayout, contactLayout, playPeopleLayout, emergencyLayout,
            contactAddLayout, playPeopleAddLayout, emergencyAddLayout, promBuyLayout, promBuyAddLayout, itemLayout750;
    private Button refundButton, ticketButton, mapButton;
    private View line5, line3, line6, trackView, line5New;

    /**
     * Per-type counters for people rows, reset to zero at the start of each people pass in
     * showOrder. The value passed to createPersonView is the row's index within its type, and that
     * index decides whether the row shows its divider.
     */
    int contactCount = 0;
    int travellerCount = 0;
    int emergencyCount = 0;
    private TextView sumMoneyText;
    private Button buyButton;

    LinearLayout passInfoLayout;
    private LinearLayout passInfoAddLayout;
    private Button sendCertButton;
    private LoadingLayout1 loadingLayout;
    /**
     * Set by the refund and pay listeners before they leave for another screen. onResume consumes
     * it and reloads the order once.
     */
    private boolean needRefresh = false;
    private boolean destroyed;

    public MineOrderDetailV7TicketFragment() {
        super();
        // References AntilazyLoad when ClassVerifier asks for it
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Tracks the page and reads the arguments before any view exists, so orderResponse is ready
     * when initViews calls getServicePhone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.trackPage(getActivity(), "门票订单");
        initParams();
    }

    /**
     * Requires fragment arguments; getString on a null bundle would throw. The tail code is used
     * only for page tracking.
     */
    private void initParams() {
        Bundle bundle = getArguments();
        orderId = bundle.getString("orderId");
        bizType = bundle.getString("bizType");
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
        LogUtil.log("OrderDetatil Ticket initParams() id:" + orderId + ",,biz:" + bizType + ",,mineOrder:" + orderResponse);
        AppUtil.trackPageTailCode(getActivity(), "门票订单", bundle.getString("tailCode"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent, so the container's layout params are not applied to the root.
        // initViews then caches the views that showOrder fills later.
        rootView = inflater.inflate(R.layout.mine_order_detail_ticket_v7, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Finds and caches the views. Only the share and phone areas get listeners here, because they
     * do not depend on the drawn order; every other listener is attached in showOrder, which can
     * run more than once. The phone number comes from getServicePhone, which reads orderResponse,
     * so initParams must already have run.
     */
    private void initViews(View layout) {
        trackView = layout.findViewById(R.id.fl_order_track);
        orderItemLayout = (LinearLayout) layout.findViewById(R.id.orderItem_v7);
        loadingLayout = (LoadingLayout1) layout.findViewById(R.id.load_view);
        contactLayout = (LinearLayout) layout.findViewById(R.id.order_peoples_layout_v7);
        contactAddLayout = (LinearLayout) layout.findViewById(R.id.order_peoples_add_v7);
        playPeopleLayout = (LinearLayout) layout.findViewById(R.id.order_playpeople_layout_v7);
        playPeopleAddLayout = (LinearLayout) layout.findViewById(R.id.order_playpeople_add_v7);
        emergencyLayout = (LinearLayout) layout.findViewById(R.id.order_emergency_layout_v7);
        emergencyAddLayout = (LinearLayout) layout.findViewById(R.id.order_emergency_add_v7);
        refundButton = (Button) layout.findViewById(R.id.refund_v7);
        line5 = layout.findViewById(R.id.line_five);

        passInfoLayout = (LinearLayout) layout.findViewById(R.id.order_passinfo_layout_v7);
        // The pass section starts hidden; showPassInfos fills only its inner container
        // passInfoAddLayout.
        passInfoLayout.setVisibility(View.GONE);
        passInfoAddLayout = (LinearLayout) layout.findViewById(R.id.order_passinfo_add_v7);

        line3 = layout.findViewById(R.id.line_three);
        addressLayout = (LinearLayout) layout.findViewById(R.id.order_address_layout_v7);
        addressText = (TextView) layout.findViewById(R.id.order_address_tv_v7);

        productTimeLayout = (RelativeLayout) layout.findViewById(R.id.order_product_time_v7);
        durationText = (TextView) layout.findViewById(R.id.tv_show_duration);
        productAddressLayout = (RelativeLayout) layout.findViewById(R.id.order_product_address_v7);
        productAddressText = (TextView) layout.findViewById(R.id.order_product_addresstv_v7);

        mapButton = (Button) layout.findViewById(R.id.order_gomap_btn);
        ticketButton = (Button) layout.findViewById(R.id.order_goticket_btn);

        buyButton = (Button) layout.findViewById(R.id.oncegobuy750);

        line5New = layout.findViewById(R.id.line_five_new);
        line6 = layout.findViewById(R.id.line_six);
        RelativeLayout shareLayout = (RelativeLayout) layout.findViewById(R.id.order_share_area_v7);
        TextView shareTitle = (TextView) layout.findViewById(R.id.order_sharetitle_v7);
        shareLayout.setOnClickListener(new ShareClickListener());
        shareTitle.setOnClickListener(new ShareClickListener());

        RelativeLayout phoneLayout = (RelativeLayout) layout.findViewById(R.id.order_phone_area_v7);
        TextView phoneTitle = (TextView) layout.findViewById(R.id.order_phonetitle_v7);
        TextView phoneNum = (TextView) layout.findViewById(R.id.order_phonenum_v7);
        phoneNum.setText(getServicePhone());
        phoneLayout.setOnClickListener(new PhoneClickListener());
        phoneTitle.setOnClickListener(new PhoneClickListener());
        phoneNum.setOnClickListener(new PhoneClickListener());

        sumPriceLayout = (LinearLayout) layout.findViewById(R.id.ll_show_total_price_gradation);
        sumMoneyText = (TextView) layout.findViewById(R.id.order_sum_money_gradation);

        promBuyLayout = (LinearLayout) layout.findViewById(R.id.order_prombuy_layout_v7);
        promBuyAddLayout = (LinearLayout) layout.findViewById(R.id.order_prombuy_add_v7);

        itemLayout750 = (LinearLayout) layout.findViewById(R.id.orderItem_v750);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log("OrderDetatil Ticket  onActivityCreated()...");
        // Cleared before the first draw so the first onResume does not reload an order that was
        // just drawn. The argument bean is drawn directly and must be non-null.
        needRefresh = false;
        showOrder(orderResponse);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("OrderDetatil Ticket  onResume()...");
        // The flag is cleared before the request, so one return from payment or refund triggers
        // exactly one reload.
        if (needRefresh) {
            needRefresh = false;
            reloadData();
        }
    }

    /**
     * Fetches the order again by orderId and bizType through the loading layout.
     * dispatchPaySuccessData has the branch that parses a MINE_ORDER_DETAIL reply and redraws the
     * screen.
     */
    private void reloadData() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("bizType", bizType);
        loadingLayout.load(ApiPaths.RequestType.MINE_ORDER_DETAIL, params, new OrderDetailRequestCallback(this));
    }

    @Override
    public void onDestroy() {
        LogUtil.log("OrderDetatil Ticket  onDestroy()...");
        // Set before super, so isDestroyed reports true from this point on.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Redraws the whole screen from one order. It runs on the first show and after each successful
     * reload, so each dynamic container is cleared with removeAllViews before rows are added;
     * otherwise a reload would stack duplicate rows. The order's status text, item list and person
     * list are used without null checks. Sections are filled in this order: status, items, fee
     * rows, totals, buttons, location, people, gift offers, then loadOrderData.
     */
    private void showOrder(final RopBaseOrderResponse ropBaseOrder) {
        //“追踪”按钮
        trackView.setOnClickListener(new OrderTrackClickListener(this, ropBaseOrder));

        // Pass info is requested again on every draw, keyed by the order id.
        requestPassInfo(ropBaseOrder.getOrderId());
        String orderNum = ropBaseOrder.getOrderId();
        TextView ordernumText = (TextView) rootView.findViewById(R.id.ordernum_v7);
        ordernumText.setText("订单号：" + orderNum);

        TextView statusTv = (TextView) rootView.findViewById(R.id.orderstatus_v7);
        statusTv.setText(ropBaseOrder.getZhViewOrderStatus().trim());

        // The status drives both the colour below and the buy-again button. CANCEL, PAYED and
        // COMPLETE are treated as finished states.
        String orderStatus = ropBaseOrder.getViewOrderStatus();
        if ("CANCEL".equals(orderStatus) || "PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus)) {
            statusTv.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            // A pending order is highlighted when paid through isPayToAlsaria() or when its payment
            // status is anything other than "UNPAY". An unpaid order paid elsewhere stays grey.
            if (ropBaseOrder.isPayToAlsaria() || !"UNPAY".equals(ropBaseOrder.getPaymentStatus())) {
                statusTv.setTextColor(Color.argb(255, 243, 0, 122));
            } else {
                statusTv.setTextColor(Color.argb(255, 120, 120, 120));
            }
        }

        RelativeLayout nameLayout = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
        nameLayout.setOnClickListener(new ShowProductDetail(ropBaseOrder));
        TextView nameText = (TextView) rootView.findViewById(R.id.order_name_v7);
        nameText.setText(ropBaseOrder.getProductName());
        nameText.setOnClickListener(new ShowProductDetail(ropBaseOrder));
        orderItemLayout.removeAllViews();
        RopOrderItemBaseVo orderItem = null;
        RelativeLayout relativeLayout = null;
        TextView shotName = null, amountAndQuantity = null, times = null, circusAT = null, enterStyleText = null, tvNotUseTime = null;
        LinearLayout singleMoreItem = null;
        int viewIndex = 0;
        // 2dp is converted to pixels once here and passed to addPromotionAmounts as the top margin
        // of each discount row.
        final int TOP_MARGIN = DisplayUtils.dpToPx(2);


        // Items are walked by index, and null entries are skipped without a row. Only the two
        // category codes below get custom content. A row for any other category is still added,
        // showing the layout's default texts and visibility.
        int size = ropBaseOrder.getOrderItemList().size();
        for (viewIndex = 0; viewIndex < size; viewIndex++) {
            orderItem = ropBaseOrder.getOrderItemList().get(viewIndex);
            if (orderItem != null) {
                singleMoreItem = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, null);
                relativeLayout = (RelativeLayout) singleMoreItem.findViewById(R.id.presell_numquan_layout);

                shotName = (TextView) singleMoreItem.findViewById(R.id.shotName);
                amountAndQuantity = (TextView) singleMoreItem.findViewById(R.id.amount_quantity);
                times = (TextView) singleMoreItem.findViewById(R.id.order_goods_times);
                circusAT = (TextView) singleMoreItem.findViewById(R.id.order_goods_acttime);
                enterStyleText = (TextView) singleMoreItem.findViewById(R.id.order_goods_enterstyle);
                //展示活动不适用
                tvNotUseTime = (TextView) singleMoreItem.findViewById(R.id.order_goods_notUseTime);


                // A ticket row shows the supplier goods name and price times quantity; for
                // example, a price text of 80 with quantity 2 reads ¥80×2. The play time comes
                // from one of two sources. An aperiodic ticket shows its date description plus the
                // optional not-applicable note. A dated ticket shows visit time and weekday and
                // always hides the note.
                if ("CATEGORY_TICKET".equals(orderItem.getCategoryCode())) {
                    relativeLayout.setPadding(0, 0, 0, 0);
                    shotName.setText(orderItem.getSuppGoodsName());
                    amountAndQuantity.setText("¥" + orderItem.getPriceYuan() + "×" + orderItem.getQuantity());
                    times.setVisibility(View.VISIBLE);
                    if (orderItem.isHasTicketAperiodic()) {
                        times.setText("游玩时间：" + orderItem.getTicketAperiodicDateDesc());
                        if (!TextUtils.isEmpty(orderItem.notUseTime)) {
                            tvNotUseTime.setVisibility(View.VISIBLE);
                            tvNotUseTime.setText(orderItem.notUseTime);
                        } else {
                            tvNotUseTime.setVisibility(View.GONE);
                        }
                    } else {
                        tvNotUseTime.setVisibility(View.GONE);
                        times.setText("游玩时间：" + orderItem.getVisitTime() + " " + orderItem.getWeekDay());
                    }
                    // The show session line and the entry method line each appear only when their
                    // text is non-empty.
                    if (TextUtils.isEmpty(orderItem.getCircusActTime())) {
                        circusAT.setVisibility(View.GONE);
                    } else {
                        circusAT.setVisibility(View.VISIBLE);
                        circusAT.setText("演出场次：" + orderItem.getCircusActTime());
                    }
                    if (TextUtils.isEmpty(orderItem.getEnterStyle())) {
                        enterStyleText.setVisibility(View.GONE);
                    } else {
                        enterStyleText.setVisibility(View.VISIBLE);
                        enterStyleText.setText("入园方式：" + orderItem.getEnterStyle());
                    }
                } else if ("CATEGORY_INSURANCE".equals(orderItem.getCategoryCode())) {
                    //小保险样式
                    relativeLayout.setPadding(0, AppInfoUtil.dpToPx(getActivity(), 5.0F), 0, AppInfoUtil.dpToPx(getActivity(), 5.0F));

                    // Insurance rows use the product name and 5dp of vertical padding on each
                    // side, instead of the ticket row's zero padding, and hide all four detail
                    // lines.
                    shotName.setText(orderItem.getProductName());
                    amountAndQuantity.setText("¥" + orderItem.getPriceYuan() + "×" + orderItem.getQuantity());
                    //小保险 没有这些内容
                    tvNotUseTime.setVisibility(View.GONE);
                    circusAT.setVisibility(View.GONE);
                    enterStyleText.setVisibility(View.GONE);
                    times.setVisibility(View.GONE);

                }

                orderItemLayout.addView(singleMoreItem);
            }
        }
        // Fee rows are rebuilt in a fixed order: express fee, discounts, then payment reduction.
        // When none of the three adds a row, the container and its divider line3 are hidden
        // together. For example, an order with no express fee, no matching discount items and a
        // zero reduction leaves the child count at 0.
        itemLayout750.removeAllViews();
        //订单价格（含快递费）。如果快递费大于0，则显示快递费，否则不显示。
        addExpressPrice(ropBaseOrder, itemLayout750);
        //优惠活动。
        addPromotionAmounts(ropBaseOrder, itemLayout750, TOP_MARGIN);
        //支付下单立减
        addReduction(ropBaseOrder, itemLayout750);
        if (itemLayout750.getChildCount() == 0) {
            itemLayout750.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        } else {
            itemLayout750.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }


        TextView sumText = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
        // The payable amount is joined with "" to turn it into a string for
        // StringUtils.formatAmount.
        sumText.setText("¥" + StringUtils.formatAmount(ropBaseOrder.getOughtAmountYuan() + ""));
        // The staged price block appears only for a gradation order that is not a promoted order;
        // every other combination hides it. For example, isGradationOrder true with promotedOrder
        // false calls showGradationPrice, while promotedOrder true hides the block even for a
        // gradation order.
        if (!(AppUtil.isGradationOrder(ropBaseOrder) && !ropBaseOrder.promotedOrder)) {
            sumPriceLayout.setVisibility(View.GONE);
        } else {
            AppUtil.showGradationPrice(
                    sumPriceLayout,
                    ropBaseOrder,
                    sumMoneyText);
        }

        TextView textTextView = (TextView) rootView.findViewById(R.id.order_create_time_v7);
        textTextView.setText("下单时间：" + ropBaseOrder.getCreateTime());

        TextView payType = (TextView) rootView.findViewById(R.id.pay_type_v7);
        payType.setText("支付方式：" + ropBaseOrder.getZhPaymentTarget());

        LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);
        Button cancelBtn = (Button) rootView.findViewById(R.id.cancelorder_v7);
        Button payBtn = (Button) rootView.findViewById(R.id.gotopay_v7);
        sendCertButton = (Button) rootView.findViewById(R.id.can_send_certBtn_v7);
        // Counts the five action buttons: refund, cancel, pay, resend certificate and buy again.
        // Each hidden button decrements it, so 0 means no button is visible and the button bar and
        // line5 are hidden. For example, a cancelled order that cannot be refunded, cancelled,
        // paid or resent keeps only buy again, which leaves 1.
        int redundancy = 5;
        //退款按钮
        if (!ropBaseOrder.isShowRefundOnlineBtn() && !ropBaseOrder.allowNotRefundOnline) {
            // The refund button shows when the online refund button is enabled or when
            // allowNotRefundOnline is set. In the second case it is relabelled, and a tap only
            // shows the not-allowed tips (see refundOrder).
            refundButton.setVisibility(View.GONE);
            redundancy--;
        } else {
            refundButton.setVisibility(View.VISIBLE);
            if (ropBaseOrder.allowNotRefundOnline) {
                refundButton.setText("不可退款");
            }
            // The grey background is used only for a grey-flagged order of business type BIZ_VST.
            // Other business types keep the normal background even when isGreyBtn is true.
            if (ropBaseOrder.isGreyBtn() && "BIZ_VST".equals(ropBaseOrder.getBizType())) {
                DisplayUtils.setBackground(refundButton, R.drawable.v7_order_anoclick);
            } else {
                DisplayUtils.setBackground(refundButton, R.drawable.mine_v7order_gopay);
            }
            refundButton.setOnClickListener(new refundOrder(ropBaseOrder));
        }
        //取消按钮
        if (ropBaseOrder.isCanCancel()) {
            cancelBtn.setVisibility(View.VISIBLE);
            // confirmOnly is the gradation flag, so a gradation order gets a different dialog text
            // and only a confirm button.
            cancelBtn.setOnClickListener(new CancelOrderListner(ropBaseOrder, AppUtil.isGradationOrder(ropBaseOrder)));
            cancelBtn.setText("取消订单");
        } else {
            cancelBtn.setVisibility(View.GONE);
            redundancy--;
        }
        //去支付按钮
        if (ropBaseOrder.isCanToPay() && ropBaseOrder.isPayToAlsaria()) {
            // The pay button is active only when the order can be paid and is paid through
            // isPayToAlsaria().
            payBtn.setVisibility(View.VISIBLE);
            payBtn.setText("去支付");
            DisplayUtils.setBackground(payBtn, R.drawable.mine_v7order_gopay);
            payBtn.setOnClickListener(new BookOrderPay(ropBaseOrder));
        } else if (!ropBaseOrder.isCanToPay() && ropBaseOrder.isNeedResourceConfirm() && ropBaseOrder.resourceConfirming() && ropBaseOrder.isPayToAlsaria()) {
            // Resource confirmation is still in progress: the pay button stays visible with the
            // grey background, and no listener is set on it here. Because it is visible,
            // redundancy is not decremented.
            payBtn.setVisibility(View.VISIBLE);
            payBtn.setText("去支付");
            DisplayUtils.setBackground(payBtn, R.drawable.v7_order_anoclick);
        } else if (ropBaseOrder.isCanToPay() && ropBaseOrder.isNeedResourceConfirm() && ropBaseOrder.resourceFonfirmLack()) {
            // A payable order whose resource confirmation reports a shortage, a finished order and
            // every remaining case all hide the pay button and count it as hidden.
            payBtn.setVisibility(View.GONE);
            redundancy--;
        } else if ("PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus)) {
            payBtn.setVisibility(View.GONE);
            redundancy--;
        } else {
            payBtn.setVisibility(View.GONE);
            redundancy--;
        }
        //重发凭证按钮
        if (ropBaseOrder.isCanSendCert()) {
            // refreshSendCertButton makes the button visible and picks the countdown or the normal
            // state. It reads orderResponse rather than ropBaseOrder.
            refreshSendCertButton();
        } else {
            sendCertButton.setVisibility(View.GONE);
            redundancy--;
        }
        //再次购买按钮
        if ("CANCEL".equals(orderStatus) || "PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus)) {
            // Buy again uses ShowProductDetail, so it opens the same product page as the name
            // area. Its listener is set whatever the status.
            buyButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.GONE);
            redundancy--;
        }
        buyButton.setOnClickListener(new ShowProductDetail(ropBaseOrder));
        if (redundancy == 0) {
            btnLayout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
        }


        // The location section comes from the order's destination; showLocation handles missing
        // coordinates and missing text.
        showLocation(ropBaseOrder);

        //显示联系人信息
        contactAddLayout.removeAllViews();
        // Counters are reset together with their containers because showOrder can run again after
        // a reload. Persons whose type is not CONTACT, TRAVELLER or EMERGENCY are skipped. Each
        // row is added at MATCH_PARENT width with the counter value before the increment, so the
        // first row of each type gets index 0.
        contactCount = 0;
        playPeopleAddLayout.removeAllViews();
        travellerCount = 0;
        emergencyAddLayout.removeAllViews();
        emergencyCount = 0;
        LinearLayout personLayout = null;
        for (RopOrdPersonBaseVo orderPerson : ropBaseOrder.getOrderPersonList()) {
            if ("CONTACT".equals(orderPerson.getPersonType())) {
                personLayout = createPersonView(orderPerson, contactCount);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contactAddLayout.addView(personLayout, lp);
                contactCount++;
            } else if ("TRAVELLER".equals(orderPerson.getPersonType())) {
                personLayout = createPersonView(orderPerson, travellerCount);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                playPeopleAddLayout.addView(personLayout, lp);
                travellerCount++;
            } else if ("EMERGENCY".equals(orderPerson.getPersonType())) {
                personLayout = createPersonView(orderPerson, emergencyCount);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                emergencyAddLayout.addView(personLayout, lp);
                emergencyCount++;
            }
        }

        // A section header stays visible only when at least one row of its type was added.
        if (contactCount <= 0) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
        }
        if (travellerCount <= 0) {
            playPeopleLayout.setVisibility(View.GONE);
        } else {
            playPeopleLayout.setVisibility(View.VISIBLE);
        }
        if (emergencyCount <= 0) {
            emergencyLayout.setVisibility(View.GONE);
        } else {
            emergencyLayout.setVisibility(View.VISIBLE);
        }

        //促销买赠信息
        if (ropBaseOrder.getPromBuyPresentList() != null && ropBaseOrder.getPromBuyPresentList().size() > 0) {
            // Gift offers are drawn by one PromBuyView built from the list. A null list and an
            // empty list both hide the section.
            promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView promBuyView = new PromBuyView(getActivity(), ropBaseOrder.getPromBuyPresentList());
            promBuyAddLayout.removeAllViews();
            promBuyAddLayout.addView(promBuyView);
        } else {
            promBuyLayout.setVisibility(View.GONE);
        }

        // Called last, after every section above has been filled.
        loadOrderData(ropBaseOrder);
    }

    /**
     * Adds one fee row only when the total express price is above zero; zero or a negative value
     * adds nothing. Its margins are a raw 3 pixels top and bottom, not dp, and the price is
     * formatted with DialogUtil.formatPrice.
     */
    private void addExpressPrice(RopBaseOrderResponse order, LinearLayout parent) {
        double expressPrice = order.getTotalExpressPrice();
        if (expressPrice > 0) {
            RelativeLayout singleArea = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 3, 0, 3);
            TextView shotName = (TextView) singleArea.findViewById(R.id.shotName);
            TextView amount = (TextView) singleArea.findViewById(R.id.amount_quantity);
            shotName.setText("快递费");
            amount.setText("¥" + DialogUtil.formatPrice(expressPrice));
            parent.addView(singleArea, params);
        }
    }


    /**
     * Adds one row per amount item of type PROMOTION_PRICE or COUPON_PRICE, labelled as a
     * promotion or a coupon, with the amount prefixed by a minus sign. Items of other types reach
     * continue after their view was inflated, so that view is never attached. A null or empty list
     * adds nothing. For example, a list holding one coupon item and one item of another type adds
     * exactly one row.
     */
    private void addPromotionAmounts(RopBaseOrderResponse order, LinearLayout parent, int top) {
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = order.getClientOrdOrderAmountItemVoList();
        if (clientOrdOrderAmountItemVoList != null && clientOrdOrderAmountItemVoList.size() > 0) {
            for (ClientOrdOrderAmountItemVo vo : clientOrdOrderAmountItemVoList) {
                RelativeLayout singleArea = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, top, 0, 0);
                TextView shotName = (TextView) singleArea.findViewById(R.id.shotName);
                TextView amount = (TextView) singleArea.findViewById(R.id.amount_quantity);
                String amountType = vo.getOrderAmountType();
                if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(amountType)) {
                    shotName.setText("优惠活动");
                } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(amountType)) {
                    shotName.setText("优惠券");
                } else {
                    continue;
                }
                amount.setText("-¥" + vo.getItemAmountYuan());
                parent.addView(singleArea, params);
            }
        }
    }

    private void addReduction(RopBaseOrderResponse order, LinearLayout parent) {
        // Only a reduction above zero adds a row; it is shown as a negative amount with the same
        // raw 3-pixel margins as the express row.
        if (order.payVerticalReduction > 0) {
            RelativeLayout singleArea = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 3, 0, 3);
            TextView shotName = (TextView) singleArea.findViewById(R.id.shotName);
            TextView amount = (TextView) singleArea.findViewById(R.id.amount_quantity);
            shotName.setText("支付立减");
            amount.setText("-¥" + StringUtils.formatAmount(order.payVerticalReduction + ""));
            parent.addView(singleArea, params);
        }
    }

    /**
     * GET request keyed by the order id alone; the callback is built with this fragment.
     */
    private void requestPassInfo(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        RequestManager.get(getActivity(), ApiPaths.RequestType.MINE_ORDER_VST_PASS, params, new PassInfoRequestCallback(this));
    }

    /**
     * Clears the old pass rows, then adds at most one row. The loop adds models.get(0) on its
     * first pass and then ends, either naturally when the size is 1 or through break when the size
     * is larger. So only the first model is ever shown. An empty list adds nothing, and the list
     * itself must be non-null.
     */
    private void showPassInfos(List<QRCodeItemModel> models) {
        passInfoAddLayout.removeAllViews();
        int size = models.size();
        for (int i = 0; i < size; i++) {
            addPassItem(models.get(0));
            if (size > 1) {
                break;
            }
        }
    }

    /**
     * A null model adds nothing. The status text is always hidden, and the entry code and validity
     * lines appear only when their text is non-empty. Both the title and the detail area open the
     * pass through PdfClickListener, which chooses between a PDF download and the QR code screen
     * by the model's flag.
     */
    private void addPassItem(final QRCodeItemModel model) {
        if (model == null) {
            return;
        }

        LinearLayout passView = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_passitem, null);
        TextView nameText = (TextView) passView.findViewById(R.id.order_passname_v7);
        TextView statusText = (TextView) passView.findViewById(R.id.order_passstatus_v7);
        RelativeLayout detailLayout = (RelativeLayout) passView.findViewById(R.id.order_passdetail_v7);
        TextView detailText = (TextView) passView.findViewById(R.id.order_passtitle_v7);
        TextView codeText = (TextView) passView.findViewById(R.id.order_passcode_v7);
        TextView dateText = (TextView) passView.findViewById(R.id.order_passtimes_v7);

        nameText.setText(model.productName);
        statusText.setVisibility(View.GONE);
        if (StringUtils.isEmpty(model.addCode)) {
            codeText.setVisibility(View.GONE);
        } else {
            codeText.setVisibility(View.VISIBLE);
            codeText.setText("入园码：" + model.addCode);
        }
        if (StringUtils.isEmpty(model.validTime)) {
            dateText.setVisibility(View.GONE);
        } else {
            dateText.setVisibility(View.VISIBLE);
            dateText.setText("有效期至：" + model.validTime);
        }
        detailText.setOnClickListener(new PdfClickListener(model.orderId, model.codeImagePdfFlag, model.fileId));
        detailLayout.setOnClickListener(new PdfClickListener(model.orderId, model.codeImagePdfFlag, model.fileId));

        passInfoAddLayout.addView(passView);
    }

    /**
     * Without a destination, the whole address block is hidden and no map or nearby listener is
     * set. Otherwise the coordinates default to 0 and the address to empty, and the map and nearby
     * listeners receive those defaults. Zero coordinates make the map listener show a toast
     * instead of opening the map.
     */
    private void showLocation(final RopBaseOrderResponse ropBaseOrder) {
        double latitude = 0, longitude = 0;
        String address = "";

        ClientDestVo clientDestVo = ropBaseOrder.getClientDestVo();
        if (clientDestVo == null) {
            addressLayout.setVisibility(View.GONE);
            return;
        }

        addressText.setText(ropBaseOrder.getProductName());

        ClientComCoordinateVo clientComCoordinateVo = findBaiduCoordinate(clientDestVo);
        if (clientComCoordinateVo != null) {
            latitude = clientComCoordinateVo.getLatitude();
            longitude = clientComCoordinateVo.getLongitude();
        }

        // The opening time row and its divider line5New always share the same visibility.
        String openingTime = clientDestVo.getOpeningTime();
        if (StringUtils.isEmpty(openingTime)) {
            productTimeLayout.setVisibility(View.GONE);
            line5New.setVisibility(View.GONE);
        } else {
            productTimeLayout.setVisibility(View.VISIBLE);
            line5New.setVisibility(View.VISIBLE);
            durationText.setText(openingTime);
        }

        final ClientDestContentVo clientDestContentVo = clientDestVo.getClientDestContentVo();
        // The address row and its divider line6 are hidden when there is no content object or its
        // address is empty. The address passed to the map listener then stays empty.
        if (clientDestContentVo == null || StringUtils.isEmpty(clientDestContentVo.getAddress())) {
            productAddressLayout.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
        } else {
            productAddressLayout.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            address = clientDestContentVo.getAddress();
            productAddressText.setText(address);
        }
        mapButton.setOnClickListener(new MapLocationClickListener(latitude, longitude, address));
        ticketButton.setOnClickListener(new NearbyClickListener(latitude, longitude));

    }

    // Returns the Baidu coordinate; without one, the last coordinate of the list
    private ClientComCoordinateVo findBaiduCoordinate(ClientDestVo clientDestVo) {
        // Returns null when the list is null or empty; showLocation then keeps both coordinates at
        // 0.
        ClientComCoordinateVo result = null;
        List<ClientComCoordinateVo> clientComCoordinateVos = clientDestVo.getClientComCoordinateVos();
        if (clientComCoordinateVos != null) {
            for (ClientComCoordinateVo vo : clientComCoordinateVos) {
                result = vo;
                if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(vo.getCoordType())) {
                    break;
                }
            }
        }
        return result;
    }

    private void share() {
        // ShareUtils is built on the first tap and reused on later taps, so the content taken from
        // orderResponse at that moment stays in use. If the constructor throws, the error is
        // logged, nothing is shown, and the field stays null, so the next tap tries again.
        if (shareUtils == null) {
            String shareContent;
            // The content choice compares the root view's id with R.id.weibo_share; any other id
            // uses the getShareWeiXinContent text.
            if (rootView.getId() == R.id.weibo_share) {
                shareContent = orderResponse.getShareWeiBoContent();
            } else {
                shareContent = orderResponse.getShareWeiXinContent();
            }
            String imgURL = orderResponse.getImage();
            Bundle extras = new Bundle();
            extras.putString("productURL", orderResponse.getWapUrl());
            extras.putString("shareTitle", orderResponse.getShareContentTitle());
            extras.putString("shareContent", shareContent);
            extras.putString("shareImage_url", imgURL);
            extras.putString("productType", QueryType.ProductType.TICKET.getValue());
            try {
                shareUtils = new ShareUtils(getActivity(), extras);
            } catch (Exception e) {
                LogUtil.log("shareUtils " + e.getMessage());
                return;
            }
        }
        shareUtils.show();
    }

    /**
     * A new popup is created on each phone tap. Its clicks go to popupClickListener, a single
     * instance built with this fragment when the fragment is constructed.
     */
    PhonePopupWindow popupWindow;
    private View.OnClickListener popupClickListener = new PhonePopupClickListener(this);

    /**
     * Returns one of two fixed service numbers, chosen by the order's orCodeOrder flag. It reads
     * orderResponse, so the order bean must already be set; initViews calls it before any reload.
     */
    final String getServicePhone() {
        String Call = "4000-000-222";
        if (orderResponse.orCodeOrder)
            Call = "400-0000-111";
        return Call;
    }

    /**
     * Shows the popup at the bottom centre of the root view, with the same number as the phone
     * row.
     */
    private void showPhonePopup() {
        popupWindow = new PhonePopupWindow(getActivity(), popupClickListener, null);
        popupWindow.getPhoneText().setText(getServicePhone());
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds one person row. The argument is cast to RopOrdPersonBaseVo, so only such objects may
     * be passed. A count of 0 hides the row's divider, so only the first row of each type goes
     * without one.
     */
    private LinearLayout createPersonView(Object obj, int count) {
        RopOrdPersonBaseVo orderPerson = (RopOrdPersonBaseVo) obj;
        LinearLayout personLayout = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
        View line = personLayout.findViewById(R.id.line);
        if (count == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        TextView nameText = (TextView) personLayout.findViewById(R.id.person_name);
        String name = orderPerson.getFullName();
        String phone = orderPerson.getMobile();
        String idType = orderPerson.getIdType();
        String idNo = orderPerson.getIdNo();
        // An empty name leaves the name text at its layout default.
        if (!StringUtils.isEmpty(name)) {
            nameText.setText("姓名：" + name);
        }

        TextView phoneText = (TextView) personLayout.findViewById(R.id.phone_num);
        if (!StringUtils.isEmpty(phone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText("手机号：" + phone);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        TextView nameAndCard = (TextView) personLayout.findViewById(R.id.card_num);
        // The ID line is set only when an ID type is present. With a number, it shows the type
        // name from QueryType.IdType.getName followed by the number; without a number, it is
        // hidden. When the type is empty, the line keeps its layout visibility.
        if (!StringUtils.isEmpty(idType)) {
            if (!StringUtils.isEmpty(idNo)) {
                nameAndCard.setVisibility(View.VISIBLE);
                nameAndCard.setText(QueryType.IdType.getName(idType) + "：" + idNo);
            } else {
                nameAndCard.setVisibility(View.GONE);
            }
        }
        return personLayout;
    }

    /**
     * Routes a raw JSON reply by its request path. A detail reply replaces orderResponse and
     * redraws only when the code is 1 and data is present; any other reply keeps the current order
     * and view. A cancel reply first dismisses the loading dialog that cancelOrder showed. On code
     * 1 it toasts success and reloads; otherwise it shows the server message, or a default failure
     * text when there is none.
     */
    private void dispatchPaySuccessData(String content, String type) {
        LogUtil.log("order detail ticket requestFinished is:" + content);
        if (ApiPaths.RequestType.MINE_ORDER_DETAIL.getPath().equals(type)) {
            // Keeps the field non-null even when the reply below fails to parse or reports an
            // error.
            if (orderResponse == null) {
                orderResponse = new RopBaseOrderResponse();
            }
            CommonModel response = JsonUtil.fromJson(content, new OrderDetailTypeToken(this).getType());
            if (response != null && response.getCode() == 1 && response.data != null) {
                orderResponse = (RopBaseOrderResponse) response.data;
                showOrder(orderResponse);
            }
        } else if (ApiPaths.RequestType.MINE_ORDER_CANCEL.getPath().equals(type)) {
            CommonModel response = JsonUtil.fromJson(content, new CancelOrderTypeToken(this).getType());
            dismissLoadingDialog();
            if (response != null && response.getCode() == 1) {
                ToastUtil.show(getActivity(), "订单取消成功！", true);
                reloadData();
            } else if (response != null && !StringUtils.isEmpty(response.getMessage())) {
                ToastUtil.show(getActivity(), response.getMessage(), false);
            } else {
                ToastUtil.show(getActivity(), "订单取消失败！", false);
            }
        }
    }

    /**
     * Reports whether onDestroy has run, for code that holds this fragment as a DestroyChecker.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Failures are only printed; no message appears and the view stays as it was.
     */
    @Override
    public void requestFailure(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Opens a confirm dialog before cancelling. In confirm-only mode (gradation orders), it uses
     * the second message and hides the cancel button, so the user can only acknowledge. Otherwise
     * it uses the first message and shows both cancel and confirm buttons. The confirm action goes
     * to CancelOrderConfirmListener, which receives this listener.
     */
    public class CancelOrderListner implements View.OnClickListener {
        RopBaseOrderResponse order;
        boolean confirmOnly;

        /**
         * Both fields keep their defaults, null and false, when the argument is not a
         * RopBaseOrderResponse.
         */
        CancelOrderListner(Object order, boolean confirmOnly) {
            if (order instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) order;
                this.confirmOnly = confirmOnly;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            StringBuilder builder = new StringBuilder();
            String s;
            s = (builder.append(getResources().getString(R.string.v730cancelorder_one)).toString());
            if (confirmOnly) {
                s = getResources().getString(R.string.v730cancelorder_two);
            }
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), s, new CancelOrderConfirmListener(this));
            dialog.getTitleView().setText("取消订单");
            if (confirmOnly) {
                dialog.getCancelButton().setVisibility(View.GONE);
            } else {
                dialog.getCancelButton().setVisibility(View.VISIBLE);
                dialog.getCancelButton().setText("取消");
            }
            dialog.getConfirmButton().setText("确定");
            dialog.show();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Decides what a refund tap does, checked in this order. allowNotRefundOnline shows the tips
     * and stops. A hidden online refund button does nothing. An order not allowed to refund online
     * shows the tips, and so does an isOfflineBuOrOTO order. An empty order id shows a toast.
     * Otherwise the refund screen opens. Every return path calls onClickEventExit, so each enter
     * is paired with an exit.
     */
    public class refundOrder implements View.OnClickListener {
        private RopBaseOrderResponse order;

        refundOrder(Object obj) {
            if (obj instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) obj;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (order.allowNotRefundOnline) {
                AppUtil.showTips(getActivity(), order.getNotAllowTips());
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (!order.isShowRefundOnlineBtn()) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (order.isAllowRefundOnline()) {
                EventTracker.onEvent(getActivity(), EventIdsVo.WD161);
                if (order.isOfflineBuOrOTO()) {
                    AppUtil.showTips(getActivity(), order.getNotAllowTips());
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (StringUtils.isEmpty(order.getOrderId())) {
                    ToastUtil.show(getActivity(), "没有订单号，您不能退款哦", false);
                } else {
                    // BIZ_VST orders go to RequestRefundActivity with the id inside a "bundle"
                    // extra. Other types go to OnLineBackMoneyActivity with the id as a direct
                    // extra, and old_order is always true on that path because the business type
                    // is not BIZ_VST there.
                    if (order.getBizType().equals("BIZ_VST")) {
                        Intent intent = new Intent(getActivity(), RequestRefundActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getOrderId());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 22134);
                    } else {
                        Intent intent = new Intent(getActivity(), OnLineBackMoneyActivity.class);
                        intent.putExtra("orderId", order.getOrderId());
                        intent.putExtra("old_order", !"BIZ_VST".equals(order.getBizType()));
                        startActivityForResult(intent, 22134);
                    }
                    // The refresh after a refund comes from needRefresh on the next onResume.
                    // onActivityResult acts only on result code 105, not on request 22134.
                    needRefresh = true;
                }
            } else {
                AppUtil.showTips(getActivity(), order.getNotAllowTips());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    public class BookOrderPay implements View.OnClickListener {
        private RopBaseOrderResponse order;

        BookOrderPay(Object obj) {
            if (obj instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) obj;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Set before leaving, so the order reloads when the user comes back from payment.
            needRefresh = true;
            AppUtil.goToPay(getActivity(), order);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private class PhoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            StatisticsUtil.onEvent(getActivity(), "WD062");
            showPhonePopup();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Opens the product page for the order; if the constructor argument was not an order, taps do
     * nothing. Group-buy and seckill orders that have a main item go to SpecialDetailBaseActivity
     * with the product, goods and branch ids. All other orders go through the category mapping.
     */
    public class ShowProductDetail implements View.OnClickListener {
        RopBaseOrderResponse order;

        ShowProductDetail(Object order) {
            if (order instanceof RopBaseOrderResponse) {
                this.order = (RopBaseOrderResponse) order;
            }
        }

        private void jumpToDetail() {
            if (order.getMainClientOrderItemBaseVo() != null
                    && ("groupbuy".equals(order.getSaleChannel()) || "seckill".equals(order.getSaleChannel()))) {
                RopOrderItemBaseVo vo = order.getMainClientOrderItemBaseVo();
                Intent intent = new Intent(getActivity(), SpecialDetailBaseActivity.class);
                Bundle extras = new Bundle();
                extras.putString("productId", vo.getProductId());
                extras.putString("suppGoodsId", vo.getSuppGoodsId());
                extras.putString("branchType", vo.getBranchType());
                intent.putExtra("bundle", extras);
                startActivity(intent);
            } else {
                openCategoryDetail(order);
            }
        }

        /**
         * Maps the father category code to one of five CATEGORY_CODE values: ticket, route, hotel,
         * cruise or visa. An unmatched code leaves code null, and the tap has no effect.
         */
        private void openCategoryDetail(RopBaseOrderResponse ropBaseOrder) {
            CATEGORY_CODE code = null;
            if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(ropBaseOrder.getFatherCategoryCode())) {//门票
                code = CATEGORY_CODE.CATEGORY_TICKET;
            } else if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(ropBaseOrder.getFatherCategoryCode())) {//线路
                code = CATEGORY_CODE.CATEGORY_ROUTE;
            } else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(ropBaseOrder.getFatherCategoryCode())) {//酒店
                code = CATEGORY_CODE.CATEGORY_HOTEL;
            } else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(ropBaseOrder.getFatherCategoryCode())) {//邮轮
                code = CATEGORY_CODE.CATEGORY_CRUISE;
            } else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(ropBaseOrder.getFatherCategoryCode())) {//签证
                code = CATEGORY_CODE.CATEGORY_VISA;
            }
            if (code == null)
                return;
            code.intent2DetailActivity(getActivity(), ropBaseOrder);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (order != null) {
                jumpToDetail();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            share();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Shows the loading dialog before posting the cancel request; the cancel branch of
     * dispatchPaySuccessData dismisses it.
     */
    private void cancelOrder(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        RequestManager.post(getActivity(), ApiPaths.RequestType.MINE_ORDER_CANCEL, params, new CancelOrderRequestCallback(this, false));
    }

    /**
     * Only a result that carries data and result code 105 is handled. The returned order id is
     * stored in the CountDown singleton, and refreshSendCertButton then shows the countdown for
     * that order. Other results, including the one for refund request 22134, are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("TicketDetail onActivityResult()....request:" + requestCode + ",,result:" + resultCode);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == 105) {
                //重发凭证按钮的数量及可重发的时间等
                String orderId = bundle.getString("orderId");
                CountDown.getInstance().setOrderId(orderId);
                refreshSendCertButton();
            }
        }
    }

    /**
     * 刷新 重发凭证按钮的数量及可重发的时间等
     */
    public void refreshSendCertButton() {
        // sendCertButton is assigned in showOrder, so a call before the first draw does nothing.
        if (sendCertButton != null) {
            sendCertButton.setVisibility(View.VISIBLE);
            // CountDown is a shared singleton holding the id of the order whose resend is counting
            // down. Its context is reset to this activity on each refresh.
            String sendCertTag = CountDown.getInstance().getOrderId();
            CountDown.getInstance().setContext(getActivity());

            sendCertButton.setTag(sendCertTag);
            // When the order id is empty, the method returns after making the button visible,
            // leaving its text, background and listener untouched.
            String orderNum = orderResponse.getOrderId();
            if (StringUtils.isEmpty(orderNum)) {
                return;
            }

            // If this order is the one counting down, the singleton takes over the button, the
            // background turns grey, the remaining time is appended to the text, and the countdown
            // starts if it is not already running. For any other order, including when no
            // countdown exists, the button shows the plain label with the normal background, and
            // its tag is reset to this order's id.
            if (orderNum.equals(sendCertTag)) {
                CountDown.getInstance().setButton(sendCertButton);
                DisplayUtils.setBackground(sendCertButton, R.drawable.v7_order_anoclick);
                String resend_btn_txt = getActivity().getResources().getString(R.string.can_send_cert_new)
                        + CountDown.getInstance().getRemainTime();
                sendCertButton.setText(resend_btn_txt);

                if (!CountDown.getInstance().isRunning()) {
                    CountDown.getInstance().start();
                }

            } else {
                sendCertButton.setTag(orderNum);
                String resend_btn_txt = getActivity().getResources().getString(R.string.can_send_cert_new);
                sendCertButton.setText(resend_btn_txt);
                DisplayUtils.setBackground(sendCertButton, R.drawable.mine_v7order_resend);
            }
            // The listener is bound to orderResponse, not to the order passed to showOrder.
            sendCertButton.setOnClickListener(new ReSendCert(getActivity(), orderResponse));
        }
    }

    /**
     * Opens the resend-certificate screen with request code 105, whose result onActivityResult
     * handles.
     */
    public class ReSendCert implements View.OnClickListener {
        private Context context;
        private RopBaseOrderResponse order;

        ReSendCert(Context context, Object obj) {
            this.context = context;
            if (obj instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) obj;
            }
        }

        /**
         * Handler bound to the looper of the thread that creates the listener; it is used to post
         * the wait runnable.
         */
        private Handler handler = new Handler();

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Any order counting down blocks the resend, not only this one: a non-null id in
            // CountDown posts ResendCertWaitRunnable instead of opening the screen.
            if (CountDown.getInstance().getOrderId() != null) { //有订单正在倒计时
                handler.post(new ResendCertWaitRunnable(this));
                NBSEventTraceEngine.onClickEventExit();
            } else {
                Intent intent = new Intent();
                intent.setClass(context, ReSendCertActivity.class);
                intent.putExtra("order", order);
                startActivityForResult(intent, 105);
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }


    /**
     * Opens the nearby screen with the location passed as lon and lat. Unlike the map listener, it
     * does not check for zero, so an order without a coordinate passes 0 and 0.
     */
    private class NearbyClickListener implements View.OnClickListener {
        private double latitude;
        private double longitude;

        NearbyClickListener(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Intent intent = new Intent(getActivity(), NearbyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_left_bar", true);
            bundle.putString("from", "from_ticket");
            bundle.putDouble("lon", longitude);
            bundle.putDouble("lat", latitude);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Asks PdfDownloadRequest for the MINE_QRCODE_GET_PDF file with the given file id.
     */
    private void downloadPdf(String fileId) {
        new PdfDownloadRequest(this, getActivity(), this, fileId)
                .request(
                        ApiPaths.RequestType.MINE_QRCODE_GET_PDF, fileId);
    }

    private class PdfClickListener implements View.OnClickListener {
        private String orderId;
        private String codeImagePdfFlag;
        private String fileId;

        PdfClickListener(String orderId, String codeImagePdfFlag, String fileId) {
            this.orderId = orderId;
            this.codeImagePdfFlag = codeImagePdfFlag;
            this.fileId = fileId;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The flag is compared after toUpperCase, so "y" also downloads the PDF; the flag must
            // be non-null. Any other value opens the order QR code screen with type TICKETORDER.
            if ("Y".equals(codeImagePdfFlag.toUpperCase())) {
                downloadPdf(fileId);
            } else {
                AppUtil.showOrderQRCode(
                        getActivity(), orderId, "TICKETORDER");
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Opens the ticket map screen through the router path, passing the coordinates, product id,
     * name, address, formatted price and image.
     */
    private class MapLocationClickListener implements View.OnClickListener {
        private double latitude;
        private double longitude;
        private String address = "";

        MapLocationClickListener(double latitude, double longitude, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Both coordinates must be nonzero and orderResponse must be set. For example,
            // latitude 31.2 with longitude 0 shows the cannot-locate toast.
            if (orderResponse != null && latitude != 0 && longitude != 0) {
                Intent intent = new Intent();
                LatLng lag = new LatLng(latitude, longitude);
                double lat = lag.latitude;
                double lon = lag.longitude;
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", lat);
                bundle.putDouble("lon", lon);
                // The product id comes from the main order item, which must be non-null here.
                bundle.putString("id", orderResponse.getMainClientOrderItemBaseVo().getMainProductId());
                bundle.putString("name", orderResponse.getProductName());
                bundle.putString("adress", address);
                bundle.putString("price", StringUtils.formatAmount(orderResponse.getOughtAmountYuan()+""));
                bundle.putString("url", orderResponse.getImage());
                intent.putExtra("bundle", bundle);
                ActivityRouter.open(getActivity(), "ticket/TicketLocationMapActivity", intent);
                NBSEventTraceEngine.onClickEventExit();
            } else {
                ToastUtil.show(getActivity(), "无法定位该景点", false);
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }
}
