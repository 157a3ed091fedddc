/*
 * Lists hotels, one HotelListHoldView per row, passing the keyword given at construction to
 * bindHotelOnly.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.HotelListHoldView;
import com.tellevio.android.hotel.model.HotelListModel;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {
	private List<HotelListModel.Hotels> hotels;
	private Context context;
	private String keyword;

	public HotelListAdapter(List<HotelListModel.Hotels> hotels, Context context, String keyword) {
		this.hotels = hotels;
		this.context = context;
		this.keyword = keyword;
	}

	/**
	 * Leaves hotels and keyword null. getCount reads hotels.size(), so setHotels must supply a
	 * list before the adapter is asked for its count.
	 */
	public HotelListAdapter(Context context) {
		this.context = context;
	}

	public List<HotelListModel.Hotels> getHotels() {
		return hotels;
	}

	public void setHotels(List<HotelListModel.Hotels> hotels) {
		this.hotels = hotels;
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	public HotelListModel.Hotels getHotel(int position) {
		return hotels.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getHotel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelListHoldView holder = null;
	    // A recycled view is reused only if its tag is a HotelListHoldView; any other view is
	    // replaced by a fresh one.
	    if (convertView == null || !(convertView.getTag() instanceof HotelListHoldView)) {
			holder = new HotelListHoldView();
			convertView = holder.createView(context);
		} else {
			holder = (HotelListHoldView)convertView.getTag();
		}
			
		HotelListModel.Hotels data = hotels.get(position);
		if (data == null) {
			convertView = null;    //未提供的data对应的条目将会被设为null
		} else {
			// keyword is null when the context-only constructor was used.
			holder.bindHotelOnly(data,keyword);
		}
		return convertView;
	}
}
