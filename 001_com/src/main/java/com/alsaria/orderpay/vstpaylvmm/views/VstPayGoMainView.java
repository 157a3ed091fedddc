/*
 * Block that only inflates its fixed layout into this view in initView; it keeps no fields and
 * adds no methods beyond the base class.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 跳转到支付尾款、普通支付的View
 *
 */
public class VstPayGoMainView extends VstPayBaseView {
	
	public VstPayGoMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.vstpaytolvmm_gomain_layout, this);
	}
}
