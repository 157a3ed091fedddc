/*
 * Adapter for a list of searched places. While reversed is true it shows them in reverse order, so
 * row p reads the place at index size minus p minus one. In that mode the final row is a clear
 * entry instead of a place name. With places A, B, C the rows read C, B, then the clear row.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.model.TicketSearcherPlaceItem;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.ArrayList;

public class TicketSearcherAdapter extends BaseAdapter {
	/**
	 * Starts true and is not changed anywhere in this class.
	 */
	private boolean reversed = true;

	private Context context;

	public ArrayList<TicketSearcherPlaceItem> places = new ArrayList<TicketSearcherPlaceItem>();

	@Override
	public Object getItem(int position) {
		return getPlace(position);
	}

	public TicketSearcherAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == places ? 0 : places.size();
	}

	public TicketSearcherPlaceItem getPlace(int position) {
		if (reversed) {
			// An empty list returns null instead of computing index minus one.
			if (places.size() == 0) {
				return null;
			}
			// For example, with 4 places, position 0 maps to index 3 and position 3 maps to index
			// 0.
			return places.get(places.size() - position - 1);
		} else {
			return places.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listView = convertView;
		if (null != places) {
			AppLogger.log("TicketSeacherAdapter getView:" + position);
			// Positions past the end, or a null list, return the convertView passed in, unchanged.
			if (position < places.size()) {
				SearcherHolder holder = null;
				if (null == listView) {
					holder = new SearcherHolder();
					LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					listView = mInflater.inflate(R.layout.ticket_list_text, null);
					holder.textView = (TextView) listView.findViewById(R.id.tv);
					holder.clearView = (TextView) listView.findViewById(R.id.tv_clear);
					listView.setTag(holder);
				} else {
					holder = (SearcherHolder) listView.getTag();
				}
				// The clear row and a text row share one layout and differ only in which view is
				// visible, so both views must be set on every bind of a recycled row.
				if ((position == places.size() - 1) && reversed) {
					holder.clearView.setVisibility(View.VISIBLE);
					holder.textView.setVisibility(View.GONE);
				} else {
					if (reversed) {
						holder.textView.setVisibility(View.VISIBLE);
						holder.clearView.setVisibility(View.GONE);
						holder.textView.setText(places.get(places.size() - 1 - position).getName());
					} else {
						holder.textView.setVisibility(View.VISIBLE);
						holder.clearView.setVisibility(View.GONE);
						holder.textView.setText(places.get(position).getName());
					}
				}
			}
		}
		return listView;
	}

	private class SearcherHolder {
		TextView textView;
		TextView clearView;
	}
}
