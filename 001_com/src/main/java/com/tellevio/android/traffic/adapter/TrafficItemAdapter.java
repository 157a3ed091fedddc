/*
 * Lists the child traffic entries given at construction and renders each one with a
 * TrafficItemHoldView. A holder is created and inflated for the adapter's type only for a new row,
 * then kept as the row's tag for reuse. The list is stored as given rather than copied into the
 * adapter.
 */
package com.tellevio.android.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.TrafficItemHoldView;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.resource.client.ClientRouteProductVo.ChildClientTraffics;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 第二层Adpater
 */
public class TrafficItemAdapter extends BaseAdapter {
	private List<ChildClientTraffics> items = new ArrayList<ClientRouteProductVo.ChildClientTraffics>();
	private Context context;
	private String type;
	private int position;
	private int count;

	@Override
	public Object getItem(int p) {
		return getTraffic(p);
	}

	public TrafficItemAdapter(List<ChildClientTraffics> items, String type,
			Context c) {
		this.items = items;
		this.context = c;
		this.type = type;
		LogUtil.d("TrafficItemAdapter " + items);
	}

	@Override
	public int getCount() {
		count = items.size();
		return items.size();
	}

	public ChildClientTraffics getTraffic(int p) {
		LogUtil.d("getItem:" + p);
		// Stores the last requested index in position, and getView passes that value to
		// fillTraffics, so it always matches the row being drawn.
		position = p;
		return items.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View convertView, ViewGroup arg2) {
		LogUtil.d("TrafficItemAdapter type:" + type);
		TrafficItemHoldView item = null;
		if (convertView == null) {
			// The holder keeps the index of the row it was first made for; after recycling, the
			// current index reaches it only through fillTraffics.
			item = new TrafficItemHoldView(p);
			convertView = item.inflate(context, type);
			convertView.setTag(item);
		} else {
			item = (TrafficItemHoldView) convertView.getTag();
		}
		ChildClientTraffics traffic = getTraffic(p);
		if (traffic == null) {
			// A null entry yields a null row view instead of a filled one.
			convertView = null;
		} else {
			LogUtil.d("TrafficItemAdapter childClientTraffics:"
					+ traffic.fromDestName);
			item.fillTraffics(context, traffic, type, position);
		}
		return convertView;
	}
}
