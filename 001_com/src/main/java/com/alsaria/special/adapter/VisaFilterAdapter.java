/*
 * Single-choice list adapter over an array of filter strings, where each row shows a title and a
 * radio button. The row whose position equals selectedIndex gets the highlight text colour and a
 * checked radio button. setSelectedIndex only stores the index and does not call
 * notifyDataSetChanged, so the caller must refresh the list before the change is visible. The
 * index starts at -1, so no row is checked at first.
 */
package com.alsaria.special.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.special.R;

public class VisaFilterAdapter extends BaseAdapter{
	private Context context;

	private String[] items = null;
	int selectedIndex =  -1;
	private LayoutInflater inflater;
	
	public VisaFilterAdapter(Context context, String[] filterData) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = filterData;
	}
	
	@Override
	public int getCount() {
		if(items == null){
			return 0;
		}
		return items.length;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}
	
	/**
	 * Indexes the array directly, so a null array or an out-of-range position throws.
	 */
	public String getItemText(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FilterViewHolder holder = null;
		if(convertView == null){
			holder = new FilterViewHolder();
			convertView = inflater.inflate(R.layout.special_visa_list_filter_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.visa_list_filter_title);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.visa_list_filter_radiobutton);
			convertView.setTag(holder);
		}else{
			holder = (FilterViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(items[position]);
		// Both branches set the colour, background and checked state, because a recycled row may
		// come from a previously selected position.
		if(selectedIndex == position) {
			holder.titleView.setTextColor(Color.parseColor("#f3007a"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(true);
		}else {
			holder.titleView.setTextColor(Color.parseColor("#666666"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(false);
		}
		
		return convertView;
    }
	
	public void setSelectedIndex(int pos) {
		selectedIndex = pos;
	}

	private class FilterViewHolder {
		TextView titleView;
		RadioButton radioButton;
	}
	
}
