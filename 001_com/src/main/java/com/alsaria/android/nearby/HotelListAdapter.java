/*
 * Feeds a list of hotel search beans to an Android list view, one row per bean, and reuses row
 * views through a HotelItemHolder stored as each view's tag. HotelItemHolder.createView builds a
 * row. HotelItemHolder.bind fills it with the bean and the destination name given at construction.
 * The Context-only constructor leaves that name null and starts with an empty list.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.nearby.beans.CsaHotelListModel;

import java.util.ArrayList;
import java.util.List;

public class HotelListAdapter extends BaseAdapter{
	private List<CsaHotelListModel.CsaHotelSearchBean> beans;
	private Context context;
	private String destName;

	public HotelListAdapter(List<CsaHotelListModel.CsaHotelSearchBean> beans, Context context, String destName) {
		super();
		this.beans = beans;
		this.context = context;
		this.destName = destName;
	}
	
	public HotelListAdapter(Context context) {
		super();
		this.context = context;
		beans = new ArrayList<CsaHotelListModel.CsaHotelSearchBean>();
	}
	
	public List<CsaHotelListModel.CsaHotelSearchBean> getBeans() {
		return beans;
	}

	/**
	 * Replaces the backing list by reference. No change notification is sent here, so whoever
	 * swaps the list must refresh the view.
	 */
	public void setBeans(List<CsaHotelListModel.CsaHotelSearchBean> beans) {
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}
	
	public CsaHotelListModel.CsaHotelSearchBean getBean(int position){
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow row order rather than bean identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        HotelItemHolder holder = null;
        // A recycled view is reused only when its tag is a HotelItemHolder. Any other view is
        // discarded and a new holder and view are created.
        if(convertView != null && convertView.getTag() instanceof HotelItemHolder){
            holder = (HotelItemHolder) convertView.getTag();
        }else{
            holder = new HotelItemHolder();
            convertView = holder.createView(context);
        }
        CsaHotelListModel.CsaHotelSearchBean bean = beans.get(position);
        // A null entry keeps its row slot but is hidden with INVISIBLE, so later rows keep their
        // positions. A reused view is then set back to VISIBLE before binding.
        if(bean == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        holder.bind(bean,destName);
		return convertView;
	}
}
