/*
 * Lists search-result cities as single text rows showing each city's name. It reuses recycled rows
 * through a holder kept in the view tag, and the list passed to the constructor is the one it
 * shows.
 */
package com.tellevio.android.destination;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.DestinationsMoreSelectData;

import java.util.List;

public class DestinationSearchCityAdapter extends BaseAdapter{
	private List<DestinationsMoreSelectData> cities;
	private Context context;
	
	public DestinationSearchCityAdapter(Context c, List<DestinationsMoreSelectData> cities){
		this.cities = cities;
		this.context = c;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder2 viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder2();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.destination_search_city_item, null);
			viewHolder.cityName = (TextView)convertView.findViewById(R.id.search_city);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder2)convertView.getTag();
		}
		// The bounds check leaves a row's old text in place rather than throwing when the position
		// is past the list end.
		if(position < cities.size() ){
			viewHolder.cityName.setText(cities.get(position).getName());
		}
		
		return convertView;
	}
	
	private static class ViewHolder2 {
		TextView cityName;
	}
	
	/**
	 * Returns the list given to the constructor, not a copy made here.
	 */
	public List<DestinationsMoreSelectData> getCities(){
		return cities;
	}
}
