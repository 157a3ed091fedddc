/*
 * Builds a vertical list with one two-text row per non-null TravellerConfirmsVo, showing its desc
 * and its flag. The rows are created once, in the list constructor, and are not refreshed if the
 * list changes later.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.bean.TravellerConfirmsVo;
import com.alsaria.mine.R;

import java.util.List;

public class InfoConfirmsView extends LinearLayout {
	private Context context;
	
	private List<TravellerConfirmsVo> travellerConfirms;
	
	public InfoConfirmsView(Context context) {
		super(context);
	}
	
	/**
	 * The list must not be null, since its size is read at once; null elements are skipped.
	 */
	public InfoConfirmsView(Context context, List<TravellerConfirmsVo> travellerConfirms) {
		super(context);
		this.context = context;
		this.travellerConfirms = travellerConfirms;
		populateItems();
	}

	/**
	 * 填充界面
	 */
	private void populateItems() {
		View layout;
		setOrientation(LinearLayout.VERTICAL);
		int size = travellerConfirms.size();
		for (int i=0;i<size;i++){
			final TravellerConfirmsVo tfvo = travellerConfirms.get(i);
			if(tfvo != null){
				layout = LayoutInflater.from(context).inflate(R.layout.listitem_2tv_layout, null);
				TextView tvone = (TextView)layout.findViewById(R.id.listitem_2tvone); 
				TextView tvtwo = (TextView)layout.findViewById(R.id.listitem_2tvtwo); 
				View line = layout.findViewById(R.id.listitem_2tvline); 
				tvone.setText(tfvo.desc);
				tvtwo.setText(tfvo.flag);
				// The separator is hidden only when the list index is 0, so if element 0 is null,
				// no visible row hides its line.
				if (i==0) {
					line.setVisibility(GONE);
				}else {
					line.setVisibility(VISIBLE);
				}
				// The tag is the list index, not the row position, so skipped null elements leave
				// gaps in the tags.
				layout.setTag(i);
				addView(layout);
			}
		}
		
	}
}
