/*
 * Fills four text rows of a transport car order: the product name, the departure-to-arrival
 * locations, the departure time and the contact phone. bindOrder runs the inherited bindOrder,
 * then writes each row. A row whose value is empty shows -- instead of being hidden, so no row is
 * hidden here.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;

/**
 * 交通用车详细信息
 */
public class PayTrafficCarInfoView extends OrderInfoView {
    private TextView contentOneView;
    private TextView contentTwoView;
    private TextView contentThreeView;
    private TextView contentFourView;

    public PayTrafficCarInfoView(Context context) {
        super(context);
    }

    public PayTrafficCarInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTrafficCarInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_traffic_car_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        contentOneView = findView(this, R.id.carOrderContentOne);
        contentTwoView = findView(this, R.id.carOrderContentTwo);
        contentThreeView = findView(this, R.id.carOrderContentThree);
        contentFourView = findView(this, R.id.carOrderContentFour);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);
        // The productName field is preferred, and getProductNameForPay is the fallback when it is
        // empty.
        if (!TextUtils.isEmpty(order.productName)) {
            contentOneView.setText(order.productName);
        } else {
            contentOneView.setText(order.getProductNameForPay());
        }

        // The location joins whichever ends exist: departure A and arrival B give A-B, only B
        // gives B, only A gives A, and neither gives --.
        String location = "";
        if (!TextUtils.isEmpty(order.depLocationName)) {
            location = order.depLocationName;
        }
        if (!TextUtils.isEmpty(order.arrLocationName)) {
            if (TextUtils.isEmpty(location)) {
                location = order.arrLocationName;
            } else {
                location = location + "-" + order.arrLocationName;
            }
        }
        if (!TextUtils.isEmpty(location)) {
            contentTwoView.setText(location);
        } else {
            contentTwoView.setText("--");
        }

        // Departure time and contact phone each fall back to -- when empty, so these rows get
        // fresh text on every bind.
        if (!TextUtils.isEmpty(order.departureTime)) {
            contentThreeView.setText(order.departureTime);
        } else {
            contentThreeView.setText("--");
        }

        if (!TextUtils.isEmpty(order.contactPhone)) {
            contentFourView.setText(order.contactPhone);
        } else {
            contentFourView.setText("--");
        }


    }
}
