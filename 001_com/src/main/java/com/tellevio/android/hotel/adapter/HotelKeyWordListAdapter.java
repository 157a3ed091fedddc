/*
 * Lists keyword suggestions as single-line text rows. setKeywords swaps the keyword list
 * wholesale, while updateKeywords refills it in place and tells the widget to redraw. getCount,
 * getKeyword and getView tolerate a null list and give zero rows.
 */
package com.tellevio.android.hotel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelConditionKeyWordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键字搜索的Adapter
 *
 */
public class HotelKeyWordListAdapter extends BaseAdapter {

	// 关键字列表
	List<HotelConditionKeyWordInfo> keywords = new ArrayList<HotelConditionKeyWordInfo>();

	private LayoutInflater inflater;

	public HotelKeyWordListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public HotelConditionKeyWordInfo getKeyword(int position) {
		return keywords == null ? null : keywords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return getKeyword(position);
	}

	public int getCount() {
		return keywords == null ? 0 : keywords.size();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		if (keywords != null) {
			HotelConditionKeyWordInfo keyword = getKeyword(position);
			KeyWordHolder holder = null;

			if (convertView == null) {
				view = inflater.inflate(R.layout.hotel_keyword_list_item, null);
				holder = new KeyWordHolder();
				holder.keywordText = (TextView) view.findViewById(R.id.holiday_city_name);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (KeyWordHolder) view.getTag();
			}

			// A null entry leaves the row showing whatever text a reused view already had.
			if (keyword != null) {
				holder.keywordText.setText(keyword.getValue());
				// setPadding takes raw pixels, not dp, so the row height changes with screen
				// density.
				holder.keywordText.setPadding(0, 25, 0, 25);
				holder.keywordText.setGravity(Gravity.CENTER_VERTICAL);
			}
		}
		return view;
	}

	static class KeyWordHolder {
		TextView keywordText;
	}

	/**
	 * Stores the caller's list object itself and triggers no redraw.
	 */
	public void setKeywords(List<HotelConditionKeyWordInfo> keywords) {
		this.keywords = keywords;
	}

	/**
	 * 刷新关键词
	 */
	public void updateKeywords(List<HotelConditionKeyWordInfo> temp) {
		// Clears the held list in place, so after setKeywords this also empties the caller's own
		// list; it then copies temp's entries in. A null or empty temp leaves zero rows. Both
		// branches notify, so the widget redraws either way.
		keywords.clear();
		if (temp == null || temp.size() <= 0) {
			notifyDataSetChanged();
			return;
		} else {
			keywords.addAll(temp);
			notifyDataSetChanged();
			return;
		}
	}
}
