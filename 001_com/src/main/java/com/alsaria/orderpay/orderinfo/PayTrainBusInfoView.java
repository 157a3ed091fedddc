/*
 * Fills the payment_trainbus_info layout with the order's product name, departure time, passenger
 * names and payable amount. initViews looks up the TextViews and the row layouts wrapping the date
 * and passenger lines. bindOrder hides each of those two rows when its data is empty. The product
 * name and amount rows are always set.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

public class PayTrainBusInfoView extends OrderInfoView {

    public PayTrainBusInfoView(Context context) {
        super(context);
    }

    public PayTrainBusInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTrainBusInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView productNameView;
    private TextView playDateView;
    private TextView playPeopleView;
    private TextView orderAmountView;

    private LinearLayout playDateLayout;
    private LinearLayout playPeopleLayout;

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        productNameView = findView(this, R.id.trainbus_product_name);
        playDateLayout = findView(this, R.id.trainbus_playdate_layout);
        playDateView = findView(this, R.id.trainbus_play_date);
        playPeopleLayout = findView(this, R.id.trainbus_playpeople_layout);
        playPeopleView = findView(this, R.id.trainbus_play_people);
        orderAmountView = findView(this, R.id.trainbus_order_amount);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_trainbus_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        // Uses getProductNameForPay directly, with no fallback to another name field.
        productNameView.setText(order.getProductNameForPay());

        //所在行：出行日期
        if (!TextUtils.isEmpty(order.departureTime)) {
            playDateLayout.setVisibility(View.VISIBLE);
            playDateView.setText(order.departureTime);
        } else {
            playDateLayout.setVisibility(View.GONE);
        }

        //所在行：出行人
        if (order.passengerNameArray != null && order.passengerNameArray.length > 0) {
            playPeopleLayout.setVisibility(View.VISIBLE);

            String playPeople = "";
            // Example: ["A","B"] builds "/A/B". The check above guarantees at least one slash, so
            // substring(1) stays in range and yields "A/B".
            for (String playString : order.passengerNameArray) {
                playPeople += "/" + playString;
            }
            playPeople = playPeople.substring(1, playPeople.length());
            // trim clears whitespace only at the ends of the joined text, not around names inside
            // it.
            playPeopleView.setText(playPeople.trim());
        } else {
            playPeopleLayout.setVisibility(View.GONE);
        }

        //所在行：应付金额
        String amount = "";
        // The text is "¥", then the price formatted by ArithmeticUtils.formatPrice, then
        // OrderPayUtils.getBlankText().
        amount = "¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan())
                + OrderPayUtils.getBlankText();
        orderAmountView.setText(amount);
    }

}
