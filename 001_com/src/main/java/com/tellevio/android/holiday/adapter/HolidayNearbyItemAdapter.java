/*
 * Shows nearby-travel items for one city in a ListView. Each row is built and bound by a
 * HolidayNearbyItemView kept as the row tag. The city name, fixed at construction, is passed with
 * each item to bindData. An optional flag, set by setItemsAndFlag, makes every row call hide
 * before it is bound.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.detail.view.HolidayNearbyItemView;
import com.tellevio.android.holiday.model.v6.HolidayNearbyItemVo;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyItemAdapter extends BaseAdapter {

	private List<HolidayNearbyItemVo> items =  new ArrayList<HolidayNearbyItemVo>();
	private Context context;
	private String cityName;
	private boolean showDetail=false;

	public HolidayNearbyItemAdapter(Context context, String cityName) {
		this.context = context;
		this.cityName = cityName;
	}

	/**
	 * Neither setter notifies observers, so the caller must refresh the list afterwards.
	 */
	public void setItems(List<HolidayNearbyItemVo> items){
		this.items = items;
	}
	
	/**
	 * 设置数据，并设置是否对每一项调用hide()
	 * @param items
	 */
	public void setItemsAndFlag(List<HolidayNearbyItemVo> items,boolean showDetail){
		this.items = items;
		this.showDetail = showDetail;
	}
	
	public List<HolidayNearbyItemVo> getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayNearbyItemView holidayNearbyItemView;
		if (convertView == null) {
			holidayNearbyItemView = new HolidayNearbyItemView();
			convertView = holidayNearbyItemView.createView(context);
			// Storing the item view as the tag is what lets the else branch recover it when the
			// row is recycled.
			convertView.setTag(holidayNearbyItemView);
		} else {
			holidayNearbyItemView = (HolidayNearbyItemView) convertView.getTag();
		}
		
		// While the flag is set, hide runs before bindData on each bind.
		if(showDetail){
			holidayNearbyItemView.hide();
		}
		
		holidayNearbyItemView.bindData(items.get(position), cityName);
		return convertView;
	}

	
}
