/*
 * Fills one row of an order list from an order response. createView inflates the row, stores its
 * child views in fields and attaches click listeners that pass the clicked view and the row
 * position held in its tag to the OnItemClickListener given to the constructor. bindData writes
 * the position into those tags and sets texts, colours and visibilities by category code and by
 * order, payment and presell state. It also counts hidden buttons to decide whether the button
 * area stays. createView must run before bindData, and bindData before any click, since the
 * listeners cast the tag to Integer.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.orderpay.activity.BookOrderPayActivity;
import com.alsaria.base.bean.base.PreSellStampDuration;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 我的订单列表
 *
 */
public class MineOrderListHoldView {

    private LinearLayout leftArea;
    /**
     * Shown only when isShowRefundDetailBtn is true; newRefundBtnText then carries the trimmed
     * refund status detail.
     */
    private LinearLayout refundLayout;// 退款进度的btn
    private ImageView orderImage;
    private ImageView qrCodeIcon;
    private TextView orderImageTitle;
    private TextView orderIdText;
    private TextView statusText, nameText;
    private TextView trainLeaveTimeText; // 火车出发时间text
    private TextView trainFromToText; // 火车车票text
    private TextView sumMoneyText;
    private LinearLayout totalPriceArea;
    private LinearLayout totalPriceGradationArea;
    private TextView sumMoneyGradationText;
    private TextView playTimeText;
    private TextView checkInTimeText, leaveTimeText;
    private Button contractBtn; // 点击跳转合同的button
    private Button cancelOrderBtn;
    private Button goToPayBtn;
    private Button sendCertBtn;
    private RelativeLayout orderDetailLayout;
    /**
     * Container of the action buttons. Each binding makes it visible first and may hide it at the
     * end if no button remains or the button count reaches zero.
     */
    private RelativeLayout btnArea;
    private Button refundBtn; // 退款
    private Button changePlaneBtn; // 机票改签
    private Button refundPlaneBtn; // 机票退款
    // 退款进度
    private Button newRefundBtn;
    private TextView newRefundBtnText;
    // 出签流程按钮
    private RelativeLayout visaSelectLayout;
    private TextView visaSelectOneText;
    private TextView visaSelectTwoText;
    private Button visaSelectBtn;
    /**
     * Target of the clicks forwarded by the listener classes below, receiving the clicked view and
     * the row position from its tag; BookOrderPayClickListener is the one listener that does not
     * use it.
     */
    OnItemClickListener itemClickListener;

    // 增益品预定
    private TextView presellProductNameText;
    private TextView presellNamesText;
    private TextView presellReserveDateText;
    private TextView presellGopayTimesText;
    private TextView sumMoneyGradationTitleText;
    private Button presellReserveBtn;

    /**
     * Only stores the listener; no view field is set until createView runs.
     */
    public MineOrderListHoldView(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must run once per holder before bindData; it fills every view field used later and returns
     * the row root.
     */
    public View createView(Context context) {
        // Inflating with a null root returns a detached view; the caller is responsible for adding
        // it to a list or container.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_list_item, null);
        orderImage = (ImageView) view.findViewById(R.id.order_img);
        orderImageTitle = (TextView) view.findViewById(R.id.order_img_title);
        orderIdText = (TextView) view.findViewById(R.id.txtOrderId);
        statusText = (TextView) view.findViewById(R.id.orderstatus);
        nameText = (TextView) view.findViewById(R.id.order_name);
        trainLeaveTimeText = (TextView) view.findViewById(R.id.order_train_leavevistime);
        trainFromToText = (TextView) view.findViewById(R.id.order_train_fromto);
        sumMoneyText = (TextView) view.findViewById(R.id.order_sum_money);
        totalPriceArea = (LinearLayout) view.findViewById(R.id.ll_show_total_price);
        // 尾款展示
        totalPriceGradationArea = (LinearLayout) view.findViewById(R.id.ll_show_total_price_gradation);
        sumMoneyGradationText = (TextView) view.findViewById(R.id.order_sum_money_gradation);
        playTimeText = (TextView) view.findViewById(R.id.order_play_time);
        checkInTimeText = (TextView) view.findViewById(R.id.check_into_time);
        leaveTimeText = (TextView) view.findViewById(R.id.leave_time);
        refundBtn = (Button) view.findViewById(R.id.refund);
        cancelOrderBtn = (Button) view.findViewById(R.id.cancelorder);
        goToPayBtn = (Button) view.findViewById(R.id.gotopay);
        sendCertBtn = (Button) view.findViewById(R.id.can_send_certBtn);
        btnArea = (RelativeLayout) view.findViewById(R.id.btn_area);
        orderDetailLayout = (RelativeLayout) view.findViewById(R.id.order_detail_layout);
        leftArea = (LinearLayout) view.findViewById(R.id.left_area);
        changePlaneBtn = (Button) view.findViewById(R.id.can_plane_changeBtn);
        refundPlaneBtn = (Button) view.findViewById(R.id.can_plane_refundBtn);
        refundLayout = (LinearLayout) view.findViewById(R.id.newrefund_layout);

        // 退款进度
        newRefundBtn = (Button) view.findViewById(R.id.newrefund_btn);
        newRefundBtnText = (TextView) view.findViewById(R.id.newrefund_btntv);
        contractBtn = (Button) view.findViewById(R.id.contractorder);
        qrCodeIcon = (ImageView) view.findViewById(R.id.ticket_qricon);
        // 出签流程
        visaSelectLayout = (RelativeLayout) view.findViewById(R.id.visa_select_layout);
        visaSelectOneText = (TextView) view.findViewById(R.id.visa_selectbtn_onetv);
        visaSelectTwoText = (TextView) view.findViewById(R.id.visa_selectbtn_twotv);
        visaSelectBtn = (Button) view.findViewById(R.id.visa_selectBtn);

        // 增益品预定
        presellProductNameText = (TextView) view.findViewById(R.id.presell_product_name);
        presellNamesText = (TextView) view.findViewById(R.id.presell_names);
        presellReserveDateText = (TextView) view.findViewById(R.id.presell_reserve_date);
        presellGopayTimesText = (TextView) view.findViewById(R.id.presell_gopay_times);
        sumMoneyGradationTitleText = (TextView) view.findViewById(R.id.order_sum_money_gradation_title);
        presellReserveBtn = (Button) view.findViewById(R.id.presell_reserveBtn);

        // Listeners are attached once per inflated row and read the position from the view tag at
        // click time, so the same row can be rebound to other positions without new listeners.
        // goToPayBtn gets no listener here; bindData picks one for each order.
        presellReserveBtn.setOnClickListener(new PresellReserveClickListener());
        visaSelectBtn.setOnClickListener(new VisaSelectClickListener());
        qrCodeIcon.setOnClickListener(new QrIconClickListener());
        contractBtn.setOnClickListener(new ContractClickListener());
        newRefundBtn.setOnClickListener(new NewRefundClickListener());
        changePlaneBtn.setOnClickListener(new ChangePlaneClickListener());
        refundPlaneBtn.setOnClickListener(new RefundPlaneClickListener());
        leftArea.setOnClickListener(new LeftAreaClickListener());
        orderDetailLayout.setOnClickListener(new DetailClickListener());
        refundBtn.setOnClickListener(new RefundClickListener());
        sendCertBtn.setOnClickListener(new SendCertClickListener());
        cancelOrderBtn.setOnClickListener(new CancelOrderClickListener());

        return view;
    }

    /**
     * Binds one order to the views found by createView, so createView must have run first or the
     * fields are still null. Nothing is returned; the result is the text and visibility of each
     * child, with the button area hidden when no action applies.
     */
    public void bindData(Context context, final RopBaseOrderResponse data, int position) {
        // A null order leaves every view, tag and visibility as the last binding left them.
        if (data == null) {
            return;
        }

        // Tags are set before any branch, so every click reports this row's position, including
        // buttons whose visibility changes below.
        changePlaneBtn.setTag(position);
        refundPlaneBtn.setTag(position);
        refundBtn.setTag(position);
        refundLayout.setTag(position);
        newRefundBtn.setTag(position);
        newRefundBtnText.setTag(position);
        // Defaults restored on each binding: contract hidden, pay, cancel and resend shown, button
        // area shown. The branches below then hide whatever does not apply to this order.
        contractBtn.setVisibility(View.GONE);
        contractBtn.setTag(position);
        goToPayBtn.setVisibility(View.VISIBLE);
        goToPayBtn.setTag(position);
        cancelOrderBtn.setVisibility(View.VISIBLE);
        cancelOrderBtn.setTag(position);
        sendCertBtn.setVisibility(View.VISIBLE);
        sendCertBtn.setTag(position);
        btnArea.setVisibility(View.VISIBLE);
        orderDetailLayout.setTag(position);
        leftArea.setTag(position);
        qrCodeIcon.setTag(position);
        visaSelectLayout.setTag(position);
        visaSelectTwoText.setTag(position);
        visaSelectBtn.setTag(position);

        presellReserveBtn.setTag(position);

        String vieworderStatus = data.getViewOrderStatus();
        String fatherCode = data.getFatherCategoryCode();
        String babyCode = data.getCategoryCode();
        String guarantee = data.getGuarantee();
        String paymentStatus = data.getPaymentStatus();
        String productType = data.getMainClientOrderItemBaseVo().getProductType();

        String preSellOrderStatus = data.getPreSellOrderStatus();
        boolean isdownHasPayed = data.isPreSellDownHasPayed();

        // Debug trace of the flags that drive the branches below; it does not touch the views.
        LogUtil.d("MineOrderListHoldView initData()" + "...vieworderStatus:" + vieworderStatus + ",,paymentstatus:" + paymentStatus + ",,ispaytolvmm:" + data.isPayToAlsaria() + ",,canSendCert:"
                + data.isCanSendCert() + ",,fatherCode:" + fatherCode + ",,iscantoPay:" + data.isCanToPay() + ",,refund:" + data.isShowRefundOnlineBtn() + ",,newordertv:" + data.getGuarantee());

        LogUtil.d("MineOrderListHoldView initData()" + "...preSellOrderStatus:" + preSellOrderStatus + ",,isdownHasPayed:" + isdownHasPayed);


        // Flights show the resource confirm status after the order-number label, orders with no
        // guarantee show a wait-for-contact message instead of a number, and all others show the
        // order id. A flight with no guarantee takes the flight branch because it is tested first.
        if (AppUtil.isFlight(fatherCode)) {// 机票
            orderIdText.setText("订单号：" + data.getResourceConfirmStatus());
        } else if (AppUtil.isNoGuarantee(guarantee)) {// 无保证金
            orderIdText.setText("客服将很快与您联系，请耐心等待");
        } else {
            orderIdText.setText("订单号：" + data.getOrderId());
        }

        // 图片的更新
        AppInfoUtil.setOrderImage(orderImage, orderImageTitle, fatherCode, babyCode, data.getProductTypeForSuper(), productType, context);

        // 标题的更新
        if (AppUtil.isPreSell(fatherCode)) { // 类型是增益品预定
            // 去掉重复的部分
            nameText.setVisibility(View.GONE);
            // Presell orders hide the regular name, time and train lines and show the presell
            // ones; the regular branch does the reverse, so each path sets both groups and a
            // rebound row keeps no line from the previous order.
            playTimeText.setVisibility(View.GONE);
            trainLeaveTimeText.setVisibility(View.GONE);
            trainFromToText.setVisibility(View.GONE);
            checkInTimeText.setVisibility(View.GONE);
            leaveTimeText.setVisibility(View.GONE);
            totalPriceArea.setVisibility(View.VISIBLE);
            qrCodeIcon.setVisibility(View.GONE);

            presellProductNameText.setVisibility(View.VISIBLE);

            // The product name comes from the stamp's bound merchant when both exist, otherwise
            // from the order itself.
            if (data.getStamp() != null && data.getStamp().boundMerchant != null) {
                presellProductNameText.setText(data.getStamp().boundMerchant.productName);
            } else {
                presellProductNameText.setText(data.getProductName());
            }

            // The stamp name line is shown whenever a stamp exists, even if its name is empty.
            if (data.getStamp() != null) {
                presellNamesText.setVisibility(View.VISIBLE);
                presellNamesText.setText(data.getStamp().name);
            } else {
                presellNamesText.setVisibility(View.GONE);
            }

            // The redeem window needs the stamp, its duration and both dates non-empty; for
            // example, a start date with an empty end date hides the line. Both dates go through
            // DateUtils.formatDate before being joined with " - ".
            if (data.getStamp() != null && data.getStamp().stampRedeemableDuration != null) {
                PreSellStampDuration stampDuration = data.getStamp().stampRedeemableDuration;
                if (!TextUtils.isEmpty(stampDuration.startDate) && !TextUtils.isEmpty(stampDuration.endDate)) {
                    presellReserveDateText.setVisibility(View.VISIBLE);
                    String startTime = DateUtils.formatDate(stampDuration.startDate);
                    String endTime = DateUtils.formatDate(stampDuration.endDate);
                    presellReserveDateText.setText("请于" + startTime + " - " + endTime + "之间预约");
                } else {
                    presellReserveDateText.setVisibility(View.GONE);
                }
            } else {
                presellReserveDateText.setVisibility(View.GONE);
            }

            // The presell price uses AppUtil.formatPrice on the numeric amount, while regular
            // orders below pass the amount as a string to StringUtils.formatMoney.
            sumMoneyText.setText("¥" + AppUtil.formatPrice(data.getOughtAmountYuan()));

            // Deposit already paid: status fixed to the deposit-paid label in the highlight
            // colour, the pay deadline shown and the balance line shown with the balance label,
            // whatever preSellOrderStatus says.
            if (isdownHasPayed) {
                statusText.setText("已付订金");
                // Opaque red 243, green 0, blue 122 is this method's highlight colour; the
                // alternative used in every status branch is opaque grey 120, 120, 120.
                statusText.setTextColor(Color.argb(255, 243, 0, 122));
                presellGopayTimesText.setVisibility(View.VISIBLE);
                presellGopayTimesText.setText("请于" + data.getPreSellWaitPayTime() + "之前完成支付");
                totalPriceGradationArea.setVisibility(View.VISIBLE);
                sumMoneyGradationTitleText.setText("尾款：");
                // The balance is total minus paid, cast to double and divided by 100; for example
                // totalPrice 50000 and paidPrice 20000 give 30000 / 100 = 300.0 before
                // formatPrice. The subtraction runs in the getters' own type before the cast.
                sumMoneyGradationText.setText("¥" + AppUtil.formatPrice((double) (data.getTotalPrice() - data.getPaidPrice()) / 100));

            } else {

                // Without a paid deposit the status text is the server's display label, trimmed,
                // so getZhViewOrderStatus must not return null here or trim throws a
                // NullPointerException.
                statusText.setText(data.getZhViewOrderStatus().trim());

                // Only UNPAY and PART_PAY get the highlight colour and the pay deadline; every
                // other presell status is grey with the deadline hidden.
                if ("UNPAY".equals(preSellOrderStatus) || "PART_PAY".equals(preSellOrderStatus)) {
                    statusText.setTextColor(Color.argb(255, 243, 0, 122));
                    presellGopayTimesText.setVisibility(View.VISIBLE);
                    presellGopayTimesText.setText("请于" + data.getPreSellWaitPayTime() + "之前完成支付");
                } else {
                    statusText.setTextColor(Color.argb(255, 120, 120, 120));
                    presellGopayTimesText.setVisibility(View.GONE);
                }

                // The pending-amount line needs both a gradation-pay order and PART_PAY; an UNPAY
                // gradation order, for example, hides it. AppUtil.showGradationAmount fills the
                // amount text.
                if (AppUtil.isGradationPay(data) && "PART_PAY".equals(preSellOrderStatus)) {
                    totalPriceGradationArea.setVisibility(View.VISIBLE);
                    sumMoneyGradationTitleText.setText("待付：");
                    AppUtil.showGradationAmount(data, sumMoneyGradationText);
                } else {
                    totalPriceGradationArea.setVisibility(View.GONE);
                }

            }

        } else { // 普通产品

            // Regular products use the trimmed display label as status text; the colour is chosen
            // from the raw view status and payment flags.
            statusText.setText(data.getZhViewOrderStatus().trim());
            // && binds tighter than ||, so this reads CANCEL or PAYED or COMPLETE or (pay-to flag
            // false and paymentStatus UNPAY). For example, a WAIT_PAY order with the pay-to flag
            // true is not grey here and falls through to the category tests.
            if ("CANCEL".equals(vieworderStatus) || "PAYED".equals(vieworderStatus) || "COMPLETE".equals(vieworderStatus) || !data.isPayToAlsaria()
                    && "UNPAY".equals(paymentStatus)) {
                statusText.setTextColor(Color.argb(255, 120, 120, 120));
            } else if (AppUtil.isTrain(fatherCode) || AppUtil.isFlight(fatherCode)) {// 机票，火车票判断方式不一样
                // Trains and flights are highlighted only while WAIT_PAY; any other status
                // reaching this point is grey.
                if ("WAIT_PAY".equals(vieworderStatus)) {
                    statusText.setTextColor(Color.argb(255, 243, 0, 122));
                } else {
                    statusText.setTextColor(Color.argb(255, 120, 120, 120));
                }

            } else {
                // Every other category that passed the grey test is highlighted.
                statusText.setTextColor(Color.argb(255, 243, 0, 122));

            }
            // All regular lines are shown and the presell lines hidden first; the category
            // branches below then hide the lines each category does not use.
            nameText.setVisibility(View.VISIBLE);
            playTimeText.setVisibility(View.VISIBLE);
            trainLeaveTimeText.setVisibility(View.VISIBLE);
            trainFromToText.setVisibility(View.VISIBLE);
            checkInTimeText.setVisibility(View.VISIBLE);
            leaveTimeText.setVisibility(View.VISIBLE);

            presellProductNameText.setVisibility(View.GONE);
            presellNamesText.setVisibility(View.GONE);
            presellReserveDateText.setVisibility(View.GONE);
            presellGopayTimesText.setVisibility(View.GONE);

            // Hidden here and shown again in the price section below unless the order has no
            // guarantee.
            totalPriceArea.setVisibility(View.GONE);

            // Flights build the name line from getGuarantee and getNotAllowTips. Any resource
            // status other than empty or "单程" is appended in parentheses: status X gives
            // "guarantee - tips (X)", while "单程" gives just "guarantee - tips".
            if (AppUtil.isFlight(fatherCode)) {
                // 机票展示：机票全单程，alert提示
                String lodStatus = data.getResourceStatus();

                // 机票全单程
                if (!StringUtils.isEmpty(lodStatus) && !"单程".equals(lodStatus)) {
                    // 当date 为空 ，或者单程的情况下 不显示
                    nameText.setText(data.getGuarantee() + " - " + data.getNotAllowTips() + " (" + data.getResourceStatus() + ")");
                } else {
                    nameText.setText(data.getGuarantee() + " - " + data.getNotAllowTips());
                }

            } else {
                nameText.setText(data.getProductName());
            }

            // One line with a trailing ellipsis; TruncateAt.valueOf("END") yields TruncateAt.END.
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            // The QR icon needs a ticket or performance category and a non-empty pass code id; if
            // either is missing the icon is hidden.
            if ((AppUtil.isTicket(fatherCode) || AppUtil.isPerformance(fatherCode, babyCode)) && !TextUtils.isEmpty(data.getPassCodeId())) {
                qrCodeIcon.setVisibility(View.VISIBLE);
            } else {
                qrCodeIcon.setVisibility(View.GONE);
            }

            if (AppUtil.isHotel(fatherCode)) {
                // 酒店 入住时间 - 离店时间
                checkInTimeText.setVisibility(View.VISIBLE);
                // Hotels show one combined visit-to-leave range in checkInTimeText through
                // AppInfoUtil.formatDateRange, so leaveTimeText stays hidden.
                checkInTimeText.setText(AppInfoUtil.formatDateRange(data.getVisitTime(), data.getLeaveTime(), false));
                leaveTimeText.setVisibility(View.GONE);
                playTimeText.setVisibility(View.GONE);

                trainLeaveTimeText.setVisibility(View.GONE);
                trainFromToText.setVisibility(View.GONE);
            } else if (AppUtil.isTrain(fatherCode)) {
                // 火车票：游玩时间||出发时间 不展示
                playTimeText.setVisibility(View.GONE);
                // Trains use only the two train lines: resource status and remark in the first,
                // guarantee and not-allow tips in the second.
                checkInTimeText.setVisibility(View.GONE);
                leaveTimeText.setVisibility(View.GONE);

                trainLeaveTimeText.setVisibility(View.VISIBLE);
                trainFromToText.setVisibility(View.VISIBLE);
                trainLeaveTimeText.setText(data.getResourceStatus() + " - " + data.getRemark());
                trainFromToText.setText(data.getGuarantee() + " - " + data.getNotAllowTips());

            } else if (AppUtil.isCruise(fatherCode)) {
                // 航期

                trainLeaveTimeText.setVisibility(View.GONE);
                trainFromToText.setVisibility(View.GONE);
                // Cruises show the visit time under a sailing-period label in the play-time line.
                playTimeText.setVisibility(View.VISIBLE);
                checkInTimeText.setVisibility(View.GONE);
                leaveTimeText.setVisibility(View.GONE);
                playTimeText.setText("航期：" + data.getVisitTime());
            } else if (AppUtil.isFlight(fatherCode)) {
                // 机票：去掉出发
                trainLeaveTimeText.setVisibility(View.GONE);
                trainFromToText.setVisibility(View.GONE);
                // Flights show the remark and departure time in the play-time line.
                playTimeText.setVisibility(View.VISIBLE);

                checkInTimeText.setVisibility(View.GONE);
                leaveTimeText.setVisibility(View.GONE);

                // 起飞时间
                playTimeText.setText(data.getRemark() + " " + data.getDepTime());
            } else if (AppUtil.isMainItemTimeCategory(fatherCode)) {
                // 去掉出发
                trainLeaveTimeText.setVisibility(View.GONE);
                trainFromToText.setVisibility(View.GONE);
                // Categories matched by isMainItemTimeCategory take the visit time from the main
                // client order item rather than from the order.
                playTimeText.setVisibility(View.VISIBLE);

                checkInTimeText.setVisibility(View.GONE);
                leaveTimeText.setVisibility(View.GONE);
                // 游玩时间
                playTimeText.setText("游玩时间：" + data.getMainClientOrderItemBaseVo().getVisitTime());
            } else {
                // 去掉出发
                trainLeaveTimeText.setVisibility(View.GONE);
                trainFromToText.setVisibility(View.GONE);
                playTimeText.setVisibility(View.VISIBLE);

                checkInTimeText.setVisibility(View.GONE);
                leaveTimeText.setVisibility(View.GONE);
                // The play time is shown when the main item is null or has no aperiodic ticket,
                // and hidden only when the item reports an aperiodic ticket.
                RopOrderItemBaseVo ropOrderItemBaseVo = data.getMainClientOrderItemBaseVo();
                if (ropOrderItemBaseVo != null && ropOrderItemBaseVo.isHasTicketAperiodic()) {
                    playTimeText.setVisibility(View.GONE);
                } else {
                    playTimeText.setVisibility(View.VISIBLE);

                    String forePlayOrShowTime = "游玩时间：";
                    // 演出产品展示：演出时间
                    if (AppUtil.isPerformance(fatherCode, babyCode)) {
                        // Performances change only the label; the value is still getVisitTime.
                        forePlayOrShowTime = "演出时间：";
                    }

                    playTimeText.setText(forePlayOrShowTime + data.getVisitTime());
                }

            }

            // 价格的更新
            if (AppUtil.isNoGuarantee(guarantee)) {
                // 无保证金不需要价格
                totalPriceArea.setVisibility(View.GONE);
            } else {
                // Price is shown for every regular order except those with no guarantee; the
                // amount is turned into a string by concatenation before StringUtils.formatMoney.
                totalPriceArea.setVisibility(View.VISIBLE);
                sumMoneyText.setText("¥" + StringUtils.formatMoney(data.getOughtAmountYuan() + ""));

                // Gradation details appear only for gradation-pay orders that are not promoted;
                // AppUtil.showGradationArea then handles both the area and its text.
                if (AppUtil.isGradationPay(data) && !data.promotedOrder) {
                    AppUtil.showGradationArea(totalPriceGradationArea, data, sumMoneyGradationText);
                } else {
                    totalPriceGradationArea.setVisibility(View.GONE);
                }
            }

        }

        // 按钮的更新
        int btnsNum = 10; // 按钮的个数
        // 改签按钮的更新
        if (data.isCanChange() && AppUtil.isFlight(fatherCode)) {
            // btnsNum starts at ten and goes down once for each button or group hidden below; at
            // zero the whole button area is hidden at the end. Change is offered only for flights
            // that allow it.
            changePlaneBtn.setVisibility(View.VISIBLE);
        } else {
            changePlaneBtn.setVisibility(View.GONE);
            --btnsNum;
        }

        // Business orders never show the flight refund button; the regular refund button is hidden
        // when online refund is off or the category hides refunds.
        if (data.isBusinessBuOrder()) {
            refundPlaneBtn.setVisibility(View.GONE);
            if (!data.isShowRefundOnlineBtn() || AppUtil.isRefundHiddenCategory(fatherCode, data.getCategoryCode())) {
                refundBtn.setVisibility(View.GONE);
                --btnsNum;
            } else {
                refundBtn.setVisibility(View.VISIBLE);
                // The grey flag with biz type BIZ_VST selects the v7_order_anoclick background,
                // also used for the unpayable pay button and the running resend timer; all other
                // cases get the pay-style background.
                if (data.isGreyBtn() && !TextUtils.isEmpty(data.getBizType()) && data.getBizType().equals("BIZ_VST")) {
                    DisplayUtils.setButtonBackground(refundBtn, context, R.drawable.v7_order_anoclick);
                } else {
                    DisplayUtils.setButtonBackground(refundBtn, context, R.drawable.mine_v7order_gopay);
                }
            }


            // The refund status row follows the detail flag; its text is trimmed, so
            // getRefundStatusDetail must be non-null whenever the flag is set.
            if (data.isShowRefundDetailBtn()) {
                refundLayout.setVisibility(View.VISIBLE);
                newRefundBtnText.setText(data.getRefundStatusDetail().trim());
            } else {
                refundLayout.setVisibility(View.GONE);
            }

        } else {
            // 退款按钮的更新
            if (data.isShowRefundOnlineBtn() && !AppUtil.isHotel(fatherCode) && !AppUtil.isMainItemTimeCategory(fatherCode) || data.allowNotRefundOnline) {
                // Reached when online refund is on and the category is neither hotel nor
                // main-item-time, or whenever allowNotRefundOnline is true, since && binds tighter
                // than ||. For example, a hotel order with allowNotRefundOnline gets the regular
                // button labelled "不可退款". Flights show their own refund button instead.
                if (AppUtil.isFlight(fatherCode)) {
                    refundPlaneBtn.setVisibility(View.VISIBLE);
                    refundBtn.setVisibility(View.GONE);
                } else {
                    refundPlaneBtn.setVisibility(View.GONE);
                    refundBtn.setVisibility(View.VISIBLE);
                    // The train label wins over the not-refundable label: a train with
                    // allowNotRefundOnline still reads "退票".
                    if (AppUtil.isTrain(fatherCode)) {
                        refundBtn.setText("退票");
                    } else {
                        if (data.allowNotRefundOnline) {
                            refundBtn.setText("不可退款");
                        } else {
                            refundBtn.setText("申请退款");
                        }
                    }
                    if (data.isGreyBtn() && !TextUtils.isEmpty(data.getBizType()) && data.getBizType().equals("BIZ_VST")) {
                        DisplayUtils.setButtonBackground(refundBtn, context, R.drawable.v7_order_anoclick);
                    } else {
                        DisplayUtils.setButtonBackground(refundBtn, context, R.drawable.mine_v7order_gopay);
                    }
                }
            } else {
                refundPlaneBtn.setVisibility(View.GONE);
                refundBtn.setVisibility(View.GONE);
                --btnsNum;
            }
            // Same detail row as for business orders, but here hiding it also lowers the button
            // count.
            if (data.isShowRefundDetailBtn()) {
                refundLayout.setVisibility(View.VISIBLE);
                newRefundBtnText.setText(data.getRefundStatusDetail().trim());
            } else {
                refundLayout.setVisibility(View.GONE);
                --btnsNum;
            }
        }

        // A cancelled order skips every check below and sets the count to zero, so the button area
        // ends hidden whatever the refund and change checks above decided.
        if (!"CANCEL".equals(vieworderStatus)) {// 订单状态不是取消时，才判断其他的
            // 取消订单按钮的更新
            if (!data.isCanCancel() && !AppUtil.isNoGuarantee(guarantee)) {
                // Cancel stays visible when the order can be cancelled or has no guarantee; it is
                // hidden only when neither holds.
                cancelOrderBtn.setVisibility(View.GONE);
                --btnsNum;
            } else {
                cancelOrderBtn.setVisibility(View.VISIBLE);
                cancelOrderBtn.setText("取消订单");
            }
            // 去合同按钮的更新
            if (!StringUtils.isEmpty(data.getCompactInfo())) {
                // The contract button needs non-empty compact info.
                contractBtn.setVisibility(View.VISIBLE);
            } else {
                contractBtn.setVisibility(View.GONE);
                --btnsNum;
            }

            // Signing is checked before payment: biz type BIZ_BEE, a required but unconfirmed
            // e-contract and an e-contract category turn the pay button into a sign button. That
            // button opens the pay activity directly instead of going through itemClickListener.
            if ("BIZ_BEE".equals(data.getBizType()) && data.isNeedEContract() && !data.isEContractConfirmed() && AppUtil.isEContractCategory(fatherCode)) {
                // 去签约
                goToPayBtn.setVisibility(View.VISIBLE);
                goToPayBtn.setText("去签约");
                DisplayUtils.setButtonBackground(goToPayBtn, context, R.drawable.mine_v7order_gopay);
                goToPayBtn.setOnClickListener(new BookOrderPayClickListener(context, data));
            } else if (data.isCanToPay() && data.isPayToAlsaria()) {// 能够支付
                // 支付按钮的更新
                if (StringUtils.isEmpty(fatherCode)) {
                    // A payable order with an empty category code hides the button. Otherwise the
                    // label is "继续支付" for a presell order with a paid deposit and "去支付" for all
                    // others.
                    goToPayBtn.setVisibility(View.GONE);
                    --btnsNum;
                } else {
                    goToPayBtn.setVisibility(View.VISIBLE);

                    if (AppUtil.isPreSell(fatherCode) && isdownHasPayed) {
                        goToPayBtn.setText("继续支付");
                    } else {
                        goToPayBtn.setText("去支付");
                    }

                    // 跳转支付相关
                    setupGoToPayButton(goToPayBtn, context);
                }
            } else if (!data.isCanToPay() && data.isNeedResourceConfirm() && data.resourceConfirming() && data.isPayToAlsaria()) {
                // 非可支付 && 有资源审核状态 && 资源审核中;
                goToPayBtn.setVisibility(View.VISIBLE);
                // Not yet payable while resources are being confirmed: the pay button stays
                // visible with the anoclick background, and clicks still reach itemClickListener
                // with this row's position.
                goToPayBtn.setText("去支付");
                DisplayUtils.setButtonBackground(goToPayBtn, context, R.drawable.v7_order_anoclick);
                goToPayBtn.setOnClickListener(new GoToPayClickListener());

            } else if (data.isCanToPay() && data.isNeedResourceConfirm() && data.resourceFonfirmLack()) {
                // Payable, but resource confirmation reports a lack: no pay button.
                goToPayBtn.setVisibility(View.GONE);
                --btnsNum;
            } else if ("PAYED".equals(vieworderStatus) || "COMPLETE".equals(vieworderStatus)) {
                // 待使用的时候
                goToPayBtn.setVisibility(View.GONE);
                // Paid or completed orders, and every remaining case, hide the pay button; each of
                // these branches lowers the count once.
                --btnsNum;
            } else {
                goToPayBtn.setVisibility(View.GONE);
                --btnsNum;
            }

            // 重发按钮的更新
            if (data.isCanSendCert() && !AppUtil.isHotel(fatherCode) && !AppUtil.isTrain(fatherCode) && !AppUtil.isFlight(fatherCode) && !AppUtil.isMainItemTimeCategory(fatherCode) && !AppUtil.isPreSell(fatherCode) && !AppUtil.isRefundHiddenCategory(fatherCode, data.getCategoryCode())) {

                // Resend appears only when the order allows it and the category is none of hotel,
                // train, flight, main-item-time, presell or refund-hidden.
                sendCertBtn.setVisibility(View.VISIBLE);

                // 获取最新的orderid
                String orderId = CountDown.getInstance().getOrderId();
                // initCountDown
                CountDown.getInstance().init(context);

                // Every row uses CountDown.getInstance(); its stored order id is read before
                // init(context) and compared with this order, whose id must be non-null. Only the
                // matching row binds its button to the timer, shows the resend label with the
                // remaining time and starts the timer if it is not running.
                if (data.getOrderId().equals(orderId)) {
                    // 初始化计时器
                    CountDown.getInstance().bindButton(sendCertBtn);
                    // 背景颜色的更新
                    DisplayUtils.setButtonBackground(sendCertBtn, context, R.drawable.v7_order_anoclick);
                    sendCertBtn.setText(context.getResources().getString(R.string.can_send_cert_new) + CountDown.getInstance().getRemainingTime());

                    boolean start = CountDown.getInstance().isRunning();
                    if (!start) {
                        // 启动计时器
                        CountDown.getInstance().start();
                    }

                } else {
                    // Rows for other orders get the plain resend label and the resend background.
                    sendCertBtn.setText(context.getResources().getString(R.string.can_send_cert_new));
                    DisplayUtils.setButtonBackground(sendCertBtn, context, R.drawable.mine_v7order_resend);
                }

            } else {
                sendCertBtn.setVisibility(View.GONE);
                --btnsNum;
            }

// 出签流程按钮
            if (AppUtil.isVisa(fatherCode)) {

                // The two visa texts are shown or hidden together, driven by the node name; the
                // button depends only on the progress URL.
                if (!TextUtils.isEmpty(data.getVisaNodeName())) {
                    visaSelectOneText.setVisibility(View.VISIBLE);
                    visaSelectTwoText.setVisibility(View.VISIBLE);
                    visaSelectTwoText.setText(data.getVisaNodeName());
                } else {
                    visaSelectOneText.setVisibility(View.GONE);
                    visaSelectTwoText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(data.getVisaOrderProgressUrl())) {
                    visaSelectBtn.setVisibility(View.VISIBLE);
                } else {
                    visaSelectBtn.setVisibility(View.GONE);
                }

                // Reads the visibilities set just above, so it must stay after them. The visa
                // layout and its count are dropped only when both the button and the texts are
                // hidden; non-visa orders hide the layout without lowering the count.
                if (visaSelectBtn.getVisibility() == View.GONE && visaSelectOneText.getVisibility() == View.GONE) {
                    visaSelectLayout.setVisibility(View.GONE);
                    --btnsNum;
                } else {
                    visaSelectLayout.setVisibility(View.VISIBLE);
                }

            } else {
                visaSelectLayout.setVisibility(View.GONE);
            }

            // 增益品预订
            if (AppUtil.isPreSell(fatherCode) && data.isShowBookPreSellBtn()) {
                // The reserve button shows for presell orders flagged to show it; isCanBookPreSell
                // only picks between the pay-style and anoclick backgrounds, and the click is
                // forwarded either way.
                presellReserveBtn.setVisibility(View.VISIBLE);
                if (data.isCanBookPreSell()) {
                    DisplayUtils.setButtonBackground(presellReserveBtn, context, R.drawable.mine_v7order_gopay);
                } else {
                    DisplayUtils.setButtonBackground(presellReserveBtn, context, R.drawable.v7_order_anoclick);
                }

            } else {
                presellReserveBtn.setVisibility(View.GONE);
                --btnsNum;
            }

        } else {
            // Forces the button area hidden for cancelled orders; buttons not handled in this case
            // keep the visibility set at the start or by an earlier binding.
            btnsNum = 0;
        }

        // 按钮区域的更新
        if (cancelOrderBtn.getVisibility() == View.GONE && goToPayBtn.getVisibility() == View.GONE && sendCertBtn.getVisibility() == View.GONE && refundBtn.getVisibility() == View.GONE
                && refundPlaneBtn.getVisibility() == View.GONE && changePlaneBtn.getVisibility() == View.GONE && refundLayout.getVisibility() == View.GONE && contractBtn.getVisibility() == View.GONE
                && visaSelectLayout.getVisibility() == View.GONE
                && presellReserveBtn.getVisibility() == View.GONE) {
            // A second rule, separate from the count: if all ten listed action views are gone, the
            // area is hidden even when the count is above zero. If neither rule fires, the area
            // stays visible from the start of the method.
            btnArea.setVisibility(View.GONE);
        }

        if (btnsNum == 0) {
            btnArea.setVisibility(View.GONE);
        }

    }

    /**
     * 支付按钮的更新
     */
    private void setupGoToPayButton(Button goToPayBtn, Context context) {
        // Setup for the payable case: pay-style background and a listener that forwards the click,
        // with this row's tag, to itemClickListener.
        DisplayUtils.setButtonBackground(goToPayBtn, context, R.drawable.mine_v7order_gopay);
        goToPayBtn.setOnClickListener(new GoToPayClickListener());
    }

    /**
     * 增益品 预约
     */
    private class PresellReserveClickListener implements View.OnClickListener {

        /**
         * Like the other forwarding listeners below, it reads the position stored by bindData at
         * click time rather than capturing it, so rebinding the row changes what a later click
         * reports.
         */
        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 出签流程
     */
    private class VisaSelectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only visaSelectBtn gets this listener; visaSelectLayout and visaSelectTwoText
            // receive tags in bindData but no click listener.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 显示二维码
     */
    private class QrIconClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The icon can only be clicked when bindData made it visible, that is, for tickets or
            // performances with a pass code id.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 合同
     */
    private class ContractClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 新的退款状态
     */
    private class NewRefundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 点击机票改签事件
     */
    private class ChangePlaneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 点击机票退款事件
     */
    private class RefundPlaneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * leftArea的点击事件
     */
    private class LeftAreaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 跳转详情
     */
    private class DetailClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 退款按钮的点击事件
     */
    private class RefundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 重新发送
     */
    private class SendCertClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 取消订单
     */
    private class CancelOrderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }
    /*-------------------------------------------------------------监听事件的处理-------------------------------------------------------------*/

    /**
     * 去支付按钮的监听事件
     */
    private class GoToPayClickListener implements View.OnClickListener {

        /**
         * Shared by the payable branch and the resource-confirming branch; both hand the click to
         * itemClickListener, which decides what a pay click does.
         */
        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }

    }

    /**
     * 去签约按钮的监听事件
     */
    private class BookOrderPayClickListener implements View.OnClickListener {

        /**
         * Context captured at bind time and used to start the activity on click.
         */
        private Context context;

        /**
         * The order captured for this binding; the click reads its order id, not the row tag.
         */
        private RopBaseOrderResponse response;

        public BookOrderPayClickListener(Context context, RopBaseOrderResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, BookOrderPayActivity.class);
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the activity in the
            // task to the front instead of creating another.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Bundle bundle = new Bundle();
            // The order id is nested in a Bundle stored under the "bundle" extra, so the receiving
            // activity must read that bundle first and then "orderId".
            bundle.putString("orderId", response.getOrderId());
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }

    }

}
