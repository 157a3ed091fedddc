/*
 * Refresh block for the payment page: initView inflates the refresh layout into this view and
 * caches its button. getRefreshButton hands that button out so the caller can attach the refresh
 * action, and it returns null until initView has run.
 */
package com.alsaria.orderpay.vstpaygradation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 支付 - 界面刷新 View(通用)
 *
 */
public class GradationRefreshView extends VstPayBaseView {
	
	/** 刷新按钮 */
	private Button refreshButton;
	
	public GradationRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.vstpaygradation_refresh_layout, this);
		refreshButton = (Button) findView(this, R.id.refresh_button);
	}
	
	// 对外接口
	public Button getRefreshButton() {
		return refreshButton;
	}
}
