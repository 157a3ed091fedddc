/*
 * Shows the detail screen for one order of this product category, starting from an order passed in
 * the fragment arguments and reloading it from the server when needed. onCreate reads the
 * arguments, onCreateView binds the view fields, and onActivityCreated fills every section and
 * requests invoice data, so the fill methods depend on both steps having run. The orderResponse
 * field is the shared state: each fill, button listener, share, cancel and resend step reads it,
 * and a successful detail response replaces it and refills the screen. Paying sets a flag that
 * makes onResume reload the order. Results from the resend-certificate screen come back through
 * onActivityResult and update the resend button.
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
import com.alsaria.android.archmage.runtime.ServiceNotFoundException;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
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

import java.lang.reflect.Type;
import java.util.List;

/**
 * Implements PdfDownloader.CancelCheck so a download can poll isCancelled, which turns true once
 * onDestroy has run.
 */
public class MineOrderDetailEntertainmentFragment extends OrderDetailBaseFragment implements PdfDownloader.CancelCheck {
    private LinearLayout orderItemLayout;
    private LinearLayout playPeopleLayout;
    private LinearLayout playPeopleAddLayout;
    private LinearLayout expressLayout;
    private LinearLayout coupon1Layout;
    private LinearLayout coupon2Layout;
    private LinearLayout standLayout;

    /**
     * Current order, first taken from the arguments and later replaced by each successful detail
     * response; listeners and the resend button read this field rather than a copy.
     */
    private RopBaseOrderResponse orderResponse;

    private AlertPopupWindow phonePopup;
    private Activity activity;
    private View rootView;
    private LayoutInflater inflater;
    private LoadingLayout1 loadingView;
    private String sourceFlag;
    private OrderDetailInvoiceView invoiceView;

    /**
     * Set only in onDestroy and read only by isCancelled.
     */
    private boolean destroyed;
    /**
     * Set by the pay button so that the next onResume reloads the order after the payment flow
     * returns; onActivityCreated clears it so the first resume does not reload.
     */
    private boolean needRefresh = false;

    /**
     * Reads the arguments here, before any view exists, so orderResponse is ready when
     * onActivityCreated fills the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        readArguments();
    }

    /**
     * The order arrives serialized under "orderdetailbean"; sourceFlag is kept only to be sent
     * back as a parameter when the detail is reloaded.
     */
    private void readArguments() {
        Bundle args = getArguments();
        sourceFlag = args.getString("");
        orderResponse = (RopBaseOrderResponse) args.getSerializable("orderdetailbean");
    }

    /**
     * Keeps the inflater because fillProductItems and createPersonView inflate child rows with it
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.mine_order_detail_entertainment, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Caches the containers the fill methods write into; they are used without null checks, so
     * this must run before fillOrderDetails.
     */
    private void bindViews(View root) {
        orderItemLayout = root.findViewById(R.id.orderItem_v7);
        loadingView = root.findViewById(R.id.load_view);
        playPeopleLayout = root.findViewById(R.id.order_play_people_layout);
        playPeopleAddLayout = root.findViewById(R.id.order_playpeople_add_v7);

        // Sharing reads orderResponse at click time, so after a reload it shares the newest order.
        root.findViewById(R.id.tv_order_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOrder();
            }
        });

        RelativeLayout phoneArea = root.findViewById(R.id.order_phone_area_v7);
        TextView txtTitle = root.findViewById(R.id.order_phonetitle_v7);
        TextView txtPhone = root.findViewById(R.id.order_phonenum_v7);
        txtPhone.setText(getPhoneText());
        // The row, its title and the number each get their own listener instance, so a tap on any
        // of the three opens the same phone popup.
        phoneArea.setOnClickListener(new PhoneClickListener());
        txtTitle.setOnClickListener(new PhoneClickListener());
        txtPhone.setOnClickListener(new PhoneClickListener());
        invoiceView = (OrderDetailInvoiceView) root.findViewById(R.id.orderDetailInvoiceView);
        expressLayout = root.findViewById(R.id.orderOtherExpressLayout);
        coupon1Layout = root.findViewById(R.id.orderOtherCoupon1Layout);
        coupon2Layout = root.findViewById(R.id.orderOtherCoupon2Layout);
        standLayout = root.findViewById(R.id.orderOtherStandLayout);
    }

    /**
     * Fills from the argument order first, then asks the base class for invoice data, whose
     * results arrive through the onInvoice hooks below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the flag here means only a later pay click, not the initial display, can
        // trigger a reload in onResume.
        needRefresh = false;
        fillOrderDetails(orderResponse);
        requestInvoice(orderResponse);
    }

    /**
     * Only when k is false and the order is paid does the invoice view get the fragment, order id
     * and category id, hide its "more" entry and show a single placeholder item; otherwise nothing
     * changes here.
     */
    @Override
    protected void onInvoiceStatusLoaded(boolean k, boolean isOrderPayed) {
        super.onInvoiceStatusLoaded(k, isOrderPayed);
        // The category id is set only when the main order item exists, so the view keeps its
        // previous category when it is missing.
        if (!k && isOrderPayed) {
            invoiceView.setFragment(MineOrderDetailEntertainmentFragment.this);
            invoiceView.setOrderId(orderResponse.getOrderId());
            if (orderResponse.getMainClientOrderItemBaseVo() != null) {
                invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
            }
            invoiceView.setMoreVisible(false);
            invoiceView.addPlaceholderItem();
        }
    }

    /**
     * Passes the same order id and category id as above before rendering, so the rendered list is
     * tied to the current order.
     */
    @Override
    protected void onInvoiceListLoaded(List<InvoiceBasicInfoVoListBean> invoiceBeans) {
        super.onInvoiceListLoaded(invoiceBeans);
        invoiceView.setOrderId(orderResponse.getOrderId());
        if (orderResponse.getMainClientOrderItemBaseVo() != null) {
            invoiceView.setCategoryId(orderResponse.getMainClientOrderItemBaseVo().getCategoryId());
        }
        invoiceView.renderInvoices(invoiceBeans);
    }

    /**
     * Hides the whole invoice section when the base class reports no invoice support.
     */
    @Override
    protected void onInvoiceUnavailable() {
        super.onInvoiceUnavailable();
        invoiceView.setVisibility(View.GONE);
    }

    /**
     * Two independent refreshes: the order itself after a pay click, and the invoice list when the
     * invoice view has marked itself stale.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            loadOrderDetail();
        }
        // The invoice view's flag is cleared after the request is sent, so it fires once per
        // change.
        if (invoiceView.getNeedRefresh()) {
            requestInvoice(orderResponse);
            invoiceView.setNeedRefresh(false);
        }
    }

    /**
     * Sends the order id, the source flag from the arguments and the parent category code; the
     * loading layout shows its own progress state while fetching.
     */
    private void loadOrderDetail() {
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("orderId", orderResponse.getOrderId());
        param.addParam("", sourceFlag);
        param.addParam("fatherCategoryCode", orderResponse.getFatherCategoryCode());
        loadingView.fetchData(Urls.UrlEnum.MINE_ORDER_DETAIL, param, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Passes the detail URL's method name so dispatchResponse takes the detail branch;
                // a failure only prints the stack trace and leaves the screen as it was.
                dispatchResponse(result, Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                printException(error);
            }
        });
    }


    /**
     * Sets the flag before super so isCancelled already reports true while the fragment is being
     * torn down.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * A null order leaves the screen unfilled. The buttons must be set before the travellers and
     * later steps only by chance, but updateActionButtons must run before anything that uses
     * resendCertButton, since it is the only place that assigns it.
     */
    private void fillOrderDetails(RopBaseOrderResponse vstOrderDetail) {
        if (vstOrderDetail == null) return;
        fillOrderStatus(vstOrderDetail);
        fillProductItems(vstOrderDetail);
        fillAmountAreas(vstOrderDetail);
        fillCreateTimeAndPayType(vstOrderDetail);
        // Every call first finds the three buttons again by id and sets visibility, so calling the
        // method again after a reload resets their state.
        updateActionButtons(vstOrderDetail);
        fillTravellers(vstOrderDetail);
        loadPaySuccessInfo(vstOrderDetail);
    }

    private void fillCreateTimeAndPayType(RopBaseOrderResponse vstOrderDetail) {
        TextView createTime = (TextView) rootView.findViewById(R.id.order_create_time_v7);
        StringBuilder createTimeText = new StringBuilder();
        createTimeText.append("" + vstOrderDetail.getCreateTime());
        createTime.setText(String.valueOf(createTimeText));
        TextView payType = (TextView) rootView.findViewById(R.id.pay_type_v7);
        StringBuilder payTypeText = new StringBuilder();
        payTypeText.append("" + vstOrderDetail.getZhPaymentTarget());
        payType.setText(String.valueOf(payTypeText));
    }

    /**
     * Rebuilds the traveller list from scratch on each fill; only persons whose type is exactly
     * "TRAVELLER" are shown, and the running index tells createPersonView which row is first.
     */
    private void fillTravellers(RopBaseOrderResponse vstOrderDetail) {
        playPeopleAddLayout.removeAllViews();
        boolean hasPlayPeople = false;

        //游玩人
        LinearLayout.LayoutParams llpVip = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int playPeopleIndex = 0;
        // The person list is iterated directly, so it must not be null.
        for (RopOrdPersonBaseVo personVo : vstOrderDetail.getOrderPersonList()) {
            if ("TRAVELLER".equals(personVo.getPersonType())) {
                LinearLayout personView = createPersonView(personVo, playPeopleIndex);
                playPeopleAddLayout.addView(personView, llpVip);
                playPeopleIndex++;
            }
        }
        // For example, a list holding one contact person and two travellers gives playPeopleIndex
        // 2, so the section is shown; with no travellers the whole section is hidden.
        if (playPeopleIndex > 0) {
            hasPlayPeople = true;
        }

        if (!hasPlayPeople) {
            playPeopleLayout.setVisibility(View.GONE);
        } else {
            playPeopleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides cancel, pay and resend-certificate buttons, and hides the whole button bar
     * when the count of visible buttons reaches zero.
     */
    private void updateActionButtons(RopBaseOrderResponse vstOrderDetail) {
        LinearLayout btnAreaLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);

        Button cancelOrder = (Button) rootView.findViewById(R.id.cancelorder_v7);
        Button gotoPay = (Button) rootView.findViewById(R.id.gotopay_v7);
        resendCertButton = (Button) rootView.findViewById(R.id.can_send_certBtn_v7);

        // The count starts at 3 when cancel is shown and 2 when it is not, and each hidden pay or
        // resend button subtracts 1. For example, no cancel, no pay and no resend gives 2 - 1 - 1
        // = 0, so the bar is hidden; with cancel shown the count never drops below 1.
        int btnVisibleCount = 0;
        //取消订单按钮
        if (vstOrderDetail.isCanCancel()) {
            cancelOrder.setVisibility(View.VISIBLE);
            cancelOrder.setOnClickListener(new CancelOrderClickListener());
            btnVisibleCount = 3;
        } else {
            cancelOrder.setVisibility(View.GONE);
            btnVisibleCount = 2;
        }
        //去支付
        if (vstOrderDetail.isCanToPay() && vstOrderDetail.isPayToAlsaria()) {
            gotoPay.setVisibility(View.VISIBLE);
            DisplayUtils.setBackgroundRes(gotoPay, R.drawable.mine_v7order_gopay);
            gotoPay.setOnClickListener(new GoPayClickListener(vstOrderDetail));
        } else if (!vstOrderDetail.isCanToPay() && vstOrderDetail.isNeedResourceConfirm() && vstOrderDetail.resourceConfirming() && vstOrderDetail.isPayToAlsaria()) {
            gotoPay.setVisibility(View.VISIBLE);
            DisplayUtils.setBackgroundRes(gotoPay, R.drawable.comm_order_anoclick);
        } else if (vstOrderDetail.isCanToPay() && vstOrderDetail.isNeedResourceConfirm() && vstOrderDetail.resourceFonfirmLack()) {
            gotoPay.setVisibility(View.GONE);
            btnVisibleCount -= 1;
        } else if (vstOrderDetail.orderPayedComplete()) {
            gotoPay.setVisibility(View.GONE);
            btnVisibleCount -= 1;
        } else {
            gotoPay.setVisibility(View.GONE);
            btnVisibleCount -= 1;
        }

        //重发凭证按钮
        if (vstOrderDetail.isCanSendCert()) {
            refreshResendCertButton();
        } else {
            resendCertButton.setVisibility(View.GONE);
            btnVisibleCount -= 1;
        }

        // Zero means no button in the bar is visible.
        if (btnVisibleCount == 0) {
            btnAreaLayout.setVisibility(View.GONE);
        } else {
            btnAreaLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assigned in updateActionButtons and null until the first fill; refreshResendCertButton does
     * nothing while it is null.
     */
    private Button resendCertButton;

    /**
     * 填充订单金额相关信息
     *
     * @param orderResponse
     */
    private void fillAmountAreas(RopBaseOrderResponse orderResponse) {
        // The three fill helpers set visibility themselves; the two coupon containers are then
        // hidden here if no row was added to them.
        fillPromotionCoupons(orderResponse, coupon1Layout, coupon2Layout);
        fillPayReduction(orderResponse, standLayout);
        fillExpressCoupon(orderResponse, expressLayout);
        if (coupon1Layout.getChildCount() == 0) {
            coupon1Layout.setVisibility(View.GONE);
        }
        if (coupon2Layout.getChildCount() == 0) {
            coupon2Layout.setVisibility(View.GONE);
        }

        //总支付金额
        TextView sumMoney = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
        StringBuilder sumText = new StringBuilder();
        String mainSumText = sumText.append("" + orderResponse.getOughtAmountYuan()).toString();
        TextSpanHelper.getInstance().setFirstCharSmall(sumMoney, "" + StringUtils.formatAmount(mainSumText));
    }

    /**
     * The product name row routes to the product's detail using the order captured in this call,
     * with both router flags false.
     */
    private void fillProductItems(final RopBaseOrderResponse vstOrderDetail) {
        //产品
        rootView.findViewById(R.id.layout_product_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailRouter.routeOrderDetail(vstOrderDetail, activity, false, false);
            }
        });

        TextView mainProName = (TextView) rootView.findViewById(R.id.order_name_v7);
        mainProName.setText(vstOrderDetail.getProductName());

        View view;
        orderItemLayout.removeAllViews();
        // A null item list counts as zero rows; null entries inside the list are skipped without a
        // row.
        int goodsNumber = vstOrderDetail.getOrderItemList() != null ? vstOrderDetail.getOrderItemList().size() : 0;
        for (int i = 0; i < goodsNumber; i++) {
            final RopOrderItemBaseVo vstOrders = vstOrderDetail.getOrderItemList().get(i);
            if (vstOrders != null) {
                // Inflated with the container as parent but not attached, so the row gets the
                // container's layout params and is added explicitly at the end of the loop.
                view = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, orderItemLayout, false);

                TextView tv_goods_name = (TextView) view.findViewById(R.id.shotName);
                TextView tv_goods_pice = (TextView) view.findViewById(R.id.amount_quantity);
                TextView tv_goods_number = (TextView) view.findViewById(R.id.amount_quantity_1);
                View tv_order_goods_times = view.findViewById(R.id.order_goods_times);
                View tv_order_goods_acttime = view.findViewById(R.id.order_goods_acttime);
                tv_order_goods_times.setVisibility(View.GONE);
                tv_order_goods_acttime.setVisibility(View.GONE);
                View tv_order_goods_enterstyle = view.findViewById(R.id.order_goods_enterstyle);
                View tv_order_goods_notUseTime = view.findViewById(R.id.order_goods_notUseTime);
                tv_order_goods_enterstyle.setVisibility(View.GONE);
                tv_order_goods_notUseTime.setVisibility(View.GONE);

                tv_goods_name.setText(vstOrders.getSuppGoodsName());
                TextSpanHelper.getInstance().setFirstCharSmall(tv_goods_pice, "" + vstOrders.getPriceYuan());
                tv_goods_number.setText("" + vstOrders.getQuantity());

                TextView tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
                TextView tv_hotel_addr = (TextView) view.findViewById(R.id.tv_hotel_addr);
                // The use time is shown with the weekday appended after a space, and hidden
                // entirely when the time is empty; the local hotel address follows the same rule
                // with a fixed prefix.
                if (TextUtils.isEmpty(vstOrders.useTime)) {
                    tv_order_time.setVisibility(View.GONE);
                } else {
                    tv_order_time.setVisibility(View.VISIBLE);
                    StringBuilder orderTimeString = new StringBuilder();
                    tv_order_time.setText(String.valueOf(orderTimeString.append("" + vstOrders.useTime).append(" ").append(vstOrders.getWeekDay())));
                }
                if (TextUtils.isEmpty(vstOrders.localHotelAddress)) {
                    tv_hotel_addr.setVisibility(View.GONE);
                } else {
                    tv_hotel_addr.setVisibility(View.VISIBLE);
                    StringBuilder localHotelAddrString = new StringBuilder();
                    tv_hotel_addr.setText(String.valueOf(localHotelAddrString.append("当地酒店地址：").append(vstOrders.localHotelAddress)));
                }

                orderItemLayout.addView(view);
            }
        }
    }

    /**
     * Fills the order number and the localized status text, then picks the status colour.
     */
    private void fillOrderStatus(RopBaseOrderResponse vstOrderDetail) {
        //订单编号
        TextView orderId = (TextView) rootView.findViewById(R.id.ordernum_v7);
        StringBuilder orderIdString = new StringBuilder();
        orderId.setText(String.valueOf(orderIdString.append("" + vstOrderDetail.getOrderId())));
        //订单状态
        TextView orderStatus = (TextView) rootView.findViewById(R.id.orderstatus_v7);
        orderStatus.setText(vstOrderDetail.getZhViewOrderStatus());
        // Cancelled orders, fully paid orders and unpaid orders whose payee flag is not set are
        // drawn grey (120, 120, 120); every other status gets the highlight colour (243, 0, 122).
        if ("CANCEL".equals(vstOrderDetail.getViewOrderStatus()) || vstOrderDetail.orderPayedComplete() || (!vstOrderDetail.isPayToAlsaria() && "UNPAY".equals(vstOrderDetail.getPaymentStatus()))) {
            orderStatus.setTextColor(Color.argb(255, 120, 120, 120));
        } else {
            orderStatus.setTextColor(Color.argb(255, 243, 0, 122));
        }
    }

    /**
     * Looks up the share service lazily and keeps it for later clicks; if the locator throws, the
     * stack trace is printed and the click does nothing.
     */
    private void shareOrder() {
        try {
            if (shareService == null) {
                shareService = ServiceLocator.getService(ShareProvider.class);
            }
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
        if (shareService == null) {
            return;
        }

        String shareWeiXinContent = orderResponse.getShareWeiXinContent();
        String shareImage = orderResponse.getImage();
        ShareProvider.ShareBuilder param = new ShareProvider.ShareBuilder(getActivity());
        // Offers every channel and fills title, content, Weibo content and override content from
        // the order, with the order's image and its wap URL for the QR code; the thumb URL field
        // receives the ticket product type's getCnName value.
        param.addChannel(ShareWhich.ALL)
                .setThumbUrl(PRODUCTYPE.TICKET.getCnName())
                .setTitle(orderResponse.getShareContentTitle())
                .setContent(shareWeiXinContent)
                .setWeiboContent(orderResponse.getShareWeiBoContent())
                .setOverrideContent(orderResponse.getShareWeiXinContent())
                .setImageUrl(shareImage)
                .setQrUrl(orderResponse.getWapUrl());
        shareService.shareWithParams(param);
    }

    private String getPhoneText() {
        if (orderResponse.orCodeOrder) {
            return "";
        }
        return "";
    }

    /**
     * A new popup is built on each tap and stored so phoneClickListener can dismiss it; it is
     * anchored to the bottom centre of the root view.
     */
    private void showPhonePopup() {
        phonePopup = new AlertPopupWindow(activity, phoneClickListener, null);
        phonePopup.getTelButton().setText(getPhoneText());
        phonePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Holds the order handed over when the buttons were filled; if the argument is not a
     * RopBaseOrderResponse the field stays null and that null is passed to OrderActions.startPay.
     */
    private class GoPayClickListener implements View.OnClickListener {

        /**
         * Shadows the fragment's field, so a click pays with the snapshot captured at
         * construction.
         */
        private RopBaseOrderResponse orderResponse;

        GoPayClickListener(Object responseObj) {
            if (responseObj instanceof RopBaseOrderResponse) {
                this.orderResponse = (RopBaseOrderResponse) responseObj;
            }
        }

        @Override
        public void onClick(View v) {
            // Marks the screen stale before leaving, so onResume reloads the order when the
            // payment flow returns.
            needRefresh = true;
            OrderActions.startPay(activity, orderResponse);
        }

    }

    /**
     * Logs an analytics event and then opens the phone popup.
     */
    private class PhoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            //点击后，发送统计事件
            Analytics.logEvent(activity, "");
            showPhonePopup();

        }
    }

    /**
     * Shared by every button in the phone popup: any button dismisses it, and only the tel button
     * goes on to dial.
     */
    private View.OnClickListener phoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            phonePopup.dismiss();
            if (v.getId() == R.id.btn_tel) {
                DisplayUtils.callPhone(getActivity(), getPhoneText());
            }
        }
    };


    /**
     * Builds one traveller row; each field whose value is empty is hidden rather than left blank.
     */
    private LinearLayout createPersonView(RopOrdPersonBaseVo personVo, int index) {
        // Inflated without a parent, so the layout params passed to addView in fillTravellers
        // decide its size.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.mine_order_insurance_detail_personarea, null);
        View line = view.findViewById(R.id.line); //该布局包括一个横线
        // The divider line is hidden on the first row so it appears only between rows.
        if (index == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        String name = personVo.getFullName();
        String phone = personVo.getMobile();
        String cardType = personVo.getIdType();
        String cardNumber = personVo.getIdNo();
        String email = personVo.getEmail();
        if (!StringUtils.isEmpty(name)) {
            ((TextView) view.findViewById(R.id.person_name)).setText("" + name);
        } else {
            view.findViewById(R.id.person_name).setVisibility(View.GONE);
        }
        // The document line needs both a type and a number; the type code is turned into its
        // display name through CERT_TYPE.getCnName before the number is appended.
        if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(cardNumber)) {
            TextView cardNumText = (TextView) view.findViewById(R.id.card_num);
            cardNumText.setVisibility(View.VISIBLE);
            cardNumText.setText(CERT_TYPE.getCnName(cardType) + "" + cardNumber);
        } else {
            view.findViewById(R.id.card_num).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(phone)) {
            TextView phoneText = (TextView) view.findViewById(R.id.phone_num);
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(String.valueOf("" + phone));
        } else {
            view.findViewById(R.id.phone_num).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(email)) {
            TextView emailText = (TextView) view.findViewById(R.id.txt_email);
            emailText.setText(String.valueOf("" + email));
            emailText.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.txt_email).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Cancels the fragment's current order; the only call passes fromFlash as false, so confirming
     * sends the cancel request.
     */
    private class CancelOrderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showCancelConfirm(orderResponse, orderResponse.getOrderId(), false);
        }

    }

    /**
     * 订单取消
     */
    private void showCancelConfirm(final RopBaseOrderResponse vstOrderDetail,
                                   final String orderId, final boolean fromFlash) {
        // With fromFlash true the dialog uses the second message, shows no cancel button and does
        // nothing on confirm; with false it uses the first message and confirm calls
        // requestCancelOrder.
        String content_one = getActivity().getResources().getString(R.string.v730cancelorder_one);
        if (fromFlash) {
            content_one = getActivity().getResources().getString(R.string.v730cancelorder_two);
        }
        // Pressing cancel in the dialog does nothing beyond closing it.
        NewAlertDialog dialog = new NewAlertDialog(getActivity(), content_one, new NewAlertDialog.ButtonClickListener() {

            @Override
            public void onConfirm() {
                if (!fromFlash)
                    requestCancelOrder(vstOrderDetail, orderId);
            }

            @Override
            public void onCancel() {
            }

        });
        dialog.showTitle().setText("");
        if (fromFlash) {
            dialog.showCancelButton().setVisibility(View.GONE);
        } else {
            dialog.showCancelButton().setVisibility(View.VISIBLE);
            dialog.showCancelButton().setText("");
        }
        dialog.showConfirmButton().setText("");
        dialog.show();
    }

    /**
     * Posts the cancel request for the given order id; the response is parsed in
     * dispatchResponse's cancel branch.
     */
    private void requestCancelOrder(final RopBaseOrderResponse orderResponse, String orderId) {
        // The progress dialog opened here is closed in onFailure or in dispatchResponse, so both
        // paths end it. OrderActions.trackOrderCancel below is called after post returns, not
        // inside the callback, so it does not depend on the response, while the SensorsEventHelper
        // event is sent only on success.
        dialogShow();
        HttpRequestParams param = new HttpRequestParams();
        param.addParam("orderId", orderId);
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, param,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        SensorsEventHelper.trackOrderCancel(orderResponse);
                        dispatchResponse(result, MineUrls.MINE_ORDER_CANCEL.getMethod());
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        dialogDismiss();
                        printException(error);
                    }
                });
        // 取消订单埋点统计
        OrderActions.trackOrderCancel(orderResponse);
    }

    /**
     * 物流费用
     */
    private void fillExpressCoupon(RopBaseOrderResponse orderResponse, LinearLayout layout3) {
        // Shows one express-fee row (view type 0) only for a positive total; zero or negative
        // hides the container.
        final double totalExpressPrice = orderResponse.getTotalExpressPrice();
        if (totalExpressPrice > 0) {
            layout3.setVisibility(View.VISIBLE);
            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.totalExpressPrice = totalExpressPrice;
            CouponExpressStandView itemView3 = new CouponExpressStandView(getActivity(), 0, couponExpressStandBean);
            itemView3.addRow("");
            // Removing old rows first keeps a refill from stacking duplicate rows.
            layout3.removeAllViews();
            layout3.addView(itemView3);
        } else {
            layout3.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券，返现券
     */
    private void fillPromotionCoupons(RopBaseOrderResponse orderResponse, LinearLayout coupon1layout, LinearLayout coupon2layout) {
        // Sends PROMOTION_PRICE items to the first container as view type 2 and COUPON_PRICE items
        // to the second as type 3; other amount types are ignored.
        List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList = orderResponse.getClientOrdOrderAmountItemVoList();
        // A null or empty list adds nothing, which leaves both containers empty so fillAmountAreas
        // hides them.
        if (clientOrdOrderAmountItemVoList != null && clientOrdOrderAmountItemVoList.size() > 0) {
            for (ClientOrdOrderAmountItemVo itemVo : clientOrdOrderAmountItemVoList) {
                String orderAmountType = itemVo.getOrderAmountType();
                String itemAmountYuan = itemVo.getItemAmountYuan();
                if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(orderAmountType)) { //优惠券
                    addCouponView(itemAmountYuan, 2, coupon1layout);
                } else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(orderAmountType)) { //返现券
                    addCouponView(itemAmountYuan, 3, coupon2layout);
                }
            }
        }
    }

    /**
     * Shows the container and replaces its contents with one row for this amount.
     */
    private void addCouponView(String itemAmountYuan, int type, LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
        CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
        couponExpressStandBean.itemAmountYuan = itemAmountYuan;
        CouponExpressStandView itemView = new CouponExpressStandView(getActivity(), type, couponExpressStandBean);
        itemView.addRow("");
        // Because every call clears the container, only the last matching item of each type stays
        // visible: two PROMOTION_PRICE items of 5 and 8 leave only the 8 row.
        layout.removeAllViews();
        layout.addView(itemView);
    }

    /**
     * 立减金额
     */
    private void fillPayReduction(RopBaseOrderResponse orderResponse, LinearLayout layout2) {
        // Shows one reduction row (view type 1) only when the reduction amount is positive.
        final double redutionPrice = orderResponse.payVerticalReduction;
        if (redutionPrice > 0) {
            layout2.setVisibility(View.VISIBLE);
            // 订单立减金额
            CouponExpressStandBean couponExpressStandBean = new CouponExpressStandBean();
            couponExpressStandBean.payVerticalReduction = redutionPrice;
            CouponExpressStandView itemView2 = new CouponExpressStandView(getActivity(), 1, couponExpressStandBean);
            itemView2.addRow("");
            layout2.removeAllViews();
            layout2.addView(itemView2);
        } else {
            layout2.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the parser by the request's method name: the detail branch replaces and redraws the
     * order, the cancel branch reports the outcome and reloads.
     */
    private void dispatchResponse(String result, String requestMethod) {
        if (Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(requestMethod)) {
            // Keeps orderResponse non-null even when the response below cannot be used.
            if (orderResponse == null) {
                orderResponse = new RopBaseOrderResponse();
            }
            Type type = new TypeToken<CommonModel<RopBaseOrderResponse>>() {
            }.getType();
            CommonModel<RopBaseOrderResponse> user = (CommonModel<RopBaseOrderResponse>) JsonUtils.fromJsonType(result, type);
            // The order is replaced and redrawn only when parsing succeeded, the code equals 1 and
            // data is present; otherwise the previous order stays on screen.
            if (user != null && user.getCode() == 1 && user.data != null) {
                orderResponse = user.data;
                fillOrderDetails(orderResponse);
            }
        } else if (MineUrls.MINE_ORDER_CANCEL.getMethod().equals(requestMethod)) {
            // The cancel response is parsed only to read its code and message.
            Type type = new TypeToken<CommonModel<RopCancelOrderResponse>>() {
            }.getType();
            CommonModel<RopCancelOrderResponse> user = (CommonModel<RopCancelOrderResponse>) JsonUtils.fromJsonType(result, type);
            // Dismisses the progress dialog opened by requestCancelOrder before any toast is
            // shown.
            dialogDismiss();
            // On code 1 the order is reloaded so status and buttons reflect the cancellation;
            // otherwise the server message is shown when present, else the fallback text.
            if (user != null && user.getCode() == 1) {
                ToastUtils.showMessage(activity, "订单取消成功！", true);
                loadOrderDetail();
            } else if (user != null && !StringUtils.isEmpty(user.getMessage())) {
                ToastUtils.showMessage(activity, user.getMessage(), false);
            } else {
                ToastUtils.showMessage(activity, "", false);
            }
        }
    }

    /**
     * Used by both request callbacks; failures are only printed and not shown to the user.
     */
    public void printException(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Lets a PDF download stop once this fragment has been destroyed.
     */
    @Override
    public boolean isCancelled() {
        return destroyed;
    }

    /**
     * Shows the resend button and either resumes the shared countdown for this order or offers a
     * fresh resend.
     */
    private void refreshResendCertButton() {
        if (resendCertButton != null) {
            resendCertButton.setVisibility(View.VISIBLE);
            // The countdown singleton keeps one value and is told about the current activity; that
            // value is also stored as the button's tag.
            String certPhone = ResendSmsCountdown.getInstance().getPhone();
            ResendSmsCountdown.getInstance().setContext(getActivity());//添加当前Activity
            resendCertButton.setTag(certPhone);
            // Compared with the countdown's stored value; an empty order id stops here and leaves
            // the button visible but without a listener set by this call.
            String currentPhone = orderResponse.getOrderId();
            if (StringUtils.isEmpty(currentPhone)) {
                return;
            }
            // When the stored value matches this order, the countdown takes over the button with
            // the disabled background and shows the label followed by the remaining seconds,
            // starting the countdown only if it is not already running.
            if (currentPhone.equals(certPhone)) {
                ResendSmsCountdown.getInstance().setDisplayType(0);
                ResendSmsCountdown.getInstance().setButton(resendCertButton);
                DisplayUtils.setBackgroundRes(resendCertButton, R.drawable.comm_order_anoclick);
                resendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message) + ResendSmsCountdown.getInstance().getCountdownSeconds());
                if (!ResendSmsCountdown.getInstance().isRunning()) {
                    ResendSmsCountdown.getInstance().startCountdown();
                }
            } else {
                // For any other order the button gets this order id as tag, the plain label and
                // the active background.
                resendCertButton.setTag(currentPhone);
                resendCertButton.setText(getActivity().getResources().getString(R.string.can_send_message));
                DisplayUtils.setBackgroundRes(resendCertButton, R.drawable.mine_v7order_resend);
            }
            // A fresh listener is attached on each refresh, holding the order current at this
            // moment.
            resendCertButton.setOnClickListener(new ResendCertClickListener(getActivity(), orderResponse));
        }
    }

    /**
     * Results without an intent or without extras are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (data.getExtras() == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        // Result code 105 is checked without the request code; it stores the returned order id in
        // the countdown singleton so the refresh below puts the button into countdown state.
        if (resultCode == 105) {
            String phone = bundle.getString("orderId");
            ResendSmsCountdown.getInstance().setPhone(phone);
            refreshResendCertButton();
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // Request code 18 with RESULT_OK reloads the invoice data for the current order.
            requestInvoice(orderResponse);
        }
    }

    /**
     * Opens the resend-certificate screen, unless the countdown singleton already holds a value,
     * in which case it only shows a wait message.
     */
    private class ResendCertClickListener implements View.OnClickListener {

        private Context context;
        private RopBaseOrderResponse orderResponse;
        /**
         * Created on the thread that builds the listener, so posted toasts run on that thread's
         * looper.
         */
        private Handler handler = new Handler();

        ResendCertClickListener(Context context, Object responseObj) {
            this.context = context;
            if (responseObj instanceof RopBaseOrderResponse) {
                this.orderResponse = (RopBaseOrderResponse) responseObj;
            }
        }

        @Override
        public void onClick(View v) {
            //如果该手机还是参与了短信重发，则进行提示
            if (ResendSmsCountdown.getInstance().getPhone() != null) {
                // Posted rather than shown directly, and the click returns without starting the
                // resend screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showMessage(getActivity(), "请稍候，60秒内只能重发短信凭证一次！", false);
                    }
                });
                return;
            }
            // Passes the whole order and the source tag "VSTORDER" to the resend screen.
            Intent intent = new Intent(context, ReSendCertActivity.class);
            intent.putExtra("order", orderResponse);
            intent.putExtra("from", "VSTORDER");
            // Started from the fragment with request code 105, so the result is delivered to this
            // fragment's onActivityResult.
            startActivityForResult(intent, 105);
        }
    }
}
