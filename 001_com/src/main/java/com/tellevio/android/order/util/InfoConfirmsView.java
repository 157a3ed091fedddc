/*
 * Vertical LinearLayout that, when built with a list, inflates one two-text row per non-null
 * traveller confirmation item and fills it with the item's desc and flag. The row divider is
 * hidden for list index 0 and shown for every later index.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.base.TravellerConfirmsVo;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 出游人信息确认视图
 *
 */
public class InfoConfirmsView extends LinearLayout {
	private List<TravellerConfirmsVo> confirmList;
	private Context context;
	public InfoConfirmsView(Context context) {
		super(context);
	}
	public InfoConfirmsView(Context context,List<TravellerConfirmsVo> confirmInfoList){
		super(context);
		this.context = context;
		this.confirmList = confirmInfoList;
		addInfoConfirmsData2();
	}
	private void addInfoConfirmsData2() {
		this.setOrientation(VERTICAL);
		// A null list throws NullPointerException here; the list is read once at construction, so
		// later changes to it do not show.
		int sizeOne = confirmList.size();
		LogUtil.info("addInfoConfirmsData() size:" + sizeOne);
		for (int index = 0; index < sizeOne; index++) {
			TravellerConfirmsVo item = confirmList.get(index);
			if(item != null){
				View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_2tv_layout, null);
				TextView tvDesc = (TextView) itemView.findViewById(R.id.listitem_2tvone);
				TextView tvFlag = (TextView) itemView.findViewById(R.id.listitem_2tvtwo);
				View lineView = (View) itemView.findViewById(R.id.listitem_2tvline);
				
				tvDesc.setText(item.desc);
				tvFlag.setText(item.flag);
				LogUtil.info("desc:" + item.desc + ",,flag:" + item.flag);
				
				// Tests the list index, not the number of rows added, so if item 0 is null the
				// first visible row still shows its divider.
				if(index == 0){
					lineView.setVisibility(View.GONE);
				}else{
					lineView.setVisibility(View.VISIBLE);
				}
				
				// Tag holds the item's index in the list, which differs from the row position once
				// null items are skipped.
				itemView.setTag(index);
				this.addView(itemView);
			}
		}
	}
}
