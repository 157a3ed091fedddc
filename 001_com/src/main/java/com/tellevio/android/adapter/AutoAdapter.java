/*
 * Turns a list of strings into autocomplete rows and styles the no-data help message differently
 * from real entries. The list is supplied through setItems and may be null, which gives zero rows.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.List;

public class AutoAdapter extends BaseAdapter{

	private Context context;
	private List<String> items;
	
	public AutoAdapter(Context context){
		this.context = context;
	}
	
	public final List<String> getItems() {
		return items;
	}

	public final void setItems(List<String> items) {
		this.items = items;
	}

	public int getCount() {
		if(items == null)
			return 0;
		
		return items.size();
	}

	public Object getItem(int position) {
		// A null list or a position past the end returns null instead of throwing.
		if(items == null || position>=items.size())
			return null;
		
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// A missing list or an out-of-range position yields a null view.
		if(items == null || position>=items.size())
			return view;
		
		// A new row is inflated on every call; convertView is not reused.
		view =LayoutInflater.from(context).inflate(
				R.layout.client_autocompletelistview_item, null);
		
		TextView tv = (TextView) view.findViewById(R.id.textView);
		String item = items.get(position);
		// The row equal to the no-data help string is centred, grey and 16sp; every other row is
		// left-aligned, darker and 18sp.
		if(item.equals(context.getResources().getString(R.string.place_list_nodatahelp))){
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			tv.setTextColor(context.getResources().getColor(R.color._999999));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		else{
			tv.setGravity(Gravity.LEFT);
			tv.setTextColor(context.getResources().getColor(R.color._333333));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		
		
		tv.setText(item);
		
		return view;
	}

}
