/*
 * Fills the payment_visa_info layout with the order's product name, payable amount and order id.
 * initViews looks up the three TextViews that bindOrder sets, so it must run first. Every row is
 * always set, and no visibility changes are made.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

public class PayVisaInfoView extends OrderInfoView {

    public PayVisaInfoView(Context context) {
        super(context);
    }

    public PayVisaInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayVisaInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView productNameView;
    private TextView orderAmountView;
    private TextView orderIdView;

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        productNameView = findView(this, R.id.visa_product_name);
        orderAmountView = findView(this, R.id.visa_order_amount);
        orderIdView = findView(this, R.id.visa_order_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_visa_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        productNameView.setText(order.getProductNameForPay());

        //所在行：应付金额
        String amount = "";
        // The amount reads "¥", then the price formatted by ArithmeticUtils.formatPrice, then
        // OrderPayUtils.getBlankText(). This is the same format as the traffic and train/bus
        // views.
        amount = "¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan())
                + OrderPayUtils.getBlankText();
        orderAmountView.setText(amount);

        orderIdView.setText(order.getOrderId());
    }

}
