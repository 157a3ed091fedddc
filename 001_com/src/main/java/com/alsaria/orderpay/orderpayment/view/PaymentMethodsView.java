/*
 * Payment-method section view that inflates its layout into itself and keeps the method list
 * container and the confirm button layer.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentMethodsView extends VstPayBaseView {
    private LinearLayout listLayout;        //支付方式列表layout
    private LinearLayout confirmLayout;     //支付方式确定按钮

    public PaymentMethodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * super.initView runs before inflating, and the lookups search the tree inflated into this
     * view.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_methods_layout, this);
        listLayout = (LinearLayout) findView(this, R.id.payment_methods_list_layout);
        confirmLayout = (LinearLayout) findView(this, R.id.payment_method_confirm_layout);
    }
}
