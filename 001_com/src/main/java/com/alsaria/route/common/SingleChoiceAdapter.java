/*
 * Feeds a list of labels where each row shows the label next to a radio button, and only the row
 * at selectedIndex is checked and highlighted. Rows are recycled through a holder stored as the
 * view's tag. setSelectedIndex only stores the index, so the caller has to refresh the list, for
 * example with notifyDataSetChanged, before rows redraw.
 */
package com.alsaria.route.common;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.route.R;

public class SingleChoiceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private String[] items = null;
	/**
	 * The value -1 means no row is selected, since positions start at 0.
	 */
	int selectedIndex = -1;

	public SingleChoiceAdapter(Context context, String[] items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.length;
	}

	public String getLabel(int position) {
		// There is no bounds or null check, so callers must pass a position below getCount.
		return items[position];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder2 viewHolder = null;
		// A row is inflated and its child views cached only when no recycled view is supplied;
		// otherwise the cached holder is read back from the tag.
		if(convertView == null){
			viewHolder = new ViewHolder2();
			convertView = inflater.inflate(R.layout.route_visa_list_filter_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.visa_list_filter_title);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.visa_list_filter_radiobutton);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder2) convertView.getTag();
		}

		viewHolder.titleView.setText(items[position]);

		// Both branches set the color and the check state, so a recycled row never keeps the
		// selection look of another position.
		if(selectedIndex == position){
			viewHolder.titleView.setTextColor(Color.parseColor("#f3007a"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radioButton.setChecked(true);
		}else{
			viewHolder.titleView.setTextColor(Color.parseColor("#666666"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radioButton.setChecked(false);
		}

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private class ViewHolder2 {
 		public TextView titleView;
 		public RadioButton radioButton;
 	}
}
