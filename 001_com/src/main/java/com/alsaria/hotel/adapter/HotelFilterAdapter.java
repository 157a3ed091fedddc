/*
 * Backs a single-choice list of hotel filter options. Each row shows a filter's value text beside
 * a radio button, and only the row whose index equals selectedPosition is drawn checked with the
 * highlight text color. setSelectedPosition only records the index, so the caller must refresh the
 * list itself for the change to show. Rows are recycled through a holder kept in the view tag.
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
import com.alsaria.base.bean.hotel.HotelListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店过滤列表
 */
public class HotelFilterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<HotelListModel.HotelFilter> filters = new ArrayList<HotelListModel.HotelFilter>();

	/**
	 * -1 matches no row index, so every row renders unchecked until a position is set.
	 */
	int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	public HotelFilterAdapter(Context context, List<HotelListModel.HotelFilter> filters) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// The given list replaces the empty default as is. A null list makes getCount report zero
		// rows, so getView is never asked for a row.
		this.filters = filters;
	}

	@Override
	public int getCount() {
		return filters == null ? 0 : filters.size();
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

		HotelFilterViewHolder viewHolder = null;
		// A row view is inflated and given a holder only when no recycled view is offered.
		// Otherwise the holder cached in the tag is reused, which is why both branches below must
		// reset the text color and the checked state.
		if (convertview == null) {
			viewHolder = new HotelFilterViewHolder();
			convertview = inflater.inflate(R.layout.hotel_visa_list_filter_item, null);
			viewHolder.title = (TextView) convertview.findViewById(R.id.visa_list_filter_title);
			viewHolder.radio = (RadioButton) convertview.findViewById(R.id.visa_list_filter_radiobutton);
			convertview.setTag(viewHolder);
		} else {
			viewHolder = (HotelFilterViewHolder) convertview.getTag();
		}

		viewHolder.title.setText(filters.get(position).getValue());

		// Exactly one position can match. With selectedPosition 2, row 2 gets the checked radio
		// and the highlight color, and every other row is reset to unchecked with the plain color.
		if (selectedPosition == position) {
			viewHolder.title.setTextColor(Color.parseColor("#f3007a"));
			convertview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radio.setChecked(true);
		} else {
			viewHolder.title.setTextColor(Color.parseColor("#9b9b9b"));
			convertview.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.radio.setChecked(false);
		}

		return convertview;
	}

	private class HotelFilterViewHolder {
		TextView title;
		RadioButton radio;
	}

}
