/*
 * Shows filter strings as plain text rows and reuses recycled rows through a holder that wraps the
 * row's single TextView. The inflater is created lazily from the parent's context on first use,
 * and there are no rows while items is null.
 */
package com.tellevio.android.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.List;

public class GrouponFilterAdapter extends BaseAdapter {

	/**
	 * Null until assigned from within the package; getCount reports 0 while it is null.
	 */
	List<String> items = null;

	private LayoutInflater inflater;

	private String getItemAt(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		View view = null;
		// With a null list the method returns a null view.
		if (items != null) {
			String item = getItemAt(position);
			GrouponFilterViewHolder holder = null;
			if (convertView == null) {
				if (inflater == null) {
					inflater = LayoutInflater.from(parent.getContext());
				}
				view = inflater.inflate(R.layout.client_groupon_filter_item,
						null);

				holder = new GrouponFilterViewHolder();
				// The inflated layout's root is itself the TextView, so the row and its text view
				// are the same object.
				holder.textView = (TextView) view;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (GrouponFilterViewHolder) view.getTag();
			}

			// Styling is reapplied on every bind: 16sp black text, 100 pixels tall, 5 pixels of
			// padding, centred vertically.
			if (item != null) {
				holder.textView.setText(item);
				holder.textView.setTextSize(16);
				holder.textView.setTextColor(Color.BLACK);
				holder.textView.setHeight(100);
				holder.textView.setPadding(5, 5, 5, 5);
				holder.textView.setGravity(Gravity.CENTER_VERTICAL);
			}
		}

		return view;

	}

	static class GrouponFilterViewHolder {
		TextView textView;
	}
}
