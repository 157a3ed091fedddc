/*
 * Backs a list view of holiday route search results. Routes sit in a list that one constructor
 * copies into and setRoutes replaces. getView builds or reuses a row through HolidayHoldView and
 * binds it to the route at that position. A null entry keeps its row slot, but the row is made
 * invisible.
 */
package com.alsaria.base.adapter.holiday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse.RopRouteSearchBean;
import com.alsaria.base.holder.HolidayHoldView;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount returns 0 rather than failing before any routes are
	 * supplied.
	 */
	private List<RopRouteSearchBean> routes = new ArrayList<RopRouteSearchResponse.RopRouteSearchBean>();

	public List<RopRouteSearchBean> getRoutes() {
		return routes;
	}

	public void setRoutes(List<RopRouteSearchBean> routes) {
		// Keeps the caller's list by reference, so later edits to that list are seen by this
		// adapter.
		this.routes = routes;
	}

	private Context context;

	public HolidayListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRoute(position);
	}

	public RopRouteSearchBean getRoute(int i) {
		// Returns null for any index at or past the end, e.g. index 3 of a 3-item list; a negative
		// index still reaches List.get.
		return i >= routes.size() ? null : routes.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayHoldView holder = null;
		if (convertView == null) {
			holder = new HolidayHoldView();
			convertView = holder.createView(context);
		} else
			holder = (HolidayHoldView) convertView.getTag();
		RopRouteSearchBean item = routes.get(position);
		// INVISIBLE rather than GONE keeps the row's space, so a null route leaves a blank gap.
		convertView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
		if (item != null)
			holder.bind(item);
		return convertView;
	}

	public HolidayListAdapter(List<RopRouteSearchBean> routes, Context context) {
		// Copies the items into the adapter's own list, so later changes to the caller's list are
		// not seen.
		this.routes.clear();
		this.routes.addAll(routes);
		this.context = context;
	}

}
