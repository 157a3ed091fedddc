/*
 * Lists cities by name in a list widget, using a shared search-item layout. The city list comes
 * from the constructor, and getCities returns that same list.
 */
package com.tellevio.android.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.CityItem;

import java.util.List;

public class HotelSearchCityAdapter extends BaseAdapter {
	private List<CityItem> cities;
	private Context context;

	public HotelSearchCityAdapter(Context context, List<CityItem> cities) {
		this.cities = cities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cities != null ? cities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. The context must be
		// an Activity for this cast.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.holiday_search_city_item, null);
		TextView cityNameText = (TextView) view.findViewById(R.id.search_city);
		// A position past the end of the list yields an empty name instead of an exception.
		cityNameText.setText(position < cities.size() ? cities.get(position).getCityName() : "");
		return view;
	}
	
	public List<CityItem> getCities() {
		return cities;
	}

}
