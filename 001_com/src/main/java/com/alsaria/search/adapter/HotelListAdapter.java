/*
 * Backs a ListView of hotel search results, with one HotelViewHolder per row, and passes the
 * search keyword to each row when it is bound. The list is held by reference, not copied.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.hotel.HotelListModel;
import com.alsaria.search.holder.HotelViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表的适配器
 * 
 */

public class HotelListAdapter extends BaseAdapter {
	private Context context;
	private List<HotelListModel.Hotels> hotels;
	private String keyword;

	public HotelListAdapter(List<HotelListModel.Hotels> hotels, Context context, String keyword) {
		// The caller's list is kept as given, so changes to it show up once the list is redrawn.
		this.hotels = hotels;
		this.context = context;
		this.keyword = keyword;
	}

	/**
	 * With this constructor the keyword stays null, and null is passed to bindData.
	 */
	public HotelListAdapter(Context context) {
		this.context = context;
		this.hotels = new ArrayList<>();
	}

	public List<HotelListModel.Hotels> getHotels() {
		return hotels;
	}

	public void setHotels(List<HotelListModel.Hotels> lists) {
		// This swaps in the given list itself rather than copying it.
		this.hotels = lists;
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return getHotel(position);
	}

	public HotelListModel.Hotels getHotel(int position) {
		return hotels.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelViewHolder itemViewHolder = null;
		View view = null;
		// A recycled view is reused only when its tag is a HotelViewHolder; any other view is
		// replaced by a new one.
		if (convertView == null || !(convertView.getTag() instanceof HotelViewHolder)) {
			itemViewHolder = new HotelViewHolder();
			view = itemViewHolder.createView(context);
		} else {
			itemViewHolder = (HotelViewHolder) convertView.getTag();
			view = convertView;
		}
		HotelListModel.Hotels hotel = hotels.get(position);
		// A null entry keeps its slot in the list but is hidden, so the rows after it do not move
		// up.
		if (hotel == null) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
			itemViewHolder.bindData(hotel, keyword);
		}
		return view;
	}

}
