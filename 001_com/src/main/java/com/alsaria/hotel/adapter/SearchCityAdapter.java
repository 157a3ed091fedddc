/*
 * Lists city search results by city name, inflating a new row on every call to getView.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.hotel.R;

import java.util.List;

public class SearchCityAdapter extends BaseAdapter{

	/**
	 * A null list yields an empty view, since getCount and getItem both check for null.
	 */
	private List<CityItem> cities;
	private Context context;
	
	public SearchCityAdapter(Context context, List<CityItem> cities) {
		this.cities = cities;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (cities != null) {
			return cities.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (cities != null) {
			return cities.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// context must be an Activity. The row passed in is not used; a fresh one is inflated each
		// time.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		row = inflater.inflate(R.layout.hotel_search_city_item, null);
		TextView city = (TextView) row.findViewById(R.id.search_city);
		// A position past the end of the list shows an empty name instead of throwing.
		city.setText(position<cities.size()?cities.get(position).getCityName():"");
		return row;
	}
	/**
	 * Returns the list the adapter holds, so callers read the same entries the rows show.
	 */
	public List<CityItem> getCities() {
		return cities;
	}
}
