/*
 * Shows FilterItemModel titles as single text rows in a popup list, restyling each bound row as
 * black size-16 text, vertically centred, with a fixed height and small padding.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.model.FilterItemModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used to show popupwindow list
 */
@Deprecated
public class FilterAdapter extends BaseAdapter{
	List<FilterItemModel> items = new ArrayList<FilterItemModel>();
	private LayoutInflater inflater;


	public FilterAdapter(Context context ){
		// references AntilazyLoad when the verifier flag is set
		if (ClassVerifier.preventVerify) {
			System.out.println(AntilazyLoad.class);
		}
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getItem(int position) {
		return 	items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list or a position past the end gives null instead of a row.
		if(items==null || position>=items.size()){
			return null;
		}
		ItemHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.popupwindow_list_item, null);			
			holder = new ItemHolder();
           
            // The inflated layout's root is used as the TextView itself, so the layout must have a
            // TextView root or this cast fails.
            holder.text = (TextView)convertView;
            convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder)convertView.getTag();
		}
		
		// A null item leaves the row untouched, so a recycled view keeps its earlier title.
		if(items.get(position)!=null)
		{	
			holder.text.setText(items.get(position).getTitle());
			holder.text.setTextSize(16);
			holder.text.setTextColor(Color.BLACK);
			// setHeight takes pixels, so rows are 100 pixels tall whatever the screen density.
			holder.text.setHeight(100);
			holder.text.setPadding(5, 5, 5, 5);
			holder.text.setGravity(Gravity.CENTER_VERTICAL);
		}
		
		return  convertView;
	
	}
	static class ItemHolder {
		TextView text;
	}
}
