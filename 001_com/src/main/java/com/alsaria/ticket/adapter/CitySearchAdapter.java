/*
 * Lists city search results, one name per row, inflating a new row on every call. Every row
 * reports item id 0.
 */
package com.alsaria.ticket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CityItem;
import com.alsaria.ticket.R;

import java.util.List;

public class CitySearchAdapter extends BaseAdapter{
	
	private List<CityItem> cities;
	private Context context;
	
	public CitySearchAdapter(Context context,List<CityItem> cities){
		this.cities=cities;
		this.context=context;
	}

	@Override
	public int getCount() {
		return cities!=null?cities.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cities!=null?cities.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater initer=((Activity)context).getLayoutInflater();
        View itemView=null;
        itemView=initer.inflate(R.layout.ticket_search_city_item, null);
		TextView cityName = (TextView) itemView.findViewById(R.id.search_city);
        // A position past the list end yields an empty name instead of an out-of-range lookup.
        cityName.setText(position < cities.size() ? cities.get(position).getName() : "");
        return itemView;
	}

	public List<CityItem> getCities() {
		return cities;
	}

}
