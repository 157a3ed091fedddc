/*
 * Builds the header of a hotel card payment screen from a HotelCardPayCustomModel, in one of two
 * modes chosen by the exchange flag. Guarantee mode hides the order-ID area and shows the check-in
 * date line and the guarantee amount. The other mode shows the order ID and puts the order total
 * in the amount line. The four-argument constructor inflates the layout and then fills it, while
 * the one-argument constructor does neither and leaves every view field null. The notice link and
 * the price-detail link open the same detail screen through SchemaRouter and differ only in the
 * bundle they pass.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelCardPayCustomModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HotelCardTopView extends LinearLayout implements View.OnClickListener {

    private Context context;

    private HotelCardPayCustomModel payModel;

    private TextView productNameView, goodsNameView;
    private TextView branchView, infoView;
    private TextView priceView;
    private TextView guaranteePriceView;

    private TextView orderIdView;

    /**
     * Set from the exchange argument; true selects guarantee mode.
     */
    private boolean isGuarantee = true;

    /**
     * Passed through to the detail screen unchanged as fromWhere.
     */
    private String fromWhere = null;

    public HotelCardTopView(Context context) {
        super(context);
    }

    public HotelCardTopView(Context context, HotelCardPayCustomModel itemModel, boolean exchange, String fromWhere) {
        super(context);

        this.context = context;
        payModel = itemModel;
        isGuarantee = exchange;
        this.fromWhere = fromWhere;

        // initView must run first, because bindData writes into the views that it looks up.
        initView();

        bindData();

    }

    private void initView() {
        // The layout is inflated without a parent and added to this layout at the end, so the
        // layout params of its XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.hotel_card_topview, null);

        //拿到布局控件
        RelativeLayout toplayout = (RelativeLayout) view.findViewById(R.id.hotel_pay_toplayoug);
        LinearLayout middlelayout = (LinearLayout) view.findViewById(R.id.hotel_pay_middlelayoug);

        guaranteePriceView = (TextView) view.findViewById(R.id.hotel_paytitle_three);

        TextView tvNoticeShow = (TextView) view.findViewById(R.id.hotel_pay_notice_show);

        LinearLayout orderIdLayoutLin = (LinearLayout) view.findViewById(R.id.hotel_orderid_line);
        orderIdView = (TextView) view.findViewById(R.id.hotel_orderid_tv);

        // Guarantee mode hides the top block and the order-ID row and labels the notice link with
        // the credit-card guarantee question; the other mode shows both and asks about
        // pre-authorization.
        if (isGuarantee) {
            toplayout.setVisibility(View.GONE);
            middlelayout.setVisibility(View.VISIBLE);
            tvNoticeShow.setText("什么是信用卡担保?");
            orderIdLayoutLin.setVisibility(View.GONE);
        } else {
            toplayout.setVisibility(View.VISIBLE);
            middlelayout.setVisibility(View.VISIBLE);
            tvNoticeShow.setText("什么是预授权?");
            orderIdLayoutLin.setVisibility(View.VISIBLE);
        }
        //担保说明
        tvNoticeShow.setOnClickListener(this);

        productNameView = (TextView) view.findViewById(R.id.hotel_ordername_tv1);

        goodsNameView = (TextView) view.findViewById(R.id.hotel_ordername_tv2);

        branchView = (TextView) view.findViewById(R.id.hotel_ordername_tv3);
        infoView = (TextView) view.findViewById(R.id.hotel_ordername_tv4);

        ImageView rightIv = (ImageView) view.findViewById(R.id.hotel_layout_right_iv);
        // INVISIBLE rather than GONE, so the icon still takes its space in the row.
        rightIv.setVisibility(View.INVISIBLE);

        //明细点击
        TextView tvOrdermoneyDetailtv = (TextView) view.findViewById(R.id.hotel_ordermoney_detailtv);
        tvOrdermoneyDetailtv.setOnClickListener(this);

        priceView = (TextView) view.findViewById(R.id.hotel_ordermoney_tv);

        this.addView(view);


    }

    private void bindData() {
        // The formatted total feeds the price line in both modes and the amount line in the
        // non-guarantee mode.
        String moneyStr = StringUtils.formatMoney(payModel.cardHotelOrderPrice);

        String stayInfo;

        if (isGuarantee) {
            // Joins the formatted visit date, the weekday in brackets and the number of nights.
            String ciIn = "入住时间：" + DateUtils.formatDate(payModel.cardHotelVisttime) + " (" + payModel
                    .cardHotelVistWeek + ") " + "共" + payModel.cardHotelStayNights + "晚";

            // A null or empty guarantee price is shown as ¥0.
            String gprice = "0";
            if (!TextUtils.isEmpty(payModel.cardHotelGuaranteePrice)) {
                gprice = payModel.cardHotelGuaranteePrice;
            }

            guaranteePriceView.setText("¥" + gprice);
            stayInfo = ciIn;
        } else {
            orderIdView.setText(payModel.cardHotelOrderID);

            // In this mode the check-in time is shown as given, without date formatting.
            stayInfo = "入住时间：" + payModel.cardPayMentVisttime;

            String con4 = moneyStr;
            if (TextUtils.isEmpty(con4)) {
                con4 = "0";
            }
            guaranteePriceView.setText("¥" + con4);

        }

        productNameView.setText(payModel.cardHotelProductName);

        goodsNameView.setText(payModel.cardHotelGoodsName);

        // Branch name followed by the room count.
        String bi = payModel.cardHotelBranchName + " " + payModel.cardHotelRoomQuantity + "间";

        branchView.setText(bi);

        infoView.setText(stayInfo);

        priceView.setText(moneyStr);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // The notice link passes needGuarantee or needPayMent depending on the mode, and the
        // price-detail link passes null. Every click, handled or not, is then reported to the
        // analytics helper.
        if (v.getId() == R.id.hotel_pay_notice_show) {
            if (isGuarantee) {
                AppLogger.logInfo("担保...");
                openDetailActivity("needGuarantee");
            } else {
                AppLogger.logInfo("预授权...");
                openDetailActivity("needPayMent");
            }
        } else if (v.getId()
                == R.id.hotel_ordermoney_detailtv) {
            AppLogger.logInfo("明细...");
            openDetailActivity(null);


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * isCostDetail is added only when StringUtils.isEmpty accepts the key; the price-detail link
     * passes null, and the notice link passes a fixed non-empty key.
     */
    private void openDetailActivity(String paymentGuarantee) {
        Intent intent = new Intent();
        Bundle dataBundle = new Bundle();

        dataBundle.putString("PaymentGuarantee", paymentGuarantee);
        if (StringUtils.isEmpty(paymentGuarantee)) {
            dataBundle.putBoolean("isCostDetail", true);
        }
        if (payModel.priceDetail != null) {
            dataBundle.putSerializable("priceDetail", payModel.priceDetail);
        }

        dataBundle.putString("goodsId", payModel.cardHotelGoodsID);
        dataBundle.putString("productId", payModel.cardHotelProductID);
        dataBundle.putString("arrivalDate", payModel.cardHotelVisttime);
        dataBundle.putString("departureDate", payModel.cardHotelLeaveDate);
        dataBundle.putString("arrivalTime", payModel.cardHotelArrivalTime);
        // The room quantity must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException and the screen does not open.
        dataBundle.putInt("roomNum", Integer.parseInt(payModel.cardHotelRoomQuantity));
        dataBundle.putString("fromWhere", fromWhere);

        intent.putExtra("bundle", dataBundle);
        SchemaRouter.openSchemaWithIntent(context, "hotel/HotelEverydayDetailActivity", intent);
    }
}
