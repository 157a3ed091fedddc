/*
 * Adapter for a list of ticket search results. It appends pages of beans and hands row building
 * and binding to TicketListHoldView, passing the editable flag to each bind.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.holdView.TicketListHoldView;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;

public class TicketListAfterAdapter extends BaseAdapter {

	private Context context;
	private int screenWidth;
	private boolean editable;

	private ArrayList<RopTicketSearchBean> beans = new ArrayList<RopTicketSearchBean>() {
		@Override
		public boolean add(RopTicketSearchBean object) {
			return super.add(object);
		}
	};

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public TicketListAfterAdapter(Context context) {
		this.context = context;
		// Screen width is read from the application instance's display metrics, not from the
		// passed context.
		this.screenWidth = DisplayUtils.getDisplayMetrics(LvmmApplication.getInstance()).widthPixels;
	}

	public TicketListAfterAdapter(Context context, boolean editable) {
		this(context);
		this.editable = editable;
		this.screenWidth = DisplayUtils.getDisplayMetrics(LvmmApplication.getInstance()).widthPixels;
	}

	public ArrayList<RopTicketSearchBean> getBeans() {
		return beans;
	}

	/**
	 * Appends to the existing beans and ignores a null list. It does not notify the list, so the
	 * caller must call notifyDataSetChanged to show the new rows.
	 */
	public void addBeans(ArrayList<RopTicketSearchBean> beans) {
		if (null != beans) {
			this.beans.addAll(beans);
		}
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	public RopTicketSearchBean getBean(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketListHoldView holdView = null;
		// A recycled view is reused only when its tag is a TicketListHoldView; any other view is
		// replaced by a freshly created one.
		if (convertView != null && convertView.getTag() instanceof TicketListHoldView) {
			holdView = (TicketListHoldView) convertView.getTag();
		} else {
			holdView = new TicketListHoldView();
			convertView = holdView.createView(context, true);
		}

		RopTicketSearchBean bean = beans.get(position);
		// A null bean yields a null row view.
		if (null == bean) {
			convertView = null;
		} else {

			holdView.bindData(bean, editable);
		}
		return convertView;
	}

}
