/*
 * Shows a list of option strings as rows, each with a label and a radio button, and highlights the
 * row whose index equals selected. That row's label turns #f3007a and its button is checked. Every
 * other row gets #9b9b9b and an unchecked button. Rows are recycled with the inner ViewHolder
 * stored in the tag, and every row's background is set to white.
 */
package com.tellevio.android.ship.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.List;

public class ShipSearchSelectAdapter extends BaseAdapter {
	private Context context ;
	private List<String> options;
	private int selected;
	
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}	
	
	@Override
	public int getCount() {
		// A null option list yields zero rows.
		return options == null ? 0 : options.size();
	}

	public String getItemAt(int position) {
		return options.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_goods_invoice_listview_item, null);
			vh.textView = (TextView) convertView.findViewById(R.id.tv_order_info_select_item_title);
			vh.radioButton = (RadioButton) convertView.findViewById(R.id.rb_order_info_invoice_item);
			convertView.setTag(vh);
		} else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.textView.setText(options.get(position));
		// Colour and check state are set in both branches because a recycled row may still show
		// the other state.
		if(selected == position){
			vh.textView.setTextColor(Color.parseColor("#f3007a"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			vh.radioButton.setChecked(true);
		} else{
			vh.textView.setTextColor(Color.parseColor("#9b9b9b"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			vh.radioButton.setChecked(false);
		}
		return convertView;
	}

	/**
	 * Caches the label and radio button so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	class ViewHolder{
		TextView textView;
		RadioButton radioButton;
	}
}
