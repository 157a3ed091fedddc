/*
 * Shows city names in a list, inflating a fresh holiday_search_city_item row for every position.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.CityItem;

import java.util.List;

public class HolidaySearchCityAdapter extends BaseAdapter {
	private List<CityItem> cities;
	private Context context;

	public HolidaySearchCityAdapter(final Context context, List<CityItem> cities) {
		this.cities = cities;
		this.context = context;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so getView is never asked for one.
		return  cities != null ? cities.size() :0;
	}

	@Override
	public Object getItem(int position) {

		return cities == null ? null : cities.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity because its layout inflater is used; convertView is not
		// reused.
		View v = ((Activity) context).getLayoutInflater()
				.inflate(R.layout.holiday_search_city_item, null);
		TextView title = (TextView) v.findViewById(R.id.search_city);

		// Positions past the end get an empty label.
		title.setText(position < cities.size() ?cities
				.get(position).getName() : "");
		return v;
	}

	public List<CityItem> getCities() {
		return this.cities;
	}
}
