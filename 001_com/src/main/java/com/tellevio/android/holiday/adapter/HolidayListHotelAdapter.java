/*
 * List adapter for hotel search results with two row types chosen by each hotel's showTour flag.
 * setHotels puts the caller's list in place and getHotels returns the same reference, so the
 * adapter shows whatever that list holds at bind time. Type 0 rows are bound with
 * HolidayListHotelItem.bindData and type 1 rows use a SearchTourItem view.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.view.HolidayListHotelItem;
import com.tellevio.android.holiday.view.SearchTourItem;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class HolidayListHotelAdapter extends BaseAdapter {
	private Context context;
	private List<HotelListModel.Hotels> hotels = new ArrayList<HotelListModel.Hotels>();

	public HolidayListHotelAdapter(Context context) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
	}

	public void setHotels(List<HotelListModel.Hotels> hotels) {
		// Keeps the reference without copying, so later changes to the caller's list change
		// getCount on the next layout.
		this.hotels = hotels;
	}

	public List<HotelListModel.Hotels> getHotels() {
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

	@Override
	public int getItemViewType(int position) {
		// Reads the hotel directly, so the position must be in range and the entry non-null; a
		// true showTour gives type 1.
		return hotels.get(position).showTour ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == 0){
		//类型为0时，item是HolidayListHotelItem
			HolidayListHotelItem item;
			if(convertView == null){
                item = new HolidayListHotelItem();
                convertView = item.createView(context);
			} else {
				// Reuses the HolidayListHotelItem stored as the tag; the two view types ensure
				// convertView came from a type 0 row.
				item = (HolidayListHotelItem) convertView.getTag();
			}
            final HotelListModel.Hotels tempItem = hotels.get(position);
			if(tempItem == null){
				//否则如果item项不存在
				convertView = null; //则需要将convertView置空
			} else {
                item.bindData(tempItem);
            }
		}else{
		//否则item项是 SearchTourItem
			SearchTourItem item;
			if(convertView == null){
				item = new SearchTourItem();
				convertView = item.createView(context);
			} else {
				item = (SearchTourItem) convertView.getTag();
			}
		}
		
		return convertView;
	}

}
