/*
 * Adds payment-method rows to a caller-supplied container, one row for each call to
 * addPaymentItem. In gradationMode every row shows the same fixed resource title and caption and
 * keeps its divider, ignoring the payment's name, recommend flag and promotion. Otherwise a row
 * uses the payment's own name, its recommend badge and its promotion text, and hides the divider
 * on the row whose index is count-1. Every row hides the bank sub-layout and starts unchecked.
 */
package com.alsaria.orderpay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.orderpay.R;
import com.alsaria.resource.base.RopOrderMobilePayment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 普通所有支付代码
 */
public class PaymentChannelsView extends LinearLayout{

	public PaymentChannelsView(Context context){
		super(context);
		if(ClassVerifier.PREVENT_VERIFY);
	}
	
	private int count = 0;
	private Context context;
	private LinearLayout container;
	/**
	 * Defaults to true, so the one-argument constructor keeps gradation mode but sets no
	 * container.
	 */
	private boolean gradationMode = true;

	public PaymentChannelsView(Context context, int count, LinearLayout container, boolean gradationMode) {
		super(context);
		this.context = context;
		this.count = count;
		this.container =container;
		this.gradationMode =gradationMode;
	}
	
	@SuppressWarnings("deprecation")
	public void addPaymentItem(LayoutInflater inflater,RopOrderMobilePayment alsariaMobilePayment,int paymentImage,int index,View.OnClickListener listener){
		View view = inflater.inflate(R.layout.pay_method_layout, null);
		ImageView icon = (ImageView)view.findViewById(R.id.payIcon);
		TextView title = (TextView)view.findViewById(R.id.payTitle);
		TextView reommend = (TextView)view.findViewById(R.id.payRecomment);
		ImageView bottomLine = (ImageView)view.findViewById(R.id.payCheck);
		View line = (View)view.findViewById(R.id.line);
		TextView showText = (TextView)view.findViewById(R.id.payTitle_showtv);

		//隐藏支付银行方式布局
		RelativeLayout bankLayout =(RelativeLayout)view.findViewById(R.id.paybank_layout);
		// The bank sub-layout is hidden on every row built here.
		bankLayout.setVisibility(View.GONE);

		DisplayUtils.setBackgroundDrawable(icon, context.getResources().getDrawable(paymentImage));


		if (gradationMode) {
			title.setText(context.getResources().getString(R.string.v730gradation_channel_tvone));
			reommend.setVisibility(View.GONE);
			showText.setVisibility(View.VISIBLE);
			
			
			showText.setTextColor(context.getResources().getColor(R.color.color_d30775));
			showText.setText(context.getResources().getString(R.string.v730gradation_channel_tvtwo));
			// In this mode the divider stays visible even on the last row.
			line.setVisibility(View.VISIBLE);

		}else {
			title.setText(alsariaMobilePayment.getPaymentName());
			if (alsariaMobilePayment.isRecommend()) {
				reommend.setVisibility(View.VISIBLE);
			}else {
				reommend.setVisibility(View.GONE);
			}
			//设置促销语
			String promotion=alsariaMobilePayment.getPromotion();
			// No promotion text hides the caption; a non-empty one shows it in the same colour
			// used by gradation mode.
			if (StringUtils.isEmpty(promotion)) {
				showText.setVisibility(View.GONE);
			}else {
				showText.setVisibility(View.VISIBLE);
				showText.setTextColor(context.getResources().getColor(R.color.color_d30775));
				showText.setText(promotion);
			}

			// The divider rule applies only outside gradation mode, e.g. count 3 hides it on index
			// 2.
			if (index>=count-1) {
				line.setVisibility(View.GONE);
			}else {
				line.setVisibility(View.VISIBLE);
			}
		}
		DisplayUtils.setBackgroundDrawable(bottomLine, context.getResources().getDrawable(R.drawable.pay_choose_nocheck));
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		container.addView(view);
	}

}
