/*
 * Shows sort options as rows, each with a title and a radio button, and marks at most one row as
 * selected. setSelectedPosition sets the selected index from outside, and each getView call reads
 * it, so every bind repaints the row to match. Row views are reused through a holder stored in the
 * view's tag.
 */
package com.tellevio.android.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelListModel;

import java.util.ArrayList;
import java.util.List;

public class HotelSortAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HotelListModel.HotelFilter> filters = new ArrayList<HotelListModel.HotelFilter>();
	/**
	 * -1 matches no position, so no row is selected until setSelectedPosition is called.
	 */
	int selectedPosition = -1;

	
	public HotelSortAdapter(Context context, List<HotelListModel.HotelFilter> filters) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.filters = filters;
	}

	@Override
	public int getCount() {
		return filters == null ? 0 : filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			SortHolder holder = new SortHolder();
			view = inflater.inflate(R.layout.visa_list_filter_item, null);
			holder.titleText = (TextView) view.findViewById(R.id.visa_list_filter_title);
			holder.radioButton = (RadioButton) view.findViewById(R.id.visa_list_filter_radiobutton);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		// Read from the tag for both new and reused views; a new view got its holder just above.
		SortHolder holder = (SortHolder) view.getTag();
		holder.titleText.setText(filters.get(position).getValue());
		
		// Both branches set the text color, background and check state, because a reused view may
		// still show the previous row's selection. For example, with selectedPosition 2 only row 2
		// gets pink text and a checked button.
		if (selectedPosition == position) {
			holder.titleText.setTextColor(Color.parseColor("#f3007a"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(true);
		} else {
			holder.titleText.setTextColor(Color.parseColor("#9b9b9b"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.radioButton.setChecked(false);
		}
		
		return view;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so visible rows change only when they are next bound.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}

	private class SortHolder {
		TextView titleText;
		RadioButton radioButton;
	}

}
