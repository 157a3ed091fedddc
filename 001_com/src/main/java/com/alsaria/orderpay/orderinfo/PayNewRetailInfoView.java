/*
 * Shows an order's product name, payable amount and order id in the payment_newretail_info layout.
 * initViews looks up the three text views once. bindOrder depends on those lookups and writes the
 * order's fields into them.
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

public class PayNewRetailInfoView extends OrderInfoView {
    private TextView productNameView;
    private TextView amountView;
    private TextView orderIdView;

    public PayNewRetailInfoView(Context context) {
        super(context);
    }

    public PayNewRetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayNewRetailInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.retail_product_name);
        amountView = findView(this, R.id.retail_order_amount);
        orderIdView = findView(this, R.id.retail_order_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_newretail_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        productNameView.setText(order.getProductNameForPay());
        // The amount is the formatted value of getOughtAmountYuan with a leading ¥ and the text
        // from OrderPayUtils.getBlankText appended. The Wi-Fi and show-ticket views build their
        // amount text the same way.
        amountView.setText("¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan()) + OrderPayUtils.getBlankText());
        orderIdView.setText(order.getOrderId());
    }
}
