/*
 * Confirm bar of the payment screen: inflates its layout, exposes the clickable layer and the
 * graded layout as public fields so OrderPaymentFragment can attach listeners, and switches the
 * clickable layer between two backgrounds.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentConfirmView extends VstPayBaseView {
    public LinearLayout layout;                      //可点击层
    public RelativeLayout gradedLayout;
    private TextView title;
    private TextView money;                 //显示待支付金额

    public PaymentConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_confirm_layout, this);
        layout = (LinearLayout) findView(this, R.id.payment_confirm_layout);
        title = (TextView) findView(this, R.id.payment_confirm_title);
        money = (TextView) findView(this, R.id.payment_confirm_money);
        gradedLayout = (RelativeLayout) findView(this, R.id.payment_graded_layout);
    }

    /**
     * 0 selects payment_background_d30775_shape and every other value
     * payment_background_dddddd_shape; OrderPaymentFragment.setPayable passes 0 when payment is
     * allowed and 1 when not. layout must already be bound by initView.
     */
    public void setStatusBackground(int mType) {
        if (mType == 0) {
            DisplayUtils.setBackgroundDrawable(layout, R.drawable.payment_background_d30775_shape);
        } else {
            DisplayUtils.setBackgroundDrawable(layout, R.drawable.payment_background_dddddd_shape);
        }
    }
}
