/*
 * Feeds keyword suggestions into a list widget, and each row shows the suggestion text beside its
 * keyword type. Rows come from an internal list that starts empty and has no setter. Callers
 * change the rows through the live list that getKeyWords returns.
 */
package com.tellevio.android.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelSearchKeyWordAutoCompleteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词联想的listadapter
 *
 */
public class HotelKeywordSearchAutoCompleteAdapter extends BaseAdapter {

	private List<HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo> keywords = new ArrayList<HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo>();
	
	private Context context;
	
	/**
	 * The context must be an Activity for the cast in getView.
	 */
	public HotelKeywordSearchAutoCompleteAdapter(Context context) {
		this.context = context;
		this.keywords = keywords;
	}
	
	public int getCount() {
		return keywords != null ? keywords.size() : 0;
	}

	public Object getItem(int position) {
		return getKeyWord(position);
	}

	public HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo getKeyWord(int position) {
		return keywords != null ? keywords.get(position) : null;
	}
	
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertView is never reused.
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.holiday_search_city_item, null);
		TextView cityNameText = (TextView) view.findViewById(R.id.search_city);
		TextView countText = (TextView) view.findViewById(R.id.tv_search_count);
		cityNameText.setText(position < keywords.size() ? keywords.get(position).getKeyWordTip() : "");
		// The count slot of the shared city-item layout carries the keyword type text here.
		countText.setText(keywords.get(position).getKeyWordType());
		return view;
	}
	
	public List<HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo> getKeyWords() {
		return keywords;
	}

}
