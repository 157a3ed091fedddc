/*
 * Shows LineRouteDescs entries one per row, each built and bound by a ShipDetailTripHoldView kept
 * in the row view's tag for reuse. getView reaches the data through getItemAt, so every row draw
 * is logged and the last requested position is stored in a field. getCount likewise stores the
 * list size each time it is asked.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.holdView.ShipDetailTripHoldView;
import com.tellevio.android.ship.model.RopShipProductResponse.LineRouteDescs;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 */
public class ShipDetailTripAdapter extends BaseAdapter {
	private List<LineRouteDescs> descs = new ArrayList<LineRouteDescs>();
	private Context context;
	private int position;
	private int count;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	
	public ShipDetailTripAdapter(List<LineRouteDescs> descs,Context context) {
		this.descs = descs;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Refreshed on every call, so count holds the size seen at the last getCount.
		count = descs.size();
		return descs.size();
	}
	
	public LineRouteDescs getItemAt(int position) {
		Logger.log( "getItem:" + position);
		// Overwritten on every lookup, including those made by getView, so it holds the most
		// recently requested position.
		this.position = position;
		return descs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShipDetailTripHoldView holdView = null;
		if (null == convertView) {
			// The holder is created with the position of its first row; bindData receives the
			// current position each time.
			holdView = new ShipDetailTripHoldView(position);
			convertView = holdView.createView(context);
			convertView.setTag(holdView);
		} else{
			holdView = (ShipDetailTripHoldView) convertView.getTag();
		}
		
		LineRouteDescs routeDesc = getItemAt(position);
		if(routeDesc == null){
			convertView = null;
		} else{
			holdView.bindData(context,routeDesc,position);
		}
		return convertView;
	}

}
