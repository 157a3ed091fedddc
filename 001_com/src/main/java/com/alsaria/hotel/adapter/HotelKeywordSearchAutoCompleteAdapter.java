/*
 * Shows keyword suggestions, each row pairing a keyword's tip with its keyword type in the same
 * row layout as the destination suggestions. Callers fill the list from getKeyWords and then
 * notify. getView inflates a new row every time and needs an Activity context.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelSearchKeyWordAutoCompleteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 酒店关键字自动匹配
 */
public class HotelKeywordSearchAutoCompleteAdapter extends BaseAdapter {
	
	private List<HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo> keyWords  = new ArrayList<>();
	
	private Context context;
	
	public HotelKeywordSearchAutoCompleteAdapter(Context context) {
		super();
		this.keyWords = keyWords;
		this.context = context;
	}

	@Override
	public int getCount() {
		if(keyWords != null) {
			return keyWords.size();
		}
		else {
			return 0;
		}
	}
	

	@Override
	public Object getItem(int position) {
		return getKeyWord(position);
	}

	public HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo getKeyWord(int position) {
		if(keyWords != null) {
			return keyWords.get(position);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.hotel_search_city_item, null);
		TextView cityText = (TextView) mView.findViewById(R.id.search_city);
		TextView countText = (TextView) mView.findViewById(R.id.tv_search_count);
		// The tip is shown only for a position inside the list; otherwise that field gets empty
		// text.
		cityText.setText(position < keyWords.size() ? keyWords.get(position).getKeyWordTip() : "");
		// The keyword type is shown in the field that the shared layout names for a count.
		countText.setText(keyWords.get(position).getKeyWordType());
		return mView;
	}

	/**
	 * Returns the live list; callers change it and then call notifyDataSetChanged.
	 */
	public List<HotelSearchKeyWordAutoCompleteModel.HotelKeyWordInfo> getKeyWords() {
		return keyWords;
	}
	
}
