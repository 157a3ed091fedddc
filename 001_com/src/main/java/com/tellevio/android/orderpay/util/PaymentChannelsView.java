/*
 * Builds payment-method rows and adds them to a separate container layout, not to this view. A
 * caller creates it with the four-argument constructor, passing the row count, the target
 * container and the style flag. It then calls addPaymentView once per method, with the index going
 * up by one each time. Each row is filled from the payment data or from fixed gradation strings,
 * starts with the unchecked mark, and gets the click listener the caller supplies.
 */
package com.tellevio.android.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/** 
 * 用于生成对应的支付方式
 */

public class PaymentChannelsView extends LinearLayout {

	private Context context;
	/**
	 * Total number of rows the caller will add; each index is compared against it so the divider
	 * is hidden under the last row.
	 */
	private int count = 0;
	private LinearLayout container;
	
	/**
	 * When true, every row shows the two fixed gradation strings and a divider, instead of the
	 * channel's own name, recommend tag and promotion.
	 */
	private boolean gradationStyle = true;
	
	/**
	 * Sets no fields, so context and container stay null; addPaymentView needs the four-argument
	 * constructor.
	 */
	public PaymentChannelsView(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	public PaymentChannelsView(Context context,int size,LinearLayout viewContainer,boolean gradation ) {
		super(context);
		this.context = context;
		this.count = size;
		this.container = viewContainer;
		this.gradationStyle = gradation;
	}

	/**
	 *  @param LayoutInflater inflater 加载布局
	 *  @param RopOrderMobilePayment domain 数据域
	 *  @param int defaultImg 默认icon
	 *  @param int index index 递增量
	 *  @param OnClickListener listener 选中状态改变监听器
	 */
	
	public void addPaymentView(LayoutInflater inflater, RopOrderMobilePayment domain, int defaultImg, int index, OnClickListener listener){
		View rowView = inflater.inflate(R.layout.pay_method_layout, null);
		
		ImageView payIcon = (ImageView) rowView.findViewById(R.id.payIcon);
		TextView payTitle = (TextView) rowView.findViewById(R.id.payTitle);
		TextView recommendTag = (TextView) rowView.findViewById(R.id.payRecomment);
		ImageView payCheck = (ImageView) rowView.findViewById(R.id.payCheck);
		View lineView = rowView.findViewById(R.id.line);
		TextView payTitle_showtv = (TextView)rowView.findViewById(R.id.payTitle_showtv);
		RelativeLayout bank_layout = (RelativeLayout)rowView.findViewById(R.id.paybank_layout);
		bank_layout.setVisibility(View.GONE);
		
		
		DisplayUtils.setDrawable(payIcon, context.getResources().getDrawable(defaultImg));
		if (gradationStyle) {
			payTitle.setText(context.getResources().getString(R.string.v730gradation_channel_tvone));
			recommendTag.setVisibility(View.GONE);
			payTitle_showtv.setVisibility(View.VISIBLE);
			payTitle_showtv.setTextColor(context.getResources().getColor(R.color.color_d30775));
			payTitle_showtv.setText(context.getResources().getString(R.string.v730gradation_channel_tvtwo));
			lineView.setVisibility(View.VISIBLE);
		}else{
			// domain is read only in this branch, so with gradationStyle set it is never
			// dereferenced.
			payTitle.setText(domain.getPaymentName());
			if(domain.isRecommend()) recommendTag.setVisibility(View.VISIBLE);
			else recommendTag.setVisibility(View.GONE);
			String promotion_msg = domain.getPromotion();
			// An empty promotion hides the extra text line entirely rather than showing blank
			// text.
			if(StringUtils.isEmpty(promotion_msg)){
				payTitle_showtv.setVisibility(View.GONE);
			}else{
				payTitle_showtv.setVisibility(View.VISIBLE);
				payTitle_showtv.setTextColor(context.getResources().getColor(R.color.color_d30775));
				payTitle_showtv.setText(promotion_msg);
			}
			
			// Divider under every row except the last: with count 3, indices 0 and 1 show it and
			// index 2 hides it.
			if(index < count - 1)lineView.setVisibility(View.VISIBLE);
			else lineView.setVisibility(View.GONE);
		}
		
		DisplayUtils.setDrawable(payCheck, context.getResources().getDrawable(R.drawable.pay_choose_nocheck));
		
		if(listener != null) rowView.setOnClickListener(listener);
		
		// The row goes into the supplied container, not into this LinearLayout.
		container.addView(rowView);
	}
}
