/*
 * Feeds a ListView with local-activity search results, and each row uses one of two item views
 * depending on the entry's showTour flag. getItemViewType yields 0 or 1 and getViewTypeCount
 * declares 2, so the list only hands back a recycled row of the same type, which keeps the tag
 * casts in getView consistent. setItems swaps the whole list.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.model.v6.RopSearchShowVo;
import com.tellevio.android.holiday.view.HolidayListLocalPlayItem;
import com.tellevio.android.holiday.view.SearchTourItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 当地玩乐列表Adapter
 */
public class HolidayListLocalPlayAdapter extends BaseAdapter {

	private List<RopSearchShowVo> items = new ArrayList<>();
	private Context context;

	public HolidayListLocalPlayAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the backing list by reference and does not notify observers, so the caller must
	 * trigger a refresh afterwards.
	 */
	public void setItems(List<RopSearchShowVo> items) {
		this.items = items;
	}

	public List<RopSearchShowVo> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		RopSearchShowVo item = items.get(position);
		if (item.showTour) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			HolidayListLocalPlayItem item;
			if (convertView == null) {
				item = new HolidayListLocalPlayItem();
				convertView = item.createView(context);
			} else {
				// The cast relies on createView having stored the HolidayLocalPlayItem object as
				// the row's tag.
				item = (HolidayListLocalPlayItem) convertView.getTag();
			}
			item.bindData(items.get(position));
			break;
		case 1:
			SearchTourItem showTourItem;
			if (convertView == null) {
				showTourItem = new SearchTourItem();
				convertView = showTourItem.createView(context);
			} else {
				showTourItem = (SearchTourItem) convertView.getTag();
			}
			break;
		default:
			break;
		}


		return convertView;
	}

}
