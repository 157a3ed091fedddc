/*
 * Backs a list view of hotels, binding each row through HotelItemHolder together with a fixed
 * search key. The Context-only constructor leaves both the hotel list and the key null. setHotels
 * must supply a non-null list before the adapter is queried.
 */
package com.alsaria.base.adapter.hotel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.base.bean.hotel.HotelListModel.Hotels;
import com.alsaria.android.nearby.HotelItemHolder;

import java.util.List;

public class HotelListAdapter extends BaseAdapter {

	private List<Hotels> hotels;
	private Context context;
	private String searchKey;

	public HotelListAdapter(List<Hotels> hotels, Context context,
			String searchKey) {
		super();
		this.hotels = hotels;
		this.context = context;
		this.searchKey = searchKey;
	}

	public HotelListAdapter(Context context) {
		this.context = context;

	}

	public List<Hotels> getHotels() {
		return hotels;
	}

	public void setHotels(List<Hotels> hotels) {
		this.hotels = hotels;
	}

	@Override
	public int getCount() {
		// Fails if the hotel list is still null, which is the case after the Context-only
		// constructor until setHotels is called.
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return getHotel(position);
	}

	public Hotels getHotel(int i) {
		return hotels.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelItemHolder holder;
		// A recycled view whose tag is not a HotelItemHolder gets a fresh holder and view rather
		// than a failed cast.
		if (convertView == null || !(convertView.getTag() instanceof HotelItemHolder)) {
			holder = new HotelItemHolder();
			convertView = holder.createView(context);
		}
		else
			holder = (HotelItemHolder) convertView.getTag();
		Hotels hotel = hotels.get(position);
		if (hotel == null)
			convertView.setVisibility(View.INVISIBLE);
		else {
			convertView.setVisibility(View.VISIBLE);
			// The searchKey given at construction goes to every row; it is null for the
			// Context-only constructor.
			holder.bind(hotel, searchKey);
		}
		return convertView;
	}
}
