/*
 * Shows destination suggestions, with each row giving a destination's display words and a hotel
 * count built from its amount. Callers fill the list returned by getCities and then notify.
 * getView inflates a fresh row on every call without reusing convertView, and it needs the context
 * to be an Activity.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.ui.textview.Drawable2CenterTextView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelDestinationAutoCompleteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 酒店目的地自动匹配适配器
 */
public class HotelDestinationAutoCompleteAdapter extends BaseAdapter {

	/**
	 * Created at field initialization and never replaced, so the list from getCities is the one
	 * the adapter reads.
	 */
	private List<HotelDestinationAutoCompleteModel.HotelDestinationInfo> cities = new ArrayList<>();

	private Context context;


	public HotelDestinationAutoCompleteAdapter(Context context) {
		super();
		this.cities = cities;
		this.context = context;
	}

	@Override
	public int getCount() {
		if(cities != null) {
			return cities.size();
		}
		else {
			return 0;
		}
	}


	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public HotelDestinationAutoCompleteModel.HotelDestinationInfo getCity(int position) {
		if(cities != null) {
			return cities.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.hotel_search_city_item, null);
		Drawable2CenterTextView cityText = mView.findViewById(R.id.search_city);
		TextView countText = mView.findViewById(R.id.tv_search_count);
		cityText.setText(cities.get(position).getDisplayWords());
		// The amount is concatenated with a fixed suffix, e.g. amount 12 shows "12家酒店".
		countText.setText(cities.get(position).getAmount() + "家酒店");
		return mView;
	}

	/**
	 * Returns the live list; changes show after notifyDataSetChanged.
	 */
	public List<HotelDestinationAutoCompleteModel.HotelDestinationInfo> getCities() {
		return cities;
	}
}
