/*
 * Backs a list of hotel results with two kinds of row: plain hotel rows filled by
 * HolidayListHotelItem, and tour rows built by SearchTourItem from the item's showTour text.
 * getItemViewType decides which path getView takes, and the list view uses the two declared types
 * so that only rows of the same kind are recycled into each other. Hotel rows reuse their holder
 * through the view tag. Tour rows are built anew on every call.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.search.bean.holiday.HolidayHotelListModel;
import com.alsaria.search.bean.holiday.HolidayHotelListModel.Hotels;
import com.alsaria.search.bean.holiday.HolidayListHotelItem;
import com.alsaria.search.bean.holiday.SearchTourItem;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 度假搜索list
 */
public class HolidayListHotelAdapter extends BaseAdapter {

	private Context context;
	private List<Hotels> hotels = new ArrayList<Hotels>();

	public HolidayListHotelAdapter(Context context){
		this.context = context;
	}

	/**
	 * Stores the list by reference, so later edits by the caller show up after the list view is
	 * refreshed.
	 */
	public void setHotels(List<Hotels> hotels) {
		this.hotels = hotels;
	}

	public List<Hotels> getHotels() {
		return hotels;
	}

	@Override
	public int getCount() {

		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * An empty showTour makes a plain hotel row (type 0), and any other value makes a tour row
	 * (type 1). Results must stay between 0 and getViewTypeCount() minus 1.
	 */
	@Override
	public int getItemViewType(int position) {
		if(StringUtils.isEmpty(hotels.get(position).showTour)){

			return 0;
		}else {
			return 1;
		}
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, or recycled views of one
	 * kind could be handed to the other.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
		HolidayListHotelItem itemView =null;
		if(convertView==null){
			itemView = new HolidayListHotelItem();
			convertView = itemView.initHolidayView(context);
		}else{
			// Type 0 positions get back only type 0 views, so the tag is read as the hotel item
			// holder.
			itemView = (HolidayListHotelItem) convertView.getTag();
		}
		HolidayHotelListModel.Hotels hotel = hotels.get(position);
		if(hotel==null){
			return null;
		}
		// The holder rewrites the recycled row with this position's hotel.
		itemView.fillHotel(hotel);
		} else {
			// SearchTourItem offers no rebind, so a recycled row is rebuilt for this showTour.
			SearchTourItem search = new SearchTourItem();
			convertView = search.initHolidayView(context,
					hotels.get(position).showTour);
		}
		return convertView;
	}

}
