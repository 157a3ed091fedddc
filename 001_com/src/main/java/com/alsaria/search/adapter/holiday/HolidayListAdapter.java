/*
 * Feeds a list view with route search beans, one row per bean, built and filled by
 * HolidayItemHolder. The first call for a row creates a holder and its view, and later calls for a
 * recycled view read that holder back from the view's tag and rebind it. Each bean's isSelected
 * flag picks one of two background color resources for its row. The backing list can be swapped or
 * read by reference through setItems and getItems, and the adapter never notifies the view itself.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.holiday.RopRouteSearchResponse.RopRouteSearchBean;
import com.alsaria.search.R;
import com.alsaria.search.holder.HolidayItemHolder;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAdapter extends BaseAdapter {

	private Context context;
	private List<RopRouteSearchBean> items = new ArrayList<RopRouteSearchBean>();
	
	public HolidayListAdapter(Context context){
		this.context = context;
	}
	/**
	 * Copies the given elements into the adapter's own list, so later changes to the caller's list
	 * are not seen here; a null list makes addAll throw.
	 */
	public HolidayListAdapter(List<RopRouteSearchBean> list,Context context){
		this.items.clear();
		this.items.addAll(list);
		this.context = context;
	}
	
	public List<RopRouteSearchBean> getItems() {
		return items;
	}

	/**
	 * Replaces the backing list by reference without copying, so the caller and the adapter then
	 * share one list.
	 */
	public void setItems(List<RopRouteSearchBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.size();
	}

	/**
	 * Returns null instead of throwing for positions at or past the end, for example position 3 in
	 * a list of 3; negative positions still reach List.get.
	 */
	public RopRouteSearchBean getBean(int position){
		if(position>=items.size()){
			return null;
		}
		return items.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayItemHolder itemView =null;
		if(convertView==null){
			itemView = new HolidayItemHolder();
			convertView = itemView.createView(context);
		}else{
			// A recycled view is expected to carry the holder that was set up when it was created.
			itemView = (HolidayItemHolder) convertView.getTag();
		}
		RopRouteSearchBean bean = items.get(position);
		// A null entry keeps its slot but is hidden with INVISIBLE, so it still takes up space;
		// the next bind sets VISIBLE again because recycled views keep their old visibility.
		if(bean==null){
			convertView.setVisibility(View.INVISIBLE);
			return convertView;
		}
		convertView.setVisibility(View.VISIBLE);
		
		itemView.bind(bean);
		if(bean.isSelected()){
			// From API 23 the getColor overload that takes a Theme is used, with a null theme;
			// older releases have only the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.color_dddddd,null));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.color_dddddd));
			}
		}else{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff,null));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
			}
		}
		return convertView;
	}

}
