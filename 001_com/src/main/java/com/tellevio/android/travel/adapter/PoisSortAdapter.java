/*
 * Shows a trip's places as a list in which day rows (entries with an empty id) separate the place
 * rows after them. The constructor takes the first entry off the caller's list, keeps it as
 * headItem and reads the trip start date once from the current EditTravelFragment. getView stores
 * each row's entry in currentItem before calling bindDayView or bindPoiView, which read that
 * field. Both bind methods look at neighbouring entries to hide the connector lines between rows.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.PoisSortActivity;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.TravelDestinationTypeView;
import com.alsaria.base.util.AppInfo;

import java.util.List;

public class PoisSortAdapter extends BaseAdapter {

	private List<PoisSortActivity.SortItemMode> items = null;
	private Activity activity = null;
	private PoisSortActivity.SortItemMode headItem = null;
	private PoisSortActivity.SortItemMode currentItem = null;
	private TextView label = null;
	
	private String startDate = "";
	
	/**
	 * The list passed in loses its first entry, and the caller sees the same change because the
	 * same list object is kept. An empty list leaves headItem null, so getView then binds every
	 * row as a place row.
	 */
	public PoisSortAdapter(List<PoisSortActivity.SortItemMode> items, Activity activity){
		if(items!=null&&items.size()>0){
			headItem = items.get(0);
			items.remove(0);
		}
		this.items = items;
		this.activity = activity;	
		
		startDate = TravelUtils.getTripDate(EditTravelFragment.getInstance().travelMode);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh layout is inflated on every call instead of reusing convertView, so a recycled
		// view of the other row type is never bound.
		currentItem = items.get(position);
		
		// items without an id are day nodes
		if(TextUtils.isEmpty((currentItem.id)) && headItem!=null){
			convertView = activity.getLayoutInflater().inflate(R.layout.travel_day_sort_node_layout, null);
			bindDayView(position, convertView);
		}
		else{
			convertView = activity.getLayoutInflater().inflate(R.layout.item_destination_layout, null);
			bindPoiView(position, convertView);
		}
		
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		
		return convertView;
	}

	private void bindDayView(int position, View convertView){
		label = (TextView) convertView.findViewById(R.id.dayLable);
		// The day number is whatever AppInfo.daysBetween reports between the trip start date and
		// the date held in this day row's title.
		int day = AppInfo.daysBetween(startDate, currentItem.title); 
		label.setText("Day " + day);
						
		String str = AppInfo.formatDate(currentItem.title, "yyyy年MM月dd日");
		((TextView) convertView.findViewById(R.id.dateLable)).setText(str);
		
		// Position 0 comes right after headItem, so when headItem is also a day row, two day rows
		// touch and the top connector is dropped. The same happens below when the previous list
		// entry is a day row.
		if(position == 0 && TextUtils.isEmpty(headItem.id)){
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}
		
		if(position - 1 >= 0 && TextUtils.isEmpty((items.get(position-1).id))){
			convertView.findViewById(R.id.top_line).setVisibility(View.GONE);
		}	
	}
	
	private void bindPoiView(int position, View convertView){
		label = (TextView) convertView.findViewById(R.id.poiLable);
		label.setText(currentItem.title);
	
		Drawable poitype = TravelDestinationTypeView.getTypeIcon(activity, currentItem.poi.poiType);
		if(poitype!=null){
			label.setCompoundDrawables(poitype, null, null, null);
		}			
		
		// A place directly above a day row loses its bottom connector.
		if(position + 1 < items.size() && TextUtils.isEmpty((items.get(position+1).id))){
			convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
		}
		
		// The last place keeps a full-width bottom line one pixel high with no margins.
		if(position + 1 == items.size()){
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
			params.setMargins(0, 0, 0, 0);
			convertView.findViewById(R.id.bottom_line).setLayoutParams(params);
		}				
}	
}
