/*
 * Shows the located-city grid inside the city list's header row, one text cell per city name. It
 * reads the list reference DestinationAllCityAdapter hands it, so changes to that list appear
 * after notifyDataSetChanged.
 */
package com.tellevio.android.destination;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private List<DestinationsMoreSelectData> cities;

	private Context context;
	public GridAdapter(Context context, List<DestinationsMoreSelectData> gridCities) {
		this.context = context;
		this.cities = gridCities;
	}
	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public DestinationsMoreSelectData getCity(int position) {
		return cities == null ? null : cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored. The context is cast
		// to Activity, so any other context throws ClassCastException.
		convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.holiday_outset_city_grid_item, null);

		TextView cityName = (TextView) convertView.findViewById(R.id.holiday_city_name);

		// getCity returns null only for a null list, and then getCount is 0, so this line is not
		// reached.
		cityName.setText(getCity(position).getName());
		return convertView;
	}
}
