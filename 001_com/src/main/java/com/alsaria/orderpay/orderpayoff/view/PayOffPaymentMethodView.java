/*
 * A custom view that inflates the offline payment-method layout into itself and looks up the
 * method row, its icon and its text once the base view's setup has run.
 */
package com.alsaria.orderpay.orderpayoff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PayOffPaymentMethodView extends VstPayBaseView {
    public PayOffPaymentMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RelativeLayout methodLayout;
    private ImageView methodIcon;
    private TextView methodContent;

    @Override
    protected void initView() {
        super.initView();
        // The layout must be inflated into this view before the three lookups below can find their
        // children.
        inflate(getContext(), R.layout.payment_off_paymethod_layout, this);

        methodLayout = findView(this, R.id.payOff_method_layout);
        methodIcon = findView(this, R.id.payOff_method_icon);
        methodContent = findView(this, R.id.payOff_method_content);
    }
}
