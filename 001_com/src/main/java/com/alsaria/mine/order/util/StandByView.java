/*
 * Shows one "支付立减" row with the given amount as a negative price, and a separator only when isShow
 * is true.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;

/**
 * 支付立减
 *
 */
public class StandByView extends LinearLayout {
	private Context context;
	private double amount;
	
	public StandByView(Context context) {
		super(context);
	}
	
	public StandByView(Context context, double amount,boolean isShow) {
		super(context);
		this.context = context;
		this.amount = amount;
		populateView(isShow);
	}

	private void populateView(boolean isShow) {
		View layout;
		LayoutInflater inflate = LayoutInflater.from(context);
		layout = inflate.inflate(R.layout.mine_order_standby_view, null);
		TextView tvone = (TextView)layout.findViewById(R.id.stand_shotName); 
		TextView tvtwo = (TextView)layout.findViewById(R.id.stand_quantity); 
		View line = layout.findViewById(R.id.stand_line); 
		tvone.setText("支付立减");
		// The double becomes text by concatenation before formatting; for example, 5.0 becomes
		// "5.0", then goes through formatPrice and gets the "-¥" prefix.
		tvtwo.setText("-¥"+StringUtils.formatPrice(amount + ""));
		
		//根据isShow决定是否显示分隔线
		if (isShow) {
			line.setVisibility(VISIBLE);
		}else {
			line.setVisibility(View.GONE);
		}
		
		// The inflated layout was built without a parent, so it is attached here as this view's
		// only child.
		addView(layout);
	}
	
}
