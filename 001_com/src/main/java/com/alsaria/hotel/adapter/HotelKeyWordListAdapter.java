/*
 * Lists condition keywords as single text rows. setKeywords replaces the contents of an internal
 * list and notifies the view whether or not anything was added. getView reuses convertView through
 * a KeywordHolder tag and sets each row's text, vertical padding and gravity.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelConditionKeyWordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 关键词列表
 */
public class HotelKeyWordListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * The list object is never replaced; setKeywords copies entries into it.
	 */
	List<HotelConditionKeyWordInfo> keywords = new ArrayList<HotelConditionKeyWordInfo>();
	
	public HotelKeyWordListAdapter(Context context) {
		super();
		// The inflater is fetched from the system service once and reused for every row.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		if(keywords == null) {
			return 0;
		}
		else {
			return keywords.size();
		}
	}
	
	public HotelConditionKeyWordInfo getKeyword(int position) {
		if(keywords == null) {
			return null;
		}
		else {
			return keywords.get(position);
		}
	}
	
	@Override
	public Object getItem(int position) {
		return getKeyword(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(keywords == null) {
			return null;
		}
		
		HotelConditionKeyWordInfo key = getKeyword(position);
		KeywordHolder holder = null;
		// A new row is inflated only when there is no view to reuse; otherwise the cached holder
		// comes from the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_keyword_list_item, null);
			holder = new KeywordHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.holiday_city_name);
			convertView.setTag(holder);
		}
		else {
			holder = (KeywordHolder) convertView.getTag();
		}
		// A null entry leaves the row's text as it was.
		if(key != null) {
			holder.nameText.setText(key.getValue());
			// setPadding takes pixels, so each row gets 25 px above and below its text.
			holder.nameText.setPadding(0, 25, 0, 25);
			holder.nameText.setGravity(Gravity.CENTER_VERTICAL);
		}
		return convertView;
	}

	/**
	 * Copies the given items, so later changes to the caller's list do not reach the adapter; a
	 * null or empty list just clears the rows.
	 */
	public void setKeywords(List<HotelConditionKeyWordInfo> keywords) {
		this.keywords.clear();
		if(keywords != null && keywords.size() > 0) {
			this.keywords.addAll(keywords);
			this.notifyDataSetChanged();
		}
		else {
			this.notifyDataSetChanged();
		}
	}

	static class KeywordHolder{
		TextView nameText;
	}
	
}
