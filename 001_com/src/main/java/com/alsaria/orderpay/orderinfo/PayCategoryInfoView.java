/*
 * Shows a generic order's product name, payable amount and order id. initViews looks up the three
 * text views from payment_category_info, and bindOrder fills them from a RopBaseOrderResponse. The
 * other hooks keep the base no-op behaviour.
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

/**
 * 品类信息
 */
public class PayCategoryInfoView extends OrderInfoView {

    private TextView productNameText;
    private TextView amountText;
    private TextView orderIdText;

    public PayCategoryInfoView(Context context) {
        super(context);
    }

    public PayCategoryInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCategoryInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_category_info;
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        productNameText = findView(this, R.id.category_product_name);
        amountText = findView(this, R.id.category_order_amount);
        orderIdText = findView(this, R.id.category_order_id);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order){
        super.bindOrder(order);

        // order must be non-null, and each field is read straight from it with no fallback for
        // empty values.
        this.productNameText.setText(order.getProductNameForPay());

        // The amount comes from getOughtAmountYuan, is formatted by ArithmeticUtils.formatPrice
        // and is followed by the text returned by OrderPayUtils.getBlankText.
        StringBuilder sb = new StringBuilder();
        sb.append("").append(ArithmeticUtils.formatPrice(order.getOughtAmountYuan())).append(OrderPayUtils.getBlankText());
        this.amountText.setText(sb);

        this.orderIdText.setText(order.getOrderId());
    }
}
