/*
 * Bonus balance block for the payment page: initView inflates its layout into this view and caches
 * the balance text, the notice text and the check image. The getters return these views so the
 * caller can fill them and toggle the check image; each getter is null before initView runs.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 勾选奖金余额 - View
 *
 */
public class VstPayBonusView extends VstPayBaseView {
	
	/** 奖金余额 */
	private TextView bonusMoney;
	/** 奖金提示 */
	private TextView bonusNotice;
	/** 奖金勾选 */
	private ImageView bonusCheck;
	
	public VstPayBonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.vstpaytolvmm_bonus_layout, this);
		bonusMoney = (TextView) findView(this, R.id.bonus_money);
		bonusNotice = (TextView) findView(this, R.id.bonus_notice);
		bonusCheck = (ImageView) findView(this, R.id.bonus_check);
	}
	
	// 对外接口
	public TextView getBonusMoney() {
		return bonusMoney;
	}
	public TextView getBonusNotice() {
		return bonusNotice;
	}
	public ImageView getBonusCheck() {
		return bonusCheck;
	}
}
