/*
 * Builds a vertical list of promotional purchase rows from PromBuyModel items, one inflated layout
 * per non-null item. Each row shows the name, a quantity, the send date and, when both are
 * present, a validity date pair.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.PromBuyModel;
import com.alsaria.mine.R;

import java.util.List;

public class PromBuyView extends LinearLayout {
	private Context context;
	private List<PromBuyModel> promBuys;
	
	public PromBuyView(Context context) {
		super(context);
	}
	
	public PromBuyView(Context context, List<PromBuyModel> promBuys) {
		super(context);
		this.context = context;
		this.promBuys = promBuys;
		populateItems();
	}

	/**
	 * 填充界面
	 */
	private void populateItems() {
		View layout;
		// promBuys must not be null; null items are skipped and add no row.
		int size = promBuys.size();
		setOrientation(LinearLayout.VERTICAL);
		for (int i=0;i<size;i++){
			final PromBuyModel booker = promBuys.get(i);
			if(booker != null){
				layout = LayoutInflater.from(context).inflate(R.layout.prombuy_layout, null);
				
				TextView name = (TextView)layout.findViewById(R.id.prombuy_name);
				TextView nameone = (TextView)layout.findViewById(R.id.prombuy_name_one);
				TextView action = (TextView)layout.findViewById(R.id.prombuy_action);
				TextView timeone = (TextView)layout.findViewById(R.id.prombuy_timeone);
				TextView timetwo = (TextView)layout.findViewById(R.id.prombuy_timetwo);
				// This separator is hidden on every row, whatever its position.
				layout.findViewById(R.id.line_four).setVisibility(View.GONE);
				
				name.setText(booker.getName());
				// For example, a quantity of 3 is shown as "x 3".
				nameone.setText("x " + booker.getQuantity());
				action.setText(booker.getSendDate());
				// Both dates are required; if either is empty, the whole time block is hidden
				// rather than half filled.
				if (!StringUtils.isEmpty(booker.getBeginValidDate()) && !StringUtils.isEmpty(booker.getEndValidDate())) {
					timeone.setText(booker.getBeginValidDate());
					timetwo.setText(booker.getEndValidDate());
				}else {
					layout.findViewById(R.id.prombuy_timelayout).setVisibility(View.GONE);
				}
				addView(layout);
			}
		}
		
	}
	
	
}
