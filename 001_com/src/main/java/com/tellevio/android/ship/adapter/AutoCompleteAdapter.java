/*
 * Supplies rows for an autocomplete dropdown from a list of RopAutoCompleteBean entries, which
 * starts empty. getView builds each row by comparing the entry's name with the str_line_no_history
 * string resource. A match is drawn as a centred grey 16sp line, and any other name as a
 * left-aligned 18sp suggestion.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.RopRouteAutoCompleteResponse.RopAutoCompleteBean;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter {
	private Context context;
	private List<RopAutoCompleteBean> items;
	

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public AutoCompleteAdapter(Context context) {
		this.context = context;
		items = new ArrayList<RopAutoCompleteBean>();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the dropdown shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}
	
	public RopAutoCompleteBean getItemAt(int position){
		// Positions at or past the end give null instead of throwing; for a 3-item list, position
		// 3 returns null.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (items != null && position < items.size()) {
			// convertView is not reused, so every call inflates a new row layout.
			view = LayoutInflater.from(context).inflate(R.layout.search_cruise_listview_autocomplete_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_item_info);
			String name = items.get(position).getName();
			// Both branches set gravity, colour and size, so no styling from another row can carry
			// over.
			if(name.equals(context.getResources().getString(R.string.str_line_no_history))){
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setTextColor(context.getResources().getColor(R.color.default_tv_grey));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}else{
				tv.setGravity(Gravity.LEFT);
				tv.setTextColor(context.getResources().getColor(R.color.search_cruise_autocomplete_text));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
			tv.setText(name);
		}
		return view;
	}

}
