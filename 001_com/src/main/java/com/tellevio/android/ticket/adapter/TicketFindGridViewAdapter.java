/*
 * Grid adapter that shows one city name per cell and highlights the cell whose name equals the
 * selected city. Each call to getView inflates a fresh cell from ticket_gridview_item instead of
 * reusing convertView.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class TicketFindGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> cities;
	private String selectedCity;

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public int getCount() {

		// A null city list counts as empty, so the grid shows no cells.
		return cities == null ? 0 : cities.size();
	}

	public String getCity(int position) {

		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// Positions outside 0 to size minus one return a null view instead of throwing.
		if (position >= 0 && position <= cities.size() - 1) {
			view = LayoutInflater.from(context).inflate(R.layout.ticket_gridview_item, null);
			TextView tv_city_name = (TextView) view.findViewById(R.id.ticket_city_name);

			// The highlight needs a non-empty selectedCity equal to this cell's city, so with no
			// selection every cell gets the plain background.
			if ((!StringUtils.isEmpty(selectedCity)) && selectedCity.equals(cities.get(position))) {
				DisplayUtils.setBackground(view, context.getResources().getDrawable(R.drawable.click_ticket_gridview_item_select));
			} else {
				DisplayUtils.setBackground(view, context.getResources().getDrawable(R.drawable.click_ticket_gridview_item));
			}

			tv_city_name.setText(cities.get(position));
		}
		return view;
	}

}
