/*
 * Time-limit and order summary block of the payment page. initView inflates its layout into this
 * view and caches the child views the page fills in. The class holds no logic of its own. Each
 * getter hands out one cached view, so the owning screen sets text, visibility and listeners on
 * it. Every getter returns null until initView has run.
 */
package com.alsaria.orderpay.vstpaygradation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 支付页面时效模块 View
 *
 */
public class GradationTimeOrderView extends VstPayBaseView {
	
	/** 支付时效倒计时 */
	private TextView countdownText;
	/** 订单明细信息展开按钮 */
	private RelativeLayout ordersLayout;
	/** 附加费用文字信息 */
	private TextView additionalDetailText;
	/** 附加费用(展示在中间的已加入订单明细区域钟) */
	private RelativeLayout additionalDetailLayout;
	/** 支付金额 */
	private TextView orderMoneyText;
	/** 支付时间说明 */
	private TextView playTimeText;
	/** 支付描述说明 */
	private TextView playNoteText;
	/** 产品介绍 (老版) */
	private RelativeLayout introduceLayout;
	/** 产品介绍 (新版) */
	private RelativeLayout introduceLayoutNew;
	
	public GradationTimeOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		// Inflating with this as the root attaches the layout's children to this view, which is
		// why the findView calls that follow search this.
		inflate(getContext(), R.layout.vstpaygradation_timeorder_layout, this);
		countdownText = (TextView) findView(this, R.id.gradation_countdown_text);
		ordersLayout = (RelativeLayout) findView(this, R.id.gradation_orders_layout);
		additionalDetailText = (TextView) findView(this, R.id.additional_detail_tv);
		additionalDetailLayout = (RelativeLayout) findView(this, R.id.additional_detail_stand);
		orderMoneyText = (TextView) findView(this, R.id.orderMoney);
		playTimeText = (TextView) findView(this, R.id.order_play_timeTv);
		playNoteText = (TextView) findView(this, R.id.order_play_noteTv);
		// Both the old and the new introduction layouts are looked up here; choosing which one to
		// show is left to the caller.
		introduceLayout = (RelativeLayout) findView(this, R.id.introduce_layout);
		introduceLayoutNew = (RelativeLayout) findView(this, R.id.introduce_layout_new);
	}
	
	// 对外接口
	public TextView getCountdownText() {
		return countdownText;
	}
	public RelativeLayout getOrdersLayout() {
		return ordersLayout;
	}
	public TextView getAdditionalDetailText() {
		return additionalDetailText;
	}
	public RelativeLayout getAdditionalDetailLayout() {
		return additionalDetailLayout;
	}
	/**
	 * Despite its name, this returns the amount TextView, not a number.
	 */
	public TextView getOrderMoney() {
		return orderMoneyText;
	}
	public TextView getPlayTimeText() {
		return playTimeText;
	}
	public TextView getPlayNoteText() {
		return playNoteText;
	}
	public RelativeLayout getIntroduceLayout() {
		return introduceLayout;
	}
	public RelativeLayout getIntroduceLayoutNew() {
		return introduceLayoutNew;
	}
}
