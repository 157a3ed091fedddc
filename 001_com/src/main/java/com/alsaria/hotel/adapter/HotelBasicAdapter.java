/*
 * Base for list adapters that hold items of type T in a list created by the constructor; count,
 * item and id come from that list, while row views are left to subclasses.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HotelBasicAdapter<T> extends BaseAdapter {

	public Context context = null;
	
	private List<T> items = null;
	
	public HotelBasicAdapter(Context context) {
		super();
		this.context = context;
		this.items = new ArrayList<T>();
	}
	
	/**
	 * Returns the live list, so callers add to it directly and then notify.
	 */
	public List<T> getItems() {
		return items;
	}
	
	public void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	@Override
	public int getCount() {
		if(items == null) {
			return 0;
		}
		else {
			return items.size();
		}
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
