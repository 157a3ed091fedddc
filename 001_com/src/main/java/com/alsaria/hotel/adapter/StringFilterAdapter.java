/*
 * Renders a plain String array as a single-choice list. Row text is items[position], and the row
 * at selectedPosition gets the checked radio and the highlight color. setSelectedPosition only
 * stores the index, so the caller refreshes the list.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.hotel.R;

public class StringFilterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private String[] items = null;

	/**
	 * -1 matches no row, so nothing is checked until a position is set.
	 */
	int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	public StringFilterAdapter(Context context, String[] data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = data;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	public String getItemText(int position) {
		String name = null;
		// Returns null for a null or empty array. Otherwise it indexes the array directly, so a
		// position outside the array throws ArrayIndexOutOfBoundsException.
		if (items != null && items.length > 0) {
			name = items[position];
		}
		return name;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		StringFilterViewHolder viewHolder = null;
		// A view is inflated only when none is recycled. Reused views bring their holder from the
		// tag, so the color and checked state below must always be reset.
		if (convertview == null) {
			viewHolder = new StringFilterViewHolder();
			convertview = inflater.inflate(
					R.layout.hotel_visa_list_filter_item, null);
			viewHolder.title = (TextView) convertview
					.findViewById(R.id.visa_list_filter_title);
			viewHolder.radio = (RadioButton) convertview
					.findViewById(R.id.visa_list_filter_radiobutton);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (StringFilterViewHolder) convertview.getTag();
		}

		// The array is indexed directly; this holds because getCount returns 0 for a null array,
		// so no row is requested then.
		viewHolder.title.setText(items[position]);

		if (selectedPosition == position) {
			viewHolder.title.setTextColor(Color.parseColor("#f3007a"));
			convertview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radio.setChecked(true);
		} else {
			viewHolder.title.setTextColor(Color.parseColor("#666666"));
			convertview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radio.setChecked(false);
		}

		return convertview;
	}

	private class StringFilterViewHolder {
		TextView title;
		RadioButton radio;
	}
}
