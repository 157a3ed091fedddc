/*
 * Deposit balance block for the payment page: initView inflates the deposit layout into this view
 * and caches a divider, the balance text, the notice text and the check image. The getters expose
 * these views so the caller can fill in text and toggle the check; each getter returns null before
 * initView runs.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 勾选存款 - View
 *
 */
public class VstPayDepositView extends VstPayBaseView {
	
	/** 分割线 */
	private View depositLine;
	/** 存款余额 */
	private TextView depositMoney;
	/** 存款提示 */
	private TextView depositNotice;
	/** 存款勾选 */
	private ImageView depositCheck;
	
	public VstPayDepositView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.vstpaytolvmm_deposit_layout, this);
		// No cast is needed because the divider is stored and returned as a plain View.
		depositLine = findView(this, R.id.deposit_line);
		depositMoney = (TextView) findView(this, R.id.deposit_money);
		depositNotice = (TextView) findView(this, R.id.deposit_notice);
		depositCheck = (ImageView) findView(this, R.id.deposit_check);
	}
	
	// 对外接口
	public View getDepositLine() {
		return depositLine;
	}
	public TextView getDepositMoney() {
		return depositMoney;
	}
	public TextView getDepositNotice() {
		return depositNotice;
	}
	public ImageView getDepositCheck() {
		return depositCheck;
	}
}
