/*
 * Renders one payment-discount row that shows the amount as a negative price, with its divider
 * line drawn only for the last row.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 立减
 * 
 */
public class StandByView extends LinearLayout {

	private Context context;
	private double amount;

	/**
	 * This constructor builds no row.
	 */
	public StandByView(Context context) {
		super(context);
	}

	public StandByView(Context context, double amount, boolean isLast) {
		super(context);
		this.context = context;
		this.amount =  amount;
		buildView(isLast);
	}

	private void buildView(boolean isLast) {
		View standby = LayoutInflater.from(context).inflate(
				R.layout.mine_order_standby_view, null);
		TextView shotName = (TextView) standby
				.findViewById(R.id.stand_shotName);
		TextView quantity = (TextView) standby
				.findViewById(R.id.stand_quantity);
		View line = standby.findViewById(R.id.stand_line);
		shotName.setText("支付立减");
		// For example, amount 5.0 is formatted from the string "5.0" and shown as -¥ followed by
		// that result.
		quantity.setText("-¥" + StringUtils.formatPrice(""+amount));

		// Rows that are not last remove the divider with GONE, so it takes no space.
		if (isLast)
			line.setVisibility(View.VISIBLE);
		else
			line.setVisibility(View.GONE);
		this.addView(standby);
	}

}
