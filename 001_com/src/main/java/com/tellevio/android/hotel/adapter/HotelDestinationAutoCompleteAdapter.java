/*
 * Feeds destination suggestions into a list widget and draws each row as a destination name beside
 * a hotel count. Rows come from an internal list that starts empty and has no setter. Callers
 * change the rows through the live list that getDestinations returns.
 */
package com.tellevio.android.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelDestinationAutoCompleteModel;
import com.tellevio.android.view.DrawableLeft2CenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地联想适配器
 *
 */
public class HotelDestinationAutoCompleteAdapter extends BaseAdapter {
	/**
	 * 目的地信息列表
	 */
	private List<HotelDestinationAutoCompleteModel.HotelDestinationInfo> destinations = new ArrayList<HotelDestinationAutoCompleteModel.HotelDestinationInfo>();
	
	private Context context;
	
	/**
	 * The context must be an Activity, because getView casts it to one to reach its layout
	 * inflater.
	 */
	public HotelDestinationAutoCompleteAdapter(Context context) {
		this.context = context;
		this.destinations= destinations;
	}
	
	public int getCount() {
		return destinations != null ? destinations.size() : 0;
	}

	public Object getItem(int position) {
		return getDestination(position);
	}

	public HotelDestinationAutoCompleteModel.HotelDestinationInfo getDestination(int position) {
		return destinations != null ? destinations.get(position) : null;
	}
	
	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no row view is
		// reused.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.holiday_search_city_item, null);
		DrawableLeft2CenterTextView cityNameText = (DrawableLeft2CenterTextView) view.findViewById(R.id.search_city);
		TextView countText = (TextView) view.findViewById(R.id.tv_search_count);
		cityNameText.setText(destinations.get(position).getDisplayWords());
		// An amount of 12 shows as "12家酒店".
		countText.setText(destinations.get(position).getAmount()+"家酒店");
		return view;
	}
	
	public List<HotelDestinationAutoCompleteModel.HotelDestinationInfo> getDestinations() {
		return destinations;
	}

}
