/*
 * A base-view subclass for this payment's information whose initView only runs the base setup and
 * inflates no layout of its own.
 */
package com.alsaria.orderpay.orderpayoff.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 本次支付信息
 */

public class PayOffThisPaymentInformation extends VstPayBaseView {
    public PayOffThisPaymentInformation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

    }
}
