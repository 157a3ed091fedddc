/*
 * Lists route search results, one HolidayListHoldView per row. The two-argument constructor copies
 * the items into the adapter's own list, while setItems stores the caller's list itself.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.HolidayListHoldView;
import com.tellevio.android.holiday.model.RopRouteSearchResponse.RopRouteSearchBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAdapter extends BaseAdapter {
	private List<RopRouteSearchBean> items = new ArrayList<RopRouteSearchBean>();
	private Context context;

	public HolidayListAdapter(Context context) {
		this.context = context;
	}

	public HolidayListAdapter(List<RopRouteSearchBean> items, Context context) {
		this.items.clear();
		this.items.addAll(items);
		this.context = context;
	}

	public List<RopRouteSearchBean> getItems() {
		return items;
	}

	public void setItems(List<RopRouteSearchBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public RopRouteSearchBean getItemAt(int position) {
		// Returns null for positions past the end instead of throwing; negative positions still
		// reach items.get.
		return (position >= items.size()) ? null : items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayListHoldView holder = null;
		if (convertView == null) {
			holder = new HolidayListHoldView();
			convertView = holder.createView(context);
		} else {
			// Reused rows read the holder back from the tag, so createView must leave the holder
			// as the view's tag.
			holder = (HolidayListHoldView) convertView.getTag();
		}

		RopRouteSearchBean data = items.get(position);
		// A null entry keeps its slot but hides the row with INVISIBLE, so the list spacing does
		// not change.
		if (data == null) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
			holder.bindRoute(data);
		}
		return convertView;
	}
}
