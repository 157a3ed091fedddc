/*
 * Shows a list of cities with one row per CityItem, each row displaying only the city name. The
 * list is kept by reference, and getCities returns that same list.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.route.R;

import java.util.List;

public class CityListAdapter2 extends BaseAdapter {
	private List<CityItem> cities;
	private Context context;

	public CityListAdapter2(Context context, List<CityItem> cities) {
		this.cities = cities;
		this.context = context;
	}

	 @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows.
        return null != cities ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != cities ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The context passed to the constructor must be an Activity, because the cast here fails
        // for any other Context.
        Activity activity = (Activity) this.context;
        // convertView is not reused, so every call inflates a new row from the layout.
        convertView = activity.getLayoutInflater().inflate(R.layout.holiday_search_city_item, null);
        TextView tv = (TextView)convertView.findViewById(R.id.search_city);
        tv.setText(position < cities.size()? cities.get(position).getName():"");
        return convertView;
    }

    public List<CityItem> getCities() {
        return cities;
    }
}
