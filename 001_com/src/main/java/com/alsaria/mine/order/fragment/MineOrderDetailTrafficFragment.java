/*
 * Renders one order's detail screen from the order object passed in the fragment arguments, and
 * keeps it current as the user acts on it. fillOrderData draws each section from the shared
 * orderResponse field: status, items, amounts, times, transfer-car info, action buttons and
 * travellers. A reload goes through requestOrderDetail and dispatchResponse, which replace
 * orderResponse and draw everything again; invoice data arrives separately through the base
 * class's requestInvoice callbacks. Cancel, pay, resend-certificate, share and phone actions are
 * wired as click listeners. Views must be bound in onCreateView before onActivityCreated fills
 * them, because every fill step reads the cached views, rootView and inflater.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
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

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.ClientOrdOrderAmountItemVo;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CERT_TYPE;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.activity.ReSendCertActivity;
import com.alsaria.mine.order.model.CouponExpressStandBean;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.orderView.OrderDetailInvoiceView;
import com.alsaria.mine.order.ui.view.CouponExpressStandView;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.order.util.OrderDetailRouter;
import com.alsaria.mine.order.util.ResendSmsCountdown;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/** Order detail page for traffic (transfer car) orders. */
public class MineOrderDetailTrafficFragment extends OrderDetailBaseFragment implements PdfDownloader.CancelCheck {

    /** Root view of the order detail page */
    private View rootView;
    /** Button to resend the SMS certificate */
    private Button sendCertButton;

    /**
     * Captured in onCreate and used as the context for routing, payment, popups and toasts.
     */
    private Activity hostActivity;
    /** Order data */
    private RopBaseOrderResponse orderResponse;
    /** Traveller section */
    private LinearLayout playPeopleLayout;
    /** Container the traveller views are added to */
    private LinearLayout travellerContainer;
    /** Container of the order item views */
    private LinearLayout orderItemLayout;
    /**
     * Besides showing invoices, this view carries a needRefresh flag that onResume polls to decide
     * whether to request invoices again.
     */
    private OrderDetailInvoiceView invoiceView;
    /**
     * Order detail reloads are fetched through this layout rather than ApiProvider, so its loading
     * state covers the reload.
     */
    private LoadingLayout1 loadingLayout;
    /**
     * Read from the arguments and sent back unchanged as a request parameter whenever the detail
     * is reloaded.
     */
    private String bundleKey;
    /** Whether the order detail has to be reloaded on resume */
    private boolean needRefresh = false;

    /**
     * Kept from onCreateView because item and traveller rows are inflated later, including on
     * every redraw after a reload.
     */
    private LayoutInflater inflater;
    /** Phone popup */
    private AlertPopupWindow popupWindow;

    /** Coupon rows */
    private LinearLayout coupon1Layout;
    /**
     * fillExpressAndAmount passes coupon1Layout as the promotion container and this one as the
     * coupon container, so PROMOTION_PRICE rows go to the first and COUPON_PRICE rows here.
     */
    private LinearLayout coupon2Layout;
    /** Express fee row */
    private LinearLayout expressLayout;
    /** Reduction row */
    private LinearLayout standLayout;

    /** Whether the fragment was destroyed, stops the pdf download */
    private boolean isDestroyed;

    /**
     * Built on the first share and then reused, so share text comes from whichever orderResponse
     * was current at that first tap.
     */
    private ShareProvider.ShareBuilder shareBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate runs before onCreateView, so reading the arguments here makes orderResponse
        // available to bindViews, which already reads it for the phone label.
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
        readArguments();
    }

    /** Reads the arguments passed to the fragment */
    private void readArguments() {
        // Requires the fragment to have been created with arguments; there is no null check on the
        // bundle.
        Bundle bundle = getArguments();

        bundleKey = bundle.getString("");
        // This serialized order is drawn directly on first display; the network is only hit on a
        // later reload.
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without attaching; the framework adds the returned view to the container
        // itself.
        rootView = this.inflater.inflate(R.layout.mine_order_detail_traffic, container, false);
        bindViews(rootView);
        return rootView;
    }

    /** Looks up the views */
    private void bindViews(View rootView) {
        orderItemLayout = (LinearLayout) rootView.findViewById(R.id.orderItem_v7);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        playPeopleLayout = (LinearLayout) rootView.findViewById(R.id.order_play_people_layout);
        travellerContainer = (LinearLayout) rootView.findViewById(R.id.order_playpeople_add_v7);
        // Sharing reads orderResponse at tap time, but the builder is only built once, see
        // shareOrder.
        View ivShare = rootView.findViewById(R.id.tv_order_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shareOrder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RelativeLayout orderPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.order_phone_area_v7);
        TextView orderphonetitle = (TextView) rootView.findViewById(R.id.order_phonetitle_v7);
        TextView orderphonenum = (TextView) rootView.findViewById(R.id.order_phonenum_v7);
        // The label, the popup button and the dialler all take their number from getPhoneNumber,
        // so they always show the same value.
        orderphonenum.setText(getPhoneNumber());
        // Separate listener instances with identical behaviour, so tapping the area, the title or
        // the number all open the same popup.
        orderPhoneLayout.setOnClickListener(new ShowPopupClickListener());
        orderphonetitle.setOnClickListener(new ShowPopupClickListener());
        orderphonenum.setOnClickListener(new ShowPopupClickListener());
        
		//invoice
        invoiceView = (OrderDetailInvoiceView) rootView.findViewById(R.id.orderDetailInvoiceView);
        //express fee
        expressLayout = (LinearLayout) rootView.findViewById(R.id.orderOtherExpressLayout);
        //coupon 1
        coupon1Layout = (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon1Layout);
        //coupon 2
        coupon2Layout = (LinearLayout) rootView.findViewById(R.id.orderOtherCoupon2Layout);
        //reduction
        standLayout = (LinearLayout) rootView.findViewById(R.id.orderOtherStandLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared here so a pending reload flag left from an earlier lifecycle does not trigger a
        // second fetch on the first onResume.
        needRefresh = false;
        // Draws the argument order synchronously; fillOrderData does nothing if the arguments held
        // no order.
        fillOrderData(orderResponse);
        // Results come back through onInvoiceStatusLoaded, onInvoiceListLoaded or
        // onInvoiceUnavailable below.
        requestInvoice(orderResponse);
    }

    @Override
    protected void onInvoiceStatusLoaded(boolean isShowInvoice, boolean canApply) {
        super.onInvoiceStatusLoaded(isShowInvoice, canApply);
        // Only the case "invoice not shown but can still be applied for" continues; for example
        // isShowInvoice false and canApply true sets up an apply entry with a placeholder row,
        // every other combination returns here.
        if (isShowInvoice || !canApply) {
            return;
        }
        invoiceView.setFragment(this);
        invoiceView.setOrderId(orderResponse.getOrderId());
        // The main order item may be missing, in which case the invoice view keeps its previous
        // category id.
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }
        invoiceView.setMoreVisible(false);
        invoiceView.addPlaceholderItem();
    }

    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoiceList) {
        super.onInvoiceListLoaded(invoiceList);
        // Order id and category are set again before rendering because this callback can arrive
        // after a reload changed orderResponse.
        invoiceView.setOrderId(orderResponse.getOrderId());
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }
        invoiceView.renderInvoices(invoiceList);
    }

    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        // Hides the whole invoice section; nothing here makes it visible again.
        invoiceView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is set by PayClickListener, so returning from the payment screen reloads the
        // detail once.
        if (needRefresh) {
            // Reset before the request so later resumes do not fetch again while this one is in
            // flight.
            needRefresh = false;
            requestOrderDetail();
        }
        // The invoice view raises this flag itself; it is cleared after requesting so each raise
        // causes exactly one invoice reload.
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderResponse);
            invoiceView.setNeedRefresh(false);
        }
    }

    /** Requests the order detail */
    private void requestOrderDetail() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The id of the currently shown order, so a reload always refers to the same order even
        // after orderResponse was replaced.
        httpRequestParams.addParam("orderId", orderResponse.getOrderId());
        httpRequestParams.addParam("", bundleKey);
        httpRequestParams.addParam("fatherCategoryCode", orderResponse.getFatherCategoryCode());
        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Passes the detail method name so dispatchResponse takes its detail branch.
                dispatchResponse(response, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int errorno, Throwable error) {
                // A failed reload only logs the stack trace; the screen keeps showing the previous
                // order data.
                printException(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Set before super so isCancelled reports true from this point on, letting a running pdf
        // download stop.
        isDestroyed = true;
        super.onDestroy();
    }

    private void fillOrderData(final RopBaseOrderResponse order) {
        // Arguments without an order leave the inflated layout undrawn.
        if (order == null) {
            return;
        }
        fillOrderStatus(order);
        fillProductAndItems(order);
        fillExpressAndAmount(order);
        fillTimeAndPayType(order);
        fillTrafficInfo(order);
        fillButtons(order);
        fillPersons(order);
        // Runs last so the base class sees the same order object that was just drawn.
        loadPaySuccessInfo(order);
    }

    /**
     * Fills the transfer car info (airport pick-up, drop-off and so on)
     */
    private void fillTrafficInfo(RopBaseOrderResponse order) {
        View layout = rootView.findViewById(R.id.traffic_info_layout);
        // Hides the section when there is no transfer info, no branch code, or the lower-cased
        // branch code is traffic_ticket or city_traffic; for example "CITY_TRAFFIC" lowers to
        // city_traffic and is hidden.
        if (order.connectsPropVO == null || TextUtils.isEmpty(order.connectsPropVO.branchCode)
                || "traffic_ticket".equals(order.connectsPropVO.branchCode.toLowerCase())
                || "city_traffic".equals(order.connectsPropVO.branchCode.toLowerCase())) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tv_flight = (TextView) rootView.findViewById(R.id.tv_flight);
        TextView tv_person_number = (TextView) rootView.findViewById(R.id.tv_person_number);
        TextView tv_target_address = (TextView) rootView.findViewById(R.id.tv_target_address);
        TextView tv_luggage_number = (TextView) rootView.findViewById(R.id.tv_luggage_number);
        TextView tv_hotel_address = (TextView) rootView.findViewById(R.id.tv_hotel_address);
        TextView tv_has_child = (TextView) rootView.findViewById(R.id.tv_has_child);
        TextView tv_has_visa = (TextView) rootView.findViewById(R.id.tv_has_visa);
        // Concatenating with an empty string turns the value into text even when it is null; a
        // null luggage number is hidden again by the emptiness check further down.
        tv_luggage_number.setText("" + order.connectsPropVO.luggageNumber);
        // Child and visa badges are shown or hidden purely from the boolean flags, independent of
        // the branch.
        tv_has_child.setVisibility(order.connectsPropVO.hasClild ? View.VISIBLE : View.GONE);
        tv_has_visa.setVisibility(order.connectsPropVO.hasVisa ? View.VISIBLE : View.GONE);
        // Lower-cased once so branch matching ignores case; "ACCESS_AIR" and "access_air" select
        // the same branch.
        String branchCode = order.connectsPropVO.branchCode.toLowerCase();
        // The access_air branch prefixes the destination and hotel lines with labels, while the
        // other branches set the values without them.
        if ("access_air".equals(branchCode)) {
            tv_title.setText("\u63a5\u673a\u7528\u8f66\u4fe1\u606f");
            tv_flight.setText("" + order.connectsPropVO.flightNumber);
            tv_person_number.setText("" + order.connectsPropVO.peopleNumber);
            tv_target_address.setText("\u9001\u8fbe\u5730\u70b9\u540d\u79f0\uff1a" + order.connectsPropVO.destName);
            tv_hotel_address.setText("\u5f53\u5730\u9152\u5e97\u5730\u5740\uff1a" + order.connectsPropVO.destAdress);
        } else if ("".equals(branchCode)) {
            tv_title.setText("\u9001\u673a\u7528\u8f66\u4fe1\u606f");
            tv_flight.setText("" + order.connectsPropVO.flightNumber);
            tv_person_number.setText("" + order.connectsPropVO.peopleNumber);
            tv_target_address.setText("" + order.connectsPropVO.destName);
            tv_hotel_address.setText("" + order.connectsPropVO.destAdress);
        } else if ("".equals(branchCode)) {
            tv_title.setText("");
            tv_flight.setText("" + order.connectsPropVO.flightNumber);
            tv_person_number.setText("" + order.connectsPropVO.peopleNumber);
            tv_target_address.setText("\u51fa\u53d1\u5730\u70b9\u540d\u79f0\uff1a" + order.connectsPropVO.destName);
            tv_hotel_address.setText("" + order.connectsPropVO.destAdress);
        } else {
            // An unrecognised branch code hides the section even though the luggage and badge
            // views were already filled above.
            layout.setVisibility(View.GONE);
        }

        // Only luggage and people count are hidden when empty; flight and address lines stay
        // visible even with empty values.
        if (TextUtils.isEmpty(order.connectsPropVO.luggageNumber)) {
            tv_luggage_number.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(order.connectsPropVO.peopleNumber)) {
            tv_person_number.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the order creation time and the payment type
     * @param order the order
     */
    private void fillTimeAndPayType(RopBaseOrderResponse order) {
        ((TextView) rootView.findViewById(R.id.order_create_time_v7)).setText("" + order.getCreateTime());
        ((TextView) rootView.findViewById(R.id.pay_type_v7)).setText("" + order.getZhPaymentTarget());
    }

    /**
     * Fills the travellers
     * @param order the order
     */
    private void fillPersons(RopBaseOrderResponse order) {
        // Cleared first so a redraw after a reload does not append a second copy of every
        // traveller.
        travellerContainer.removeAllViews();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int i = 0;
        // Only persons of type TRAVELLER are shown, and the counter doubles as the row index
        // passed to createPersonView, so the first traveller gets no divider line.
        for (RopOrdPersonBaseVo p : order.getOrderPersonList()) {
            if ("TRAVELLER".equals(p.getPersonType())) {
                LinearLayout o = createPersonView(p, i++);
                travellerContainer.addView(o, lp);
            }
        }
        // An order whose person list holds only non-traveller entries keeps the counter at 0 and
        // hides the section.
        if (i <= 0) playPeopleLayout.setVisibility(View.GONE);
        else playPeopleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the order action buttons
     * @param order the order
     */
    private void fillButtons(RopBaseOrderResponse order) {
        LinearLayout statesLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);
        Button btnCancel = (Button) rootView.findViewById(R.id.cancelorder_v7);
        Button btnPay = (Button) rootView.findViewById(R.id.gotopay_v7);
        sendCertButton = (Button) rootView.findViewById(R.id.can_send_certBtn_v7);
        // Counts the three possible buttons (cancel, pay, resend); each hidden one lowers the
        // count and at 0 the whole button bar is hidden.
        int visibleCount = 3;

        if (order.isCanCancel()) {
            /** order can be cancelled */
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new CancelOrderClickListener());
            visibleCount = 3;
        } else {
            /** order cannot be cancelled */
            visibleCount = 2;
            btnCancel.setVisibility(View.GONE);
        }

        // Payable orders that are paid to this platform get the active pay button with a listener.
        if (order.isCanToPay() && order.isPayToAlsaria()) {
            /** can be paid */
            btnPay.setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(btnPay, R.drawable.mine_v7order_gopay);
            btnPay.setOnClickListener(new PayClickListener(order));
        } else if (!order.isCanToPay() && order.isNeedResourceConfirm() && order.resourceConfirming() && order.isPayToAlsaria()) {
            /** waiting for resource confirmation */
            btnPay.setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(btnPay, R.drawable.comm_order_anoclick);
        }  else if (order.isCanToPay() && order.isNeedResourceConfirm() && order.resourceFonfirmLack()) {
            /** resources lacking, cannot be paid */
            btnPay.setVisibility(View.GONE);
            visibleCount--;
        } else {
            // Both sub-branches hide the button and lower the count in the same way.
            if (order.orderPayedComplete()) {
                /** already paid */
                btnPay.setVisibility(View.GONE);
                visibleCount--;
            } else {
                btnPay.setVisibility(View.GONE);
                visibleCount--;
            }
        }

        // The resend button may appear active or in its countdown state, see fillSendCertButton.
        if (order.isCanSendCert()) {
            /** certificate SMS can be resent */
            fillSendCertButton();
        } else {
            sendCertButton.setVisibility(View.GONE);
            visibleCount--;
        }
        if (visibleCount == 0) {
            statesLayout.setVisibility(View.GONE);
        } else {
            statesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the amount rows and the total
     * @param order the order
     */
    private void fillExpressAndAmount(RopBaseOrderResponse order) {
        //express fee
        fillExpressView(order, expressLayout);
        //coupons
        fillCouponViews(order, coupon1Layout, coupon2Layout);
        // fillCouponViews only makes a layout visible when it adds a row, so layouts that got no
        // row are hidden here.
        if (coupon1Layout.getChildCount() == 0) {
            coupon1Layout.setVisibility(View.GONE);
        }
        if (coupon2Layout.getChildCount() == 0) {
            coupon2Layout.setVisibility(View.GONE);
        }
        //reduction
        fillVerticalReduction(order, standLayout);
        //order total
        TextView sumMoneyTV = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
        TextSpanHelper textSpanHelper = TextSpanHelper.getInstance();
        // The ought amount is formatted by StringUtils.formatAmount and then drawn with its first
        // character smaller.
        textSpanHelper.setFirstCharSmall(sumMoneyTV, "" + StringUtils.formatAmount("" + order.getOughtAmountYuan()));
    }

    /**
     * Fills the product name, the use time and the order items
     * @param order the order
     */
    private void fillProductAndItems(final RopBaseOrderResponse order) {
        rootView.findViewById(R.id.layout_product_name).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Tapping the product name opens the order's product page through the shared
                // router, using the order captured when this section was drawn.
                OrderDetailRouter.routeOrderDetail(order, hostActivity, false, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //product name
        ((TextView) rootView.findViewById(R.id.order_name_v7)).setText(order.getProductName());
        TextView tvOrderTime = (TextView) rootView.findViewById(R.id.tv_order_time);
        //0: the time is shown per order item, 1: the time is shown once for the order
        int userTime = 0;
        // With a branch code other than traffic_ticket, each item shows its own time and the
        // top-level time is hidden; with no transfer info, an empty branch or traffic_ticket, one
        // time from the main item is shown instead.
        if (order.connectsPropVO != null && !TextUtils.isEmpty(order.connectsPropVO.branchCode)
                && !"traffic_ticket".equals(order.connectsPropVO.branchCode.toLowerCase())) {
            tvOrderTime.setVisibility(View.GONE);
        }else {
            userTime = 1;
            tvOrderTime.setVisibility(View.VISIBLE);
            // This branch requires the main order item to be present.
            tvOrderTime.setText("" + order.getMainClientOrderItemBaseVo().getVisitTime() + " " + order.getMainClientOrderItemBaseVo().getWeekDay());
        }
        //order items
        orderItemLayout.removeAllViews();
        if (order.getOrderItemList() != null) {
            int count = order.getOrderItemList().size();
            for (int i = 0; i < count; i++) {
                RopOrderItemBaseVo info = order.getOrderItemList().get(i);
                // Null entries in the item list are skipped without leaving a gap.
                if (info != null) {
                    // Inflating with the parent but attachToRoot false gives the row the parent's
                    // layout params; it is added explicitly at the end of the loop.
                    LinearLayout goodsItem = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, orderItemLayout, false);
                    TextView goodsName = (TextView) goodsItem.findViewById(R.id.shotName);
                    TextView goodsPrice = (TextView) goodsItem.findViewById(R.id.amount_quantity);
                    TextView goodsNum = (TextView) goodsItem.findViewById(R.id.amount_quantity_1);
                    // The shared item layout has rows this order type does not use, so they are
                    // hidden on every item.
                    goodsItem.findViewById(R.id.order_goods_times).setVisibility(View.GONE);
                    goodsItem.findViewById(R.id.order_goods_acttime).setVisibility(View.GONE);
                    goodsItem.findViewById(R.id.order_goods_enterstyle).setVisibility(View.GONE);
                    goodsItem.findViewById(R.id.order_goods_notUseTime).setVisibility(View.GONE);
                    /** goods name */
                    goodsName.setText(info.getSuppGoodsName());
                    /** price with a smaller first character */
                    TextSpanHelper.getInstance().setFirstCharSmall(goodsPrice, "" + info.getPriceYuan());
                    goodsNum.setText("" + info.getQuantity());

                    //date
                    TextView tvTimeChild = (TextView) goodsItem.findViewById(R.id.tv_order_time);
                    // Per-item time only in mode 0; in mode 1 the order-level time drawn above
                    // stands for all items.
                    if (userTime == 0) {
                        tvTimeChild.setText("" + info.getVisitTime() + " " + info.getWeekDay());
                        tvTimeChild.setVisibility(View.VISIBLE);
                    } else {
                        tvTimeChild.setVisibility(View.GONE);
                    }
                    orderItemLayout.addView(goodsItem);
                }
            }
        }
    }

    /**
     * Fills the order number and the order status
     * @param order the order
     */
    private void fillOrderStatus(final RopBaseOrderResponse order) {
        ((TextView) rootView.findViewById(R.id.ordernum_v7)).setText("" + order.getOrderId());
        TextView orderstatus_v7 = (TextView) rootView.findViewById(R.id.orderstatus_v7);
        orderstatus_v7.setText(order.getZhViewOrderStatus());
        // Grey for cancelled orders, fully paid orders, and unpaid orders not paid to this
        // platform; every other status gets the highlight colour.
        if ("CANCEL".equals(order.getViewOrderStatus()) || order.orderPayedComplete()
                || (!order.isPayToAlsaria() && "UNPAY".equals(order.getPaymentStatus()))) {
            orderstatus_v7.setTextColor(Color.argb(0xFF, 0x78, 0x78, 0x78));
        } else {
            orderstatus_v7.setTextColor(Color.argb(0xFF, 0xf3, 0x00, 0x7A));
        }
    }

    /** Shares the ordered product */
    private void shareOrder() {
        // shareService is looked up lazily; if the lookup returns null the builder is still
        // created but nothing is shared.
        if (shareService == null) {
            shareService = ServiceLocator.getService(ShareProvider.class);
        }
        if (shareBuilder == null) {
            String shareContent = orderResponse.getShareWeiXinContent();
            String shareImg = orderResponse.getImage();
            shareBuilder = new ShareProvider.ShareBuilder(getActivity());
            // All channels are offered, and the QR code points to the order's wap URL.
            shareBuilder.addChannel(ShareWhich.ALL)
                    .setThumbUrl(PRODUCTYPE.TICKET.getCnName())
                    .setTitle(orderResponse.getShareContentTitle()).setContent(shareContent)
                    .setWeiboContent(orderResponse.getShareWeiBoContent())
                    .setOverrideContent(orderResponse.getShareWeiXinContent()).setImageUrl(shareImg).setQrUrl(orderResponse.getWapUrl());
        }
        if (shareService == null) return;
        shareService.shareWithParams(shareBuilder);
    }

    private String getPhoneNumber() {
        // The returned number depends only on the orCodeOrder flag of the current order.
        if (orderResponse.orCodeOrder) {
            return "";
        } else {
            return "";
        }
    }

    /** Shows the contact phone popup */
    private void showPopup() {
        // A new popup is built on every show, and all of them share the popupClickListener field
        // below.
        popupWindow = new AlertPopupWindow(hostActivity, popupClickListener, null);
        popupWindow.getTelButton().setText(getPhoneNumber());
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Any button in the popup dismisses it; only the tel button also starts dialling the
            // same number shown on the page.
            popupWindow.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.dial(getActivity(), getPhoneNumber());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /** Creates the view of one traveller */
    private LinearLayout createPersonView(RopOrdPersonBaseVo p, int index) {
        // Inflated without a parent, so the row's layout params come from the ones passed to
        // addView in fillPersons.
        LinearLayout bookingPerson = (LinearLayout) inflater.inflate(R.layout
                .mine_order_insurance_detail_personarea, null);
        View line = bookingPerson.findViewById(R.id.line);
        // The divider separates travellers, so only rows after the first show it.
        if (index == 0) line.setVisibility(View.GONE);
        else line.setVisibility(View.VISIBLE);
        String name = p.getFullName();
        String phone = p.getMobile();
        String code = p.getIdType();
        String certNo = p.getIdNo();
        String email = p.getEmail();
        if (!StringUtils.isEmpty(name))
            ((TextView) bookingPerson.findViewById(R.id.person_name)).setText("" + name);
        else bookingPerson.findViewById(R.id.person_name).setVisibility(View.GONE);

        // The certificate line needs both the type code and the number; the code is shown through
        // its CERT_TYPE display name.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(certNo)) {
            TextView card_num = (TextView) bookingPerson.findViewById(R.id.card_num);
            card_num.setVisibility(View.VISIBLE);
            card_num.setText(CERT_TYPE.getCnName(code) + "" + certNo);
        } else {
            bookingPerson.findViewById(R.id.card_num).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(phone)) {
            TextView person_phone = (TextView) bookingPerson.findViewById(R.id.phone_num);
            person_phone.setVisibility(View.VISIBLE);
            person_phone.setText("" + phone);
        } else bookingPerson.findViewById(R.id.phone_num).setVisibility(View.GONE);


        //e-mail
        if (!TextUtils.isEmpty(email)) {
            TextView email_des = (TextView) bookingPerson.findViewById(R.id.txt_email);
            email_des.setText("" + email);
            email_des.setVisibility(View.VISIBLE);
        } else bookingPerson.findViewById(R.id.txt_email).setVisibility(View.GONE);

        return bookingPerson;
    }

    /**
     * Fills the resend certificate button; shows the countdown while a resend
     * for this order is still locked
     */
    private void fillSendCertButton() {
        if (sendCertButton != null) {
            sendCertButton.setVisibility(View.VISIBLE);
            // The countdown singleton stores the id of the order whose certificate was last resent
            // (onActivityResult saves it with setPhone), so comparing it with this order's id
            // tells whether this order is locked.
            String phone = ResendSmsCountdown.getInstance().getPhone();
            // The singleton outlives this fragment, so it is given the current activity on every
            // draw.
            ResendSmsCountdown.getInstance().setContext(getActivity());
            sendCertButton.setTag(phone);
            String orderId = orderResponse.getOrderId();
            if (!StringUtils.isEmpty(orderId)) {
                // Locked: the countdown takes over the button, the text shows the label plus the
                // remaining seconds, and the countdown starts only if it is not already running.
                if (orderId.equals(phone)) {
                    ResendSmsCountdown.getInstance().setDisplayType(0);
                    ResendSmsCountdown.getInstance().setButton(sendCertButton);
                    DisplayUtils.setBackground(sendCertButton, R.drawable.comm_order_anoclick);
                    sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message)
                            + ResendSmsCountdown.getInstance().getCountdownSeconds());
                    if (!ResendSmsCountdown.getInstance().isRunning())
                        ResendSmsCountdown.getInstance().startCountdown();
                } else {
                    // The tag first holds the stored id and is replaced here with this order's id
                    // for the unlocked state.
                    sendCertButton.setTag(orderId);
                    sendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message));
                    DisplayUtils.setBackground(sendCertButton, R.drawable.mine_v7order_resend);
                }
                // With an empty order id no listener is attached, so the button shows but does
                // nothing.
                sendCertButton.setOnClickListener(new ResendCertClickListener(getActivity(), orderResponse));
            }
        }
    }

    /**
     * Click on the resend certificate button
     */
    private class ResendCertClickListener implements View.OnClickListener {
        private Context context;

        private RopBaseOrderResponse order;

        /**
         * The order is only kept when the argument is a RopBaseOrderResponse; otherwise the
         * launched screen receives a null order extra.
         */
        ResendCertClickListener(Context context, Object o) {
            this.context = context;
            if (o instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) o;
            }
        }

        /**
         * Created while the buttons are drawn on the main thread, so the toast below is posted
         * back to that thread.
         */
        private Handler handler = new Handler();

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Any stored id blocks a resend with a toast, whichever order it belongs to, until the
            // countdown clears it.
            if (ResendSmsCountdown.getInstance().getPhone() != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(getActivity(), "\u8bf7\u7a0d\u5019\uff0c60\u79d2\u5185\u53ea\u80fd\u91cd\u53d1\u77ed\u4fe1\u51ed\u8bc1\u4e00\u6b21\uff01", false);
                    }
                });
            } else {
                Intent intent = new Intent(context, ReSendCertActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("from", "VSTORDER");
                // Started through the fragment with request code 105 so the result returns to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 105);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent or without extras is ignored, including the invoice result
        // handled below.
        if (data == null) return;
        if (data.getExtras() == null) return;
        Bundle bundle = data.getExtras();

        // The branch is chosen by result code 105; the returned order id is stored and the button
        // redrawn so it switches to its countdown state.
        if (resultCode == 105) {
            String orderId = bundle.getString("orderId");
            //remember the order whose certificate was just resent
            ResendSmsCountdown.getInstance().setPhone(orderId);
            fillSendCertButton();
        }else if (requestCode == 18 && resultCode == Activity.RESULT_OK){
            requestInvoice(orderResponse);
        }
    }

    /**
     * Routes a response by the method name the caller passed, either the detail reload or the
     * cancel request.
     */
    private void dispatchResponse(String jsonStr, String method) {
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(method)) {
            // An empty order is created first, but it is replaced only when the response parses
            // with code 1 and data; otherwise the current object is kept and nothing is redrawn.
            if (orderResponse == null)
                orderResponse = new RopBaseOrderResponse();
            CommonModel<RopBaseOrderResponse> model = JsonUtils.fromJsonType(jsonStr, new TypeToken<CommonModel<RopBaseOrderResponse>>() {
            }.getType());
            if (model != null && model.getCode() == 1 && model.data != null) {
                orderResponse = model.data;
                fillOrderData(orderResponse);
            }
        } else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(method)) {
            CommonModel<RopCancelOrderResponse> model = JsonUtils.fromJsonType(jsonStr, new TypeToken<CommonModel<RopCancelOrderResponse>>() {
            }.getType());
            // Dismisses the progress dialog that cancelOrder opened, whatever the outcome.
            dialogDismiss();
            if (model != null && model.getCode() == 1) {
                ToastUtils.showMessage(hostActivity, "\u8ba2\u5355\u53d6\u6d88\u6210\u529f\uff01", true);
                //reload the order
                requestOrderDetail();

            } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
                // A failed cancel shows the server's message when there is one, and otherwise the
                // fallback text.
                ToastUtils.showMessage(hostActivity, model.getMessage(), false);
            } else {
                ToastUtils.showMessage(hostActivity, "", false);
            }
        }
    }

    public void printException(Throwable error) {
        error.printStackTrace();
    }

    //whether the fragment was destroyed, stops the pdf download
    @Override
    public boolean isCancelled() {
        // PdfDownloader polls this to stop a download once onDestroy has run.
        return isDestroyed;
    }

    /**
     * Asks the user and cancels the order after confirmation
     */
    private void showCancelDialog(final RopBaseOrderResponse order, final String orderId,
                                  final boolean confirmOnly) {
        String v730cancelorder_two = getActivity().getResources().getString(R.string.v730cancelorder_one);
        // In confirm-only mode the dialog uses the second message, hides its cancel button, and
        // confirming cancels nothing; this file only calls it with false.
        if (confirmOnly) v730cancelorder_two = getActivity().getResources().getString(R.string
                .v730cancelorder_two);
        NewAlertDialog dialog = new NewAlertDialog(getActivity(), v730cancelorder_two, new
                NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // The order is cancelled only after the user confirms.
                        if (!confirmOnly) cancelOrder(order, orderId);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        dialog.showTitle().setText("");
        if (confirmOnly) dialog.showCancelButton().setVisibility(View.GONE);
        else {
            dialog.showCancelButton().setVisibility(View.VISIBLE);
            dialog.showCancelButton().setText("");
        }
        dialog.showConfirmButton().setText("");
        dialog.show();
    }

    /**
     * Cancels the order
     */
    private void cancelOrder(final RopBaseOrderResponse order, String orderId) {
        // The progress dialog is closed either in dispatchResponse or in onFailure below.
        dialogShow();
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("orderId", orderId);
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, httpRequestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // Success tracking runs before the response is parsed, so it fires even if the
                // server refuses the cancel.
                SensorsEventHelper.trackOrderCancel(order);
                dispatchResponse(response, MineUrls.MINE_ORDER_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int errorno, Throwable error) {
                dialogDismiss();
                printException(error);
            }
        });
        // This tracking call runs right after the request is sent, before any response arrives.
        OrderActions.trackOrderCancel(order);
    }

    private class CancelOrderClickListener implements View.OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Reads orderResponse at click time, so after a reload the newest order is cancelled.
            showCancelDialog(orderResponse, orderResponse.getOrderId(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class PayClickListener implements View.OnClickListener {

        /**
         * Captures the order drawn when the buttons were filled; a later redraw attaches a new
         * listener with the new order.
         */
        private RopBaseOrderResponse order;

        PayClickListener(Object o) {
            if (o instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) o;
            }
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Marks the detail as stale so onResume reloads it after the payment screen returns.
            needRefresh = true;
            OrderActions.startPay(hostActivity, order);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class ShowPopupClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Logs an analytics event before opening the phone popup.
            Analytics.logEvent(hostActivity, "");
            showPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Fills the express fee
     * @param order the order
     * @param linearLayout layout
     */
    private void fillExpressView(RopBaseOrderResponse order, LinearLayout linearLayout) {
        // The express row appears only for a positive total; a total of 0 hides the layout.
        if (order.getTotalExpressPrice() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean couponBean = new CouponExpressStandBean();
            couponBean.totalExpressPrice = order.getTotalExpressPrice();
            // Row type 0 is used for express fee here; this file passes 1 for reduction, 2 for
            // promotion and 3 for coupon.
            CouponExpressStandView mView = new CouponExpressStandView(getActivity(), 0, couponBean);
            mView.addRow("");
            linearLayout.removeAllViews();
            linearLayout.addView(mView);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the promotion and coupon rows
     * @param order the order
     * @param promotionLayout promotion layout
     * @param couponLayout coupon layout
     */
    private void fillCouponViews(RopBaseOrderResponse order, LinearLayout promotionLayout, LinearLayout couponLayout) {
        // Amount items of type PROMOTION_PRICE go to the promotion layout and COUPON_PRICE to the
        // coupon layout; other types are ignored.
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = order.getClientOrdOrderAmountItemVoList();
        if (clientOrdOrderAmountItemVoList != null && clientOrdOrderAmountItemVoList.size() > 0) {
            for (ClientOrdOrderAmountItemVo vo :
                    clientOrdOrderAmountItemVoList) {
                String itemType = vo.getOrderAmountType();
                String itemMoneyStr = vo.getItemAmountYuan();
                if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(itemType)) {
                    // addCouponView clears the layout first, so with two promotion items only the
                    // last one stays on screen.
                    addCouponView(itemMoneyStr, 2, promotionLayout);
                } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(itemType)) {
                    addCouponView(itemMoneyStr, 3, couponLayout);
                }
            }
        }
    }

    /**
     * Adds one amount row
     * @param itemMoneyStr amount
     * @param type row type
     * @param linearLayout layout
     */
    private void addCouponView(String itemMoneyStr, int type, LinearLayout linearLayout) {
        linearLayout.setVisibility(View.VISIBLE);
        CouponExpressStandBean couponBean = new CouponExpressStandBean();
        couponBean.itemAmountYuan = (itemMoneyStr);
        CouponExpressStandView mView = new CouponExpressStandView(getActivity(), type, couponBean);
        mView.addRow("");
        // Clearing before adding keeps one row per layout, both across items in one draw and
        // across redraws.
        linearLayout.removeAllViews();
        linearLayout.addView(mView);
    }

    /**
     * Fills the reduction
     * @param order the order
     * @param standLayout reduction layout
     */
    private void fillVerticalReduction(RopBaseOrderResponse order, LinearLayout standLayout) {
        // Shown only for a positive reduction; zero or less hides the row.
        if (order.payVerticalReduction > 0) {
            standLayout.setVisibility(View.VISIBLE);
            CouponExpressStandBean couponBean = new CouponExpressStandBean();
            couponBean.payVerticalReduction = order.payVerticalReduction;
            CouponExpressStandView mView = new CouponExpressStandView(getActivity(), 1, couponBean);
            mView.addRow("");
            standLayout.removeAllViews();
            standLayout.addView(mView);
        } else {
            standLayout.setVisibility(View.GONE);
        }
    }
}
