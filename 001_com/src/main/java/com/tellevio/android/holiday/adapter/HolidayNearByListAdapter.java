/*
 * Feeds a list view with CrumbInfoModel.Info rows. Each row is drawn and filled by a
 * HolidayDomesticListView holder, which is created once per row view and kept in that view's tag
 * so recycled views reuse it. The list starts empty and is replaced as a whole by setItems.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.view.HolidayDomesticListView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearByListAdapter extends BaseAdapter {

	private Context context;
	private List<CrumbInfoModel.Info> items = new ArrayList<CrumbInfoModel.Info>();
	private String categoryName;
	private String dateText;

	public HolidayNearByListAdapter(Context context, String categoryName, String dateText) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.categoryName = categoryName;
		this.dateText = dateText;
	}

	/**
	 * Keeps the caller's list itself; a null list makes getCount throw. The adapter is not
	 * notified here, so the caller must refresh it.
	 */
	public void setItems(List<CrumbInfoModel.Info> items) {
		this.items = items;
	}

	public List<CrumbInfoModel.Info> getItems() {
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
		// The position is used as the id, so ids follow list order and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolidayDomesticListView vh;
		// A new row view gets its holder stored as the tag, and a recycled view gets the holder
		// back from that tag.
		if (convertView == null) {
			vh = new HolidayDomesticListView();
			convertView = vh.inflateView(context);
			convertView.setTag(vh);
		} else {
			vh = (HolidayDomesticListView) convertView.getTag();
		}
		vh.bindData(items.get(position), categoryName, position);
		return convertView;
	}

}
