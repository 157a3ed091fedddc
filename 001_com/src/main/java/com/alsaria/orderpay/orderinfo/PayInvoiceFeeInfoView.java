/*
 * Shows an invoice express-fee order, inflated from payment_invoicefee_info: product name, the
 * fee, the payable amount and the order id. bindOrder formats the order's payable yuan once with
 * PayNavigationHelper.formatPriceYuan. It shows that same text as both the express fee and the
 * amount.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

/**
 * 发票快递费
 */
public class PayInvoiceFeeInfoView extends OrderInfoView {

    private TextView productNameText;
    private TextView expressText;       // 快递
    private TextView amountText;
    private TextView orderIdText;


    public PayInvoiceFeeInfoView(Context context) {
        super(context);
    }

    public PayInvoiceFeeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayInvoiceFeeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_invoicefee_info;
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        // Three of these ids share their names with PayCategoryInfoView's lookups, but they
        // resolve inside this view's own inflated layout.
        productNameText = findView(this, R.id.category_product_name);
        expressText = findView(this, R.id.invoicefee_express);
        amountText = findView(this, R.id.category_order_amount);
        orderIdText = findView(this, R.id.category_order_id);
    }


    @Override
    protected void bindOrder(RopBaseOrderResponse order){
        super.bindOrder(order);

        productNameText.setText(order.getProductNameForPay());

        // 发票快递费
        String amountText = PayNavigationHelper.formatPriceYuan(order.getOughtAmountYuan());
        expressText.setText(amountText);

        // 支付金额
        StringBuilder sb = new StringBuilder();
        // The amount line is the fee text followed by OrderPayUtils.getBlankText(), so the two
        // rows differ only by that suffix.
        sb.append(amountText).append(OrderPayUtils.getBlankText());
        this.amountText.setText(sb);

        orderIdText.setText(order.getOrderId());
    }
}
