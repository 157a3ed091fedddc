/*
 * Builds a compound block of order details for paying a hotel order by credit card, in a guarantee
 * mode or a pre-authorization mode chosen by isGuarantee. The four-argument constructor inflates
 * the layout first and fills it from the model second, because initData writes into the TextViews
 * that initView looks up. Two links in the layout, cost detail and the guarantee or
 * pre-authorization notice, send clicks to onClick. onClick opens the detail screen with a bundle
 * built from the same model and the fromWhere value.
 */
package com.tellevio.android.hotel.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.activity.HotelEverydayDetailActivity;
import com.tellevio.android.hotel.model.HotelCardPayCustomModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 酒店信用卡支付，订单信息组合控件
 *
 */
public class HotelCardTopView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private HotelCardPayCustomModel cardModel;
    /**
     * Defaults to true, but only the four-argument constructor sets it and builds the layout that
     * depends on it.
     */
    private boolean isGuarantee = true;
    private String fromWhere = null;

    private TextView productNameView;
    private TextView goodsNameView;
    private TextView branchRoomView;
    private TextView stayTimeView;
    private TextView moneyView;
    private TextView titleThreeView;
    private TextView orderIdView;

    /**
     * Creates an empty container: no layout is inflated and no model is held.
     */
    public HotelCardTopView(Context context) {
        super(context);
    }

    /**
     * initView must run before initData because initData writes into fields that initView assigns;
     * cardModel must be non-null since initData reads it at once.
     */
    public HotelCardTopView(Context cxt, HotelCardPayCustomModel cardModel, boolean isGuarantee, String fromWhere) {
        super(cxt);
        this.context = cxt;
        this.cardModel = cardModel;
        this.isGuarantee = isGuarantee;
        this.fromWhere = fromWhere;
        initView();
        initData();
    }

    private void initView() {
        // Inflated with a null parent, so the child is attached afterwards by addView at the end
        // of this method.
        View childLayout = LayoutInflater.from(context).inflate(R.layout.hotel_card_topview, null);
        RelativeLayout topLayout = (RelativeLayout) childLayout.findViewById(R.id.hotel_pay_toplayoug);
        LinearLayout middlelayoug = (LinearLayout) childLayout.findViewById(R.id.hotel_pay_middlelayoug);
        titleThreeView = (TextView) childLayout.findViewById(R.id.hotel_paytitle_three);
        TextView titleFour = (TextView) childLayout.findViewById(R.id.hotel_pay_notice_show);
        LinearLayout orderIdLine = (LinearLayout) childLayout.findViewById(R.id.hotel_orderid_line);
        orderIdView = (TextView) childLayout.findViewById(R.id.hotel_orderid_tv);

        // Guarantee mode hides the top block and the order-id line, and pre-authorization mode
        // shows both, matching initData, which fills the order id only in that mode.
        if (isGuarantee) {
            topLayout.setVisibility(View.GONE);
            middlelayoug.setVisibility(View.VISIBLE);
            titleFour.setText("什么是信用卡担保?");
            orderIdLine.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            middlelayoug.setVisibility(View.VISIBLE);
            titleFour.setText("什么是预授权?");
            orderIdLine.setVisibility(View.VISIBLE);
        }
        // One notice link serves both modes; onClick reads isGuarantee again to pick which
        // explanation to open.
        titleFour.setOnClickListener(this);

        productNameView = (TextView) childLayout.findViewById(R.id.hotel_ordername_tv1);
        goodsNameView = (TextView) childLayout.findViewById(R.id.hotel_ordername_tv2);
        branchRoomView = (TextView) childLayout.findViewById(R.id.hotel_ordername_tv3);
        stayTimeView = (TextView) childLayout.findViewById(R.id.hotel_ordername_tv4);
        ((ImageView) childLayout.findViewById(R.id.hotel_layout_right_iv)).setVisibility(View.INVISIBLE);
        ((TextView) childLayout.findViewById(R.id.hotel_ordermoney_detailtv)).setOnClickListener(this);
        moneyView = (TextView) childLayout.findViewById(R.id.hotel_ordermoney_tv);

        addView(childLayout);
    }

    private void initData() {
        // Formatted once and reused: it fills the money field in both modes and the headline
        // amount in pre-authorization mode.
        String hotelOrderPrice = StringUtils.formatPrice(cardModel.cardHotelOrderPrice);
        String stayTime = "";
        if (isGuarantee) {
            // Guarantee mode joins separate fields, so a date, weekday 周五 and 2 nights give
            // 入住时间：<date> (周五) 共2晚; the headline shows the guarantee amount unformatted behind ¥.
            stayTime = "入住时间：" + StringUtils.formatDate(cardModel.cardHotelVisttime) + " (" + cardModel.cardHotelVistWeek + ") 共" + cardModel.cardHotelStayNights + "晚";
            titleThreeView.setText("¥" + cardModel.cardHotelGuaranteePrice);
        } else {
            orderIdView.setText(cardModel.cardHotelOrderID);
            // Pre-authorization mode takes the stay text as one ready-made string from the model.
            stayTime = "入住时间：" + cardModel.cardPayMentVisttime;
            titleThreeView.setText("¥" + hotelOrderPrice);
        }

        productNameView.setText(cardModel.cardHotelProductName);
        goodsNameView.setText(cardModel.cardHotelGoodsName);
        // Branch name and room count joined by a space, so quantity "2" gives "<branch> 2间".
        String roomStr = cardModel.cardHotelBranchName + " " + cardModel.cardHotelRoomQuantity + "间";
        branchRoomView.setText(roomStr);
        stayTimeView.setText(stayTime);
        moneyView.setText(hotelOrderPrice);
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the whole switch, so any new case must stay
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.hotel_ordermoney_detailtv: //查看明细
                AppLogger.log("明细...");
                // A null flag marks the cost-detail request, which startDetailActivity turns into
                // isCostDetail.
                startDetailActivity(null);
                break;
            case R.id.hotel_pay_notice_show: //担保、预授权点击查看
                if (isGuarantee) {
                    AppLogger.log("担保...");
                    startDetailActivity("needGuarantee");
                } else {
                    AppLogger.log("预授权...");
                    startDetailActivity("needPayMent");
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 跳转至明细、担保、预授权界面
     */
    private void startDetailActivity(String flag) {
        Intent dupIntent = new Intent(context, HotelEverydayDetailActivity.class);
        Bundle dupBundle = new Bundle();
        dupBundle.putString("PaymentGuarantee", flag);
        // Only the cost-detail path (null or empty flag) adds isCostDetail; the notice paths carry
        // their flag in PaymentGuarantee instead.
        if (StringUtils.isEmpty(flag)) {
            dupBundle.putBoolean("isCostDetail", true);
        }
        // priceDetail is optional and is left out of the bundle when absent.
        if (cardModel.priceDetail != null) {
            dupBundle.putSerializable("priceDetail", cardModel.priceDetail);
        }

        dupBundle.putString("goodsId", cardModel.cardHotelGoodsID);
        dupBundle.putString("productId", cardModel.cardHotelProductID);
        dupBundle.putString("arrivalDate", cardModel.cardHotelVisttime);
        dupBundle.putString("departureDate", cardModel.cardHotelLeaveDate);
        dupBundle.putString("arrivalTime", cardModel.cardHotelArrivalTime);
        // The room count is parsed from the model's string, so a non-numeric value throws
        // NumberFormatException and no screen opens.
        dupBundle.putInt("roomNum", Integer.parseInt(cardModel.cardHotelRoomQuantity));
        dupBundle.putString("fromWhere", fromWhere);

        // All extras travel nested under the single key "bundle", so the detail screen must read
        // them from there.
        dupIntent.putExtra("bundle", dupBundle);
        context.startActivity(dupIntent);
    }
}
