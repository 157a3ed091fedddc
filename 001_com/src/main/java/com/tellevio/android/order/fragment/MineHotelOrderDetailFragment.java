/*
 * Shows one hotel order's detail screen. It fills the screen from an order object passed in the
 * fragment arguments, then lets the user pay, cancel, apply for or view a refund, rebook, call the
 * hotel or open its location. onCreate reads the arguments, onCreateView looks up the views, and
 * onActivityCreated binds the passed order without a network call. Actions that leave for another
 * screen set needRefresh, and onResume then refetches the detail through refreshOrder; the
 * response goes through requestFinished back into bindOrderData. The in-place cancel sends its own
 * request, returns through requestFinished under a different tag, and refetches on success.
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;
import com.tellevio.android.base.ConfirmCallback;
import com.tellevio.android.order.activity.DestinationOrderCancelActivity;
import com.tellevio.android.order.util.MapViewBase;
import com.tellevio.android.order.util.PromBuyView;
import com.tellevio.android.order.util.StandByView;
import com.tellevio.android.view.myMapView;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.networksdk.RequestCallBack;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.hotel.bean.HotelOrderDetailV52Response;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * Holds the current order in orderResponse. Each click listener built in bindOrderData captures
 * the order passed at bind time, so every refresh rebinds all of them.
 */
public class MineHotelOrderDetailFragment extends OrderDetailBaseFragment {
    /**
     * Order id from the arguments; refreshOrder sends it, so it must be set in onCreate before any
     * refetch can run.
     */
    private String orderId;
    private View rootView;
    /**
     * Kept from onCreateView because buildPersonArea inflates a new contact block with it on every
     * bind.
     */
    private LayoutInflater inflater;
    private TextView orderNumText, statusText, moneyText, payTypeText, sumMoneyText, backChangeContentText;
    private LinearLayout promBuyLayout, promBuyAddLayout,backChangeLayout;
    private Button cancelButton, payOrderButton;
    private RelativeLayout standAreaLayout;
    private LinearLayout totalPriceLayout;
    private RelativeLayout nameAreaLayout;
    private TextView hotelNameText, roomTypeText, roomNumText, datesText, peopleNumText;
    private LinearLayout contactAddLayout;
    private TextView telText, addressText;
    private RelativeLayout addressLayout, telLayout;
    private myMapView mapView;
    /**
     * Filled by buildPersonArea from the last TRAVELLER entry and shown right after it returns. It
     * is only assigned there, so it keeps an earlier value when a later person list has no
     * traveller.
     */
    private String travellerName = "";
    /**
     * Current order: first the one from the arguments, then the data of each successful detail
     * refresh. The money-detail dialog reads this field at click time, so it sees whichever order
     * was last stored.
     */
    RopBaseOrderResponse orderResponse;
    private Button reOrderButton; //再次预定
    private Button refundButton; //申请退款
    private Button newRefundButton;
    private TextView newRefundText;
    private LinearLayout refundLayout;

    /**
     * Set just before leaving for payment, refund apply or the business cancel screen; onResume
     * clears it and refetches once, so the return shows the server's new state.
     */
    private boolean needRefresh = false;
    /**
     * Runs the detail request in refreshOrder and hands its body to the listener given there.
     */
    private LoadingLayout1 loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.trackPage(getActivity(), "酒店订单");
    	// Must run before onCreateView and onActivityCreated, because binding depends on the
    	// orderId and orderResponse it reads.
    	requestShareSuccessData();
    }

    /**
     * 读取上一页传入的订单号和订单详情
     */
    private void requestShareSuccessData() {

        // Precondition: the fragment is created with arguments holding orderId and a serialized
        // order under orderdetailbean. Without arguments this line throws; without the order,
        // bindOrderData fails on its first dereference.
        Bundle bundle=getArguments();
        orderId = bundle.getString("orderId");
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
        LogUtil.debug("mineHotelOrderDetail orderId:"+orderId);
        // Second page-tracking call, tagged with the caller's tailCode, which getString returns as
        // null when absent.
        AppUtil.trackPageWithTailCode(getActivity(), "酒店订单", bundle.getString("tailCode"));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container itself.
        rootView = this.inflater.inflate(R.layout.mine_hotel_order_detail_layout, container, false);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        // Views must be looked up here, before onActivityCreated binds data into them.
        initViews();

        return rootView;
    }

    /**
     * Caches every view bindOrderData writes to. Only the money-detail link gets its listener
     * here, since it reads the orderResponse field at click time instead of a captured order.
     */
    private void initViews() {
        orderNumText = (TextView) rootView.findViewById(R.id.order_hotel_num);
        statusText = (TextView) rootView.findViewById(R.id.order_hotel_status);
        moneyText = (TextView) rootView.findViewById(R.id.order_hotel_money);
        payTypeText = (TextView) rootView.findViewById(R.id.order_hotel_paytype);
        cancelButton = (Button) rootView.findViewById(R.id.cancelorder);
        payOrderButton = (Button) rootView.findViewById(R.id.gotopayorder);
        reOrderButton = (Button) rootView.findViewById(R.id.reOrderBtn);
        nameAreaLayout = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
        hotelNameText = (TextView) rootView.findViewById(R.id.order_hotel_name);
        roomTypeText = (TextView) rootView.findViewById(R.id.order_hotel_roomtype);
        roomNumText = (TextView) rootView.findViewById(R.id.order_hotel_roomnum);
        datesText = (TextView) rootView.findViewById(R.id.order_hotel_dates);
        peopleNumText = (TextView) rootView.findViewById(R.id.order_hotel_peoplenum);
        contactAddLayout = (LinearLayout) rootView.findViewById(R.id.order_hotel_contact_add);
        mapView = (myMapView) rootView.findViewById(R.id.mapView);
        addressLayout = (RelativeLayout) rootView.findViewById(R.id.hotel_addressView);
        addressText = (TextView) rootView.findViewById(R.id.hotel_addressTv);
        telLayout = (RelativeLayout) rootView.findViewById(R.id.hotel_tel_area);
        telText = (TextView) rootView.findViewById(R.id.hotel_telTv);
        totalPriceLayout  = (LinearLayout) rootView.findViewById(R.id.ll_show_total_price_gradation);
        sumMoneyText = (TextView) rootView.findViewById(R.id.order_sum_money_gradation);
        promBuyLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_layout_v7);
        promBuyAddLayout = (LinearLayout) rootView.findViewById(R.id.order_prombuy_add_v7);
        backChangeLayout = (LinearLayout) rootView.findViewById(R.id.hotelorder_backchange);
        backChangeContentText = (TextView) rootView.findViewById(R.id.hotelorder_backchange_content);
	    TextView moneyDetailText = (TextView) rootView.findViewById(R.id.hotel_ordermoney_detailtv);
        moneyDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyAreaDialog dialog = new MoneyAreaDialog(getActivity(), orderResponse);
                dialog.show();
            }
        });
        refundButton = (Button) rootView.findViewById(R.id.hotelrefundBtn);
        refundLayout = (LinearLayout) rootView.findViewById(R.id.newrefund_layout);
        newRefundButton = (Button) rootView.findViewById(R.id.newrefund_btn);
        newRefundText = (TextView) rootView.findViewById(R.id.newrefund_btntv);
        standAreaLayout = (RelativeLayout) rootView.findViewById(R.id.order_stand_areas);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug("OrderDetatil Hotel  onActivityCreated()...");
        // Cleared so a newly created fragment never starts with a pending refetch.
        needRefresh = false;

        // 直接使用上一页传入的订单对象，不再联网刷新
        bindOrderData(orderResponse);
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the map view; onPause and onDestroy do the same, each before
        // calling the superclass.
        MapViewBase.getInstance().onResume(mapView);
        super.onResume();
        // Reset before the request starts, so another onResume while it runs does not start a
        // second one.
        if(needRefresh) {
            needRefresh = false;
            refreshOrder();
        }
        LogUtil.debug("OrderDetatil Hotel  onResume()..isNeedRefresh:" + needRefresh);
    }

    @Override
    public void onPause() {
        MapViewBase.getInstance().onPause(mapView);
        super.onPause();
        LogUtil.debug("OrderDetatil Hotel  onPause()...");
    }

    @Override
    public void onDestroy() {
        MapViewBase.getInstance().onDestroy(mapView);
        super.onDestroy();
        LogUtil.debug("OrderDetatil Hotel  onDestroy()...");
    }

    /**
     * Refetches the detail by orderId. The callback ignores the status code and passes the body
     * with the detail path as tag, so requestFinished takes its detail branch. Called from
     * onResume and after a successful in-place cancel.
     */
    private void refreshOrder() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        loadingLayout.requestWithLoading(ApiPaths.RequestType.MINE_ORDER_DETAIL, params,new LoadingLayout1.LoadingLayoutListeners() {
            @Override
            public void onRefreshPageRequestFinished(int statusCode, String content) {
                LogUtil.debug("DETAIL  " + statusCode + "  " + content);
                requestFinished(content, ApiPaths.RequestType.MINE_ORDER_DETAIL.getPath());
            }
        });
    }


    /**
     * Dispatches on the tag: the detail path rebinds the screen, the cancel path reports the
     * outcome. Any other tag does nothing.
     */
    public void requestFinished(String response,String tag) {
        if(tag.equals(ApiPaths.RequestType.MINE_ORDER_DETAIL.getPath())) {
            LogUtil.debug("HOTEL_ORDER_DETAIL response is:" + response);
            HotelOrderDetailV52Response hotelOrderDetailV52Response = JsonUtil.parseObject(response,HotelOrderDetailV52Response.class);

            // A response counts only with code 1 and a data object. Otherwise a load-failure toast
            // shows and the screen keeps the order it already shows.
            if (hotelOrderDetailV52Response == null || hotelOrderDetailV52Response.getCode()!=1 || hotelOrderDetailV52Response.getData() == null) {
                ToastUtil.showToast(getActivity(),"订单详情加载失败！", false);
                return;
            }

            // Stored in the field before binding, so the money-detail dialog and later binds use
            // the new order.
            orderResponse = hotelOrderDetailV52Response.getData();
            bindOrderData(orderResponse);
        }else if(tag.equals(ApiPaths.RequestType.MINE_ORDER_CANCEL.getPath())){
            LogUtil.debug("CANCEL_HOTEL_ORDER response is:" + response);
            // The loading dialog was opened in showShareSuccessDialog and is closed here before
            // parsing, whatever the outcome.
            dismissLoadingDialog();
            CommonModel result = (CommonModel) JsonUtil.parseType(response, new TypeToken<CommonModel>() {
                }.getType());

            // Code 1 means the order was cancelled, so the detail is refetched to update buttons
            // and status. Otherwise a non-empty server message is shown, else a generic failure
            // toast; for example, code 0 with an empty message gives the generic toast.
            if(result != null && result.getCode() == 1) {
                ToastUtil.showToast(getActivity(), "订单取消成功！", true);
                refreshOrder();
            } else if(result != null && !StringUtils.isEmpty(result.getMessage()) ) {
                ToastUtil.showToast(getActivity(),result.getMessage(), false);
            } else {
                ToastUtil.showToast(getActivity(),"订单取消失败！", false);
            }

        }
    }

    @Override
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        ToastUtil.showNetworkError(getActivity());
    }

    /**
     * Writes one order into every section: amount, status and action buttons, cancel policy, hotel
     * and stay data, contact, map, address, phone and gifts. It can run many times, so each
     * container it fills is emptied first and most optional sections are set visible or gone
     * explicitly. Listeners are rebuilt around the passed order.
     */
    private void bindOrderData(RopBaseOrderResponse orderResponse) {
        orderNumText.setText("订单号：" + orderResponse.getOrderId());
        moneyText.setText("总额：" + "¥" + StringUtils.formatPrice("" + orderResponse.getOughtAmountYuan()));
        // Only the part from the currency sign to the end is coloured. Example: if formatPrice
        // returns "99", the text is 总额：¥99, the sign sits at index 3, and the span covers indices
        // 3 to 5 (end 6 exclusive).
        Spannable WordtoSpan = SpannableString.valueOf(moneyText.getText());
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), moneyText.getText().toString().indexOf("¥"), moneyText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyText.setText(WordtoSpan);

        // A positive reduction adds a StandByView. The container is emptied first, so rebinding
        // never stacks two.
        if (this.orderResponse.payVerticalReduction > 0) {
            standAreaLayout.setVisibility(View.VISIBLE);
            StandByView ll_prom_buy = new StandByView(getActivity(), this.orderResponse.payVerticalReduction,true);
            standAreaLayout.removeAllViews();
            standAreaLayout.addView(ll_prom_buy);
        } else {
            standAreaLayout.setVisibility(View.GONE);
        }
        // The gradation price breakdown shows only for gradation orders that are not promoted
        // orders; all others hide it.
        if(AppUtil.isGradationOrder(orderResponse) && !this.orderResponse.promotedOrder)
        {
            AppUtil.showGradationPrice(totalPriceLayout, orderResponse, sumMoneyText);
        }
        else
        {
            totalPriceLayout.setVisibility(View.GONE);
        }
        payTypeText.setText("支付方式：" + orderResponse.getZhPaymentTarget());
        if (orderResponse.isCanCancel()) {
            cancelButton.setVisibility(View.VISIBLE);
            // For gradation orders, showCancelHint makes the cancel dialog use the second message
            // and drop its cancel button.
            cancelButton.setOnClickListener(new CancelOrderListener(orderResponse,AppUtil.isGradationOrder(orderResponse)));
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        String viewStatus = orderResponse.getViewOrderStatus();
            String payTarget = orderResponse.getPaymentTarget();
            LogUtil.debug("mineHotelOrderDetail viewStatus:" + viewStatus+",,,payTarget:"+payTarget);
            LogUtil.debug("mineHotelOrderDetail paymentType:" + orderResponse.isNeedPayMentType()+",,,cantoPay:"+orderResponse.isCanToPay());
            statusText.setText(orderResponse.getZhViewOrderStatus().trim());
            // When the payment target equals the PAY value, the pay button is hidden and the
            // status is grey, whatever canToPay says. Otherwise canToPay decides the button. Only
            // the CANCEL, PAYED and COMPLETE statuses are grey; the others get the same highlight
            // colour as the amount.
            if(!StringUtils.isEmpty(payTarget) && payTarget.equals(QueryType.PaymentTarget.PAY.getValue())) {
                payOrderButton.setVisibility(View.GONE);
                statusText.setTextColor(Color.argb(255, 120, 120, 120));
             } else {
                if(orderResponse.isCanToPay()) {
                    payOrderButton.setVisibility(View.VISIBLE);
                    payOrderButton.setOnClickListener(new PayOrderListener(orderResponse));
                } else {
                    payOrderButton.setVisibility(View.GONE);
                }
                if(!StringUtils.isEmpty(viewStatus) && ("CANCEL".equals(viewStatus) || "PAYED".equals(viewStatus)
                        || "COMPLETE".equals(viewStatus))) {
                    statusText.setTextColor(Color.argb(255, 120, 120, 120));
                } else {
                    statusText.setTextColor(Color.argb(255, 243, 0, 122));
                }
            }
        // Gradation orders lose the rebook button here, but the business-order block below runs
        // later and can show it again from the repurchase flag.
        if(AppUtil.isGradationOrder(orderResponse)){
            statusText.setText(orderResponse.getZhViewOrderStatus().trim());
            reOrderButton.setVisibility(View.GONE);
        }
        // Refund and rebook controls depend on the business flag. For other orders both refund
        // controls are hidden, and the rebook button keeps whatever visibility it had before.
        if(orderResponse.isBusinessBuOrder()) {
            LogUtil.debug(" 750 再次预定 是否显示:"+orderResponse.isRepurchase());
            if(orderResponse.isRepurchase()) {
                reOrderButton.setVisibility(View.VISIBLE);
            }else{
                reOrderButton.setVisibility(View.GONE);
            }
            LogUtil.debug(" 750 申请退款 是否显示:"+orderResponse.isShowRefundOnlineBtn());
            if(orderResponse.isShowRefundOnlineBtn()) {
                refundButton.setVisibility(View.VISIBLE);
                // The grey background only changes the look. The listener is still attached, and
                // RefundOnlineListener decides what a tap does.
                if(orderResponse.isGreyBtn() && "BIZ_VST".equals(orderResponse.getBizType())) {   //不可申请退款时置灰
                    DisplayUtils.setBackground(refundButton,R.drawable.v7_order_anoclick);
                }else{
                    DisplayUtils.setBackground(refundButton,R.drawable.mine_v7order_gopay);
                }
            }else{
                refundButton.setVisibility(View.GONE);
            }
            LogUtil.debug(" 750 退款详情 是否显示:"+orderResponse.isShowRefundDetailBtn());
            if(orderResponse.isShowRefundDetailBtn()) {
                refundLayout.setVisibility(View.VISIBLE);
                // refundStatusDetail is trimmed, so it must be non-null whenever the detail button
                // is shown.
                newRefundText.setText(orderResponse.getRefundStatusDetail().trim());
            }else{
                refundLayout.setVisibility(View.GONE);
            }
        }else{
            refundButton.setVisibility(View.GONE);
            refundLayout.setVisibility(View.GONE);
        }
        // All three are rebound on every bind, visible or not, so a tap acts on the order last
        // bound.
        reOrderButton.setOnClickListener(new HotelDetailListener(orderResponse)); //点击再次预定  -跳酒店详情
        refundButton.setOnClickListener(new RefundOnlineListener(orderResponse));  //申请退款
        newRefundButton.setOnClickListener(new ProcessOrderListener(orderResponse)); // 点击新退款详情
        View lineThree = (View) rootView.findViewById(R.id.line_three);
        // The divider is hidden when none of the five action controls shows. Nothing here makes it
        // visible again on a later bind.
        if ((cancelButton.getVisibility() == View.GONE) && (payOrderButton.getVisibility() == View.GONE)
                && reOrderButton.getVisibility() == View.GONE && refundButton.getVisibility() == View.GONE && refundLayout.getVisibility() == View.GONE) {
            lineThree.setVisibility(View.GONE);
        }

        // The cancel policy shows only when the strategy object exists and its description is
        // non-empty; both other cases hide the section.
        if(orderResponse.getHotelCancelStrategy() != null)
        {
            String backChangeContent = orderResponse.getHotelCancelStrategy().cancelStrategyDesc;
            if(!StringUtils.isEmpty(backChangeContent))
            {
                backChangeLayout.setVisibility(View.VISIBLE);
                backChangeContentText.setText(backChangeContent);
            }
            else
            {
                backChangeLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            backChangeLayout.setVisibility(View.GONE);
        }

        hotelNameText.setText(orderResponse.getProductName());
        // Both the row and the name open the hotel page for this order.
        nameAreaLayout.setOnClickListener(new HotelDetailListener(orderResponse));
        hotelNameText.setOnClickListener(new HotelDetailListener(orderResponse));
        roomTypeText.setText("房间类型：" + orderResponse.getPlaceType());
        // getMainClientOrderItemBaseVo must be non-null here; its quantity string is shown
        // unchanged.
        String quantity = orderResponse.getMainClientOrderItemBaseVo().getQuantity();
        roomNumText.setText("选择间数：" + quantity + "间");
        datesText.setText(AppInfoUtil.formatStayDates(orderResponse.getVisitTime(), orderResponse.getLeaveTime(), true));
        // Emptied first, because each bind adds a freshly inflated contact block.
        contactAddLayout.removeAllViews();
        LinearLayout personArea = buildPersonArea(orderResponse);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactAddLayout.addView(personArea, lp);
        // Must come after buildPersonArea, which sets travellerName as a side effect.
        peopleNumText.setText("入住人：" + travellerName);

        //酒店地址没有出来时隐藏地图
        if(orderResponse.getLatitude() == 0 || orderResponse.getLongitude() == 0)
        {
            // Either coordinate being exactly 0 hides the map; for example, latitude 31.2 with
            // longitude 0 still hides it.
            mapView.setVisibility(View.GONE);
        }
        else
        {
            mapView.setVisibility(View.VISIBLE);
            MapViewBase.getInstance().showLocation(mapView,orderResponse.getLatitude(), orderResponse.getLongitude());
        }

        addressText.setText("酒店地址：" + orderResponse.getProductAddress());
        // Taps open the location screen. MapLocationListener repeats the zero-coordinate check and
        // shows a toast in that case.
        addressLayout.setOnClickListener(new MapLocationListener(orderResponse));
        addressText.setOnClickListener(new MapLocationListener(orderResponse));

        String telPhone = orderResponse.getTelPhone();
        telText.setText("酒店电话：" + telPhone);
        // An empty phone number is handled at tap time with a toast; the row itself stays visible.
        telLayout.setOnClickListener(new CallHotelListener(telPhone));
        telText.setOnClickListener(new CallHotelListener(telPhone));

        // Gifts show only when the list is non-null and non-empty. The inner container is cleared
        // before the PromBuyView is added.
        if(orderResponse.getPromBuyPresentList() != null  && orderResponse.getPromBuyPresentList().size() > 0) {

            promBuyLayout.setVisibility(View.VISIBLE);
            PromBuyView ll_prom_buy = new PromBuyView(getActivity(), orderResponse.getPromBuyPresentList());
            promBuyAddLayout.removeAllViews();
            promBuyAddLayout.addView(ll_prom_buy);
        } else {
            promBuyLayout.setVisibility(View.GONE);
        }
        // Passed on to loadOrderData last, after every section here is filled.
        loadOrderData(orderResponse);

    }

    /**
     * Builds the contact block from the order's person list, which must be non-null. The last
     * CONTACT entry decides the name and phone lines, each hidden when empty, and the card line is
     * always hidden. The last TRAVELLER entry's name goes into travellerName. Entries of other
     * types or with an empty type are skipped.
     */
    private LinearLayout buildPersonArea(RopBaseOrderResponse orderRes) {
        // Inflated with a null parent, so its layout comes from the LayoutParams that
        // bindOrderData passes to addView.
        LinearLayout contactLayout = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
        TextView nameText = (TextView) contactLayout.findViewById(R.id.person_name);
        TextView phoneText = (TextView) contactLayout.findViewById(R.id.phone_num);
        TextView cardText = (TextView) contactLayout.findViewById(R.id.card_num);
        cardText.setVisibility(View.GONE);
        for (int i = 0, n = orderRes.getOrderPersonList().size(); i < n; i++) {
            RopOrdPersonBaseVo orderPersonVo = (RopOrdPersonBaseVo) orderRes.getOrderPersonList().get(i);
            String personType = orderPersonVo.getPersonType();
            if (!StringUtils.isEmpty(personType) && personType.equals("CONTACT")) {
                if (!StringUtils.isEmpty(orderPersonVo.getFullName())) {
                    nameText.setVisibility(View.VISIBLE);
                    nameText.setText("姓名：" + orderPersonVo.getFullName() );
                } else {
                    nameText.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(orderPersonVo.getMobile())) {
                    phoneText.setVisibility(View.VISIBLE);
                    phoneText.setText("手机号：" + orderPersonVo.getMobile());
                } else {
                    phoneText.setVisibility(View.GONE);
                }
            } else if (!StringUtils.isEmpty(personType) && personType.equals("TRAVELLER")) {
                travellerName = orderPersonVo.getFullName();
            }
        }

        return contactLayout;
    }

    /**
     * Sends the cancel request for the given id behind a loading dialog. On success the body goes
     * to requestFinished under the cancel tag. On failure the dialog is dismissed first, then
     * requestFailure reports it. Only the confirm callback in CancelOrderListener calls this.
     */
    private void showShareSuccessDialog(String id) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", id);
        RequestManager.request(getActivity(),ApiPaths.RequestType.MINE_ORDER_CANCEL,params, new RequestCallBack(){
            @Override
            public void onSuccess(int statusCode, String content) {
                requestFinished(content, ApiPaths.RequestType.MINE_ORDER_CANCEL.getPath());
            }

            @Override
            public void onFailure(Throwable error) {
                dismissLoadingDialog();
                requestFailure(error);
            }
        });
    }


    /**
     * Cancels the order it was built with. Business orders go to DestinationOrderCancelActivity
     * with request code 1 and mark a refetch. Other orders are confirmed in a dialog and cancelled
     * in place through showShareSuccessDialog.
     */
    class CancelOrderListener implements View.OnClickListener {
        RopBaseOrderResponse orderResponse;
        boolean showCancelHint;

        CancelOrderListener(RopBaseOrderResponse orderResponse, boolean showCancelHint) {
            this.orderResponse = orderResponse;
            this.showCancelHint = showCancelHint;
        }

        @Override
        public void onClick(View v) {
            if (orderResponse.isBusinessBuOrder()) {
                Intent intentOrderCancel = new Intent(getActivity(), DestinationOrderCancelActivity.class);
                Bundle orderIdBundle = new Bundle();
                orderIdBundle.putString("orderId", orderResponse.getOrderId());
                intentOrderCancel.putExtra("bundle", orderIdBundle);
                startActivityForResult(intentOrderCancel, 1);
                // Set so onResume refetches when the cancel screen closes, whatever its result.
                needRefresh = true;
            } else {
                String cancelMessageOne = getResources().getString(R.string.v730cancelorder_one);
                String cancelMessage = cancelMessageOne;
                // showCancelHint picks the second message here and, below, hides the dialog's
                // cancel button so only confirm remains.
                if (showCancelHint) {
                    cancelMessage = getResources().getString(R.string.v730cancelorder_two);
                } else {
                    cancelMessage = cancelMessageOne;
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), cancelMessage, new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        showShareSuccessDialog(orderResponse.getOrderId());
                    }
                });
                confirmDialog.getTitleView().setText("取消订单");
                if (showCancelHint) {
                    confirmDialog.getCancelButton().setVisibility(View.GONE);
                } else {
                    confirmDialog.getCancelButton().setVisibility(View.VISIBLE);
                    confirmDialog.getCancelButton().setText("取消");
                }
                confirmDialog.getConfirmButton().setText("确定");
                confirmDialog.show();
            }
        }
    }

    /**
     * Request code 1 matches the business cancel screen. RESULT_OK only shows a success toast; the
     * refetch itself comes from needRefresh in onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtil.showIconToast(getActivity(), R.drawable.face_success, getResources().getString(R.string.cancel_order_success), 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the hotel page. With a detail URL it opens a web page; otherwise it opens the native
     * hotel screen with product id, name and two stay dates.
     */
    private class HotelDetailListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        HotelDetailListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            if(!StringUtils.isEmpty(order.getHotelDetailUrl())) {
                WebNavigator.openUrl(getActivity(), order.getHotelDetailUrl(), "", true);
            }else {
                String nowtime = DateUtils.getToday();
                String nextime = DateUtils.getNextDay(DateUtils.getToday());
                // The visit date is kept only when compareDate against today returns -1, and the
                // leave date only when compareDate against tomorrow returns -1. Any other result
                // uses today or tomorrow instead.
                String visTime = DateUtils.compareDate(order.getVisitTime(),DateUtils.getToday()) == -1 ? order.getVisitTime() : nowtime;
                String vinTime = DateUtils.compareDate(order.getLeaveTime(),DateUtils.getNextDay(DateUtils.getToday())) == -1 ? order.getLeaveTime() : nextime;
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putString("productId", order.getMainClientOrderItemBaseVo().getProductId());
                data.putString("hotel_name", order.getProductName());
                data.putString("liveIn",visTime);
                data.putString("liveOut",vinTime);
                intent.putExtra("bundle", data);
                ActivityRouter.navigate(getActivity(), "hotel/HotelDetailActivity", intent);
            }
        }
    }

    private class ProcessOrderListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        ProcessOrderListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            AppUtil.gotoRefundDetail(getActivity(),order.getOrderId(),order.isBusinessBuOrder());//点击新退款详情需跳详情页不用刷新
        }
    }

    /**
     * Decides what a refund tap does. It returns at once when the button is not meant to show. A
     * disallowed refund shows the order's tips. An allowed one shows the tips when
     * isOfflineBuOrOTO is true, opens refund apply with a refetch pending for business orders, and
     * does nothing otherwise.
     */
    private class RefundOnlineListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        RefundOnlineListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            if(!order.isShowRefundOnlineBtn()) {
                return;
            }if(order.isAllowRefundOnline()){
                if(order.isOfflineBuOrOTO()) {
                    AppUtil.showNotAllowTips(getActivity(), order.getNotAllowTips());
                } else if(order.isBusinessBuOrder()) {
                    needRefresh = true;
                    AppUtil.gotoRefundApply(getActivity(),order.getOrderId(),order.isBusinessBuOrder());//在线退款刷新
                }
            }else {
                AppUtil.showNotAllowTips(getActivity(), order.getNotAllowTips());
            }
        }
    }

    /**
     * Marks a refetch before leaving for payment, so onResume reloads the status on return.
     */
    private class PayOrderListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        PayOrderListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            needRefresh = true;
            AppUtil.gotoPay(getActivity(),order,true);  //支付了刷新
        }
    }

    /**
     * An empty number gives a toast. Otherwise ACTION_CALL dials at once instead of opening the
     * dialer, which needs the call-phone permission.
     */
    private class CallHotelListener implements View.OnClickListener {
        String telPhone;

        private CallHotelListener(String telPhone) {
            this.telPhone = telPhone;
        }

        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(telPhone)) {
                ToastUtil.showToast(getActivity(), "无法拨打该酒店电话", false);
            } else {
                StatisticsUtil.onEvent(getActivity(), "WD062");
                Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                startActivity(intent1);
            }
        }
    }

    /**
     * Opens the location map with coordinates, product id, name, address, formatted price and
     * image. A null order or a zero coordinate gives the cannot-locate toast, and any exception
     * while building the intent gives the same toast.
     */
    private class MapLocationListener implements View.OnClickListener {
        RopBaseOrderResponse order;

        private MapLocationListener(RopBaseOrderResponse order) {
            this.order = order;
        }

        @Override
        public void onClick(View v) {
            try {
                if (order== null || order.getLatitude() == 0 || order.getLongitude() == 0) {
                    ToastUtil.showToast(getActivity(), "无法定位该酒店", false);
                    return;
                }
                StatisticsUtil.onEvent(getActivity(), "WD064");

                Intent intent3 = new Intent();
                LatLng ll = new LatLng(order.getLatitude(), order.getLongitude());

                double lat = ll.latitude;
                double lng = ll.longitude;
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", lat);
                bundle.putDouble("lon", lng);
                // Needs getMainClientOrderItemBaseVo to be non-null; otherwise the catch below
                // shows the cannot-locate toast.
                bundle.putString("id", order.getMainClientOrderItemBaseVo().getProductId());
                bundle.putString("name", order.getProductName());
                bundle.putString("adress", order.getProductAddress());
                bundle.putString("price", StringUtils.formatPrice("" + order.getOughtAmountYuan()));
                bundle.putString("url", order.getImage());
                LogUtil.debug(",,,,id: " + order.getMainClientOrderItemBaseVo().getProductId()
                        + ",,,,name: " + order.getProductName()
                        + ",,,,address: " + order.getProductAddress()
                        + ",,,,amount: " + order.getOughtAmountYuan()
                        + ",,,,getImages: " + order.getImage());

                intent3.putExtra("bundle", bundle);
                ActivityRouter.navigate(getActivity(), "ticket/TicketLocationMapActivity", intent3);
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.showToast(getActivity(), "无法定位该酒店", false);
            }
        }
    }
}
