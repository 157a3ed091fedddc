/*
 * Base list adapter that keeps its rows in an internal list, fills that list through add, replace
 * and clear, and answers count, item and id from it. Subclasses supply only the row views.
 */
package com.alsaria.comminfo.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ComminfoBasicAdapter<T> extends BaseAdapter {
	
	public Context context = null;
	
	private List<T> items = null;
	
	public ComminfoBasicAdapter(Context _context) {
		context = _context;
		this.items = new ArrayList<T>();
	}
	
	/**
	 * 添加多个Items
	 */
	public boolean addItems(List<T> items) {
		// A null or empty list changes nothing, triggers no refresh and returns false.
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
			notifyDataSetChanged();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 替换所有Items
	 */
	public boolean replaceItems(List<T> items) {
		// Clearing alone does not refresh the view.
		clearItems();
		boolean added = this.addItems(items);
		if (!added) {
			// When the new list is empty or null, this refresh lets the view show the cleared
			// state. For example, replacing three rows with an empty list still redraws with zero
			// rows.
			notifyDataSetChanged();
		}
		return added;
	}
	
	/**
	 * Returns the live backing list, so changes made through it skip the refresh that the add and
	 * replace methods trigger.
	 */
	public List<T> getItems() {
		return this.items;
	}
	
	/**
	 * 清空Items
	 */
	public void clearItems() {
		if (this.items != null) {
			this.items.clear(); 
		}
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when items are inserted or removed.
		return position;
	}

}
