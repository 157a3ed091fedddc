/*
 * Feeds a ListView with ticket search results. Ordinary entries are drawn through TicketHoldView
 * and showTour entries through SearchTourItem. The list is created as a TicketResultList bound to
 * this adapter, and getTickets hands it out so callers fill it in place. A compact flag, fixed at
 * construction, is passed to every bindData call.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.view.SearchTourItem;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.ticket.view.TicketHoldView;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 门票列表Adapter
 */
public class HolidayListTicketAdapter extends BaseAdapter {

	private ArrayList<RopTicketSearchBean> tickets = new TicketResultList(this);
	private Context context;
	private int screenWidth;
	/**
	 * Stays false when the one-argument constructor is used.
	 */
	private boolean compact;

	public HolidayListTicketAdapter(Context context) {
		this.context = context;
		screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
	}
	
	/**
	 * Delegates to the one-argument constructor for the context and the screen width, then records
	 * compact so that each ticket row binds in its compact form.
	 */
	public HolidayListTicketAdapter(Context context , boolean compact)
	{
		this(context);
		this.compact = compact;
		screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
	}

	public ArrayList<RopTicketSearchBean> getTickets() {
		return tickets;
	}

	@Override
	public int getCount() {
		return tickets.size();
	}

	@Override
	public Object getItem(int position) {
		return getTicket(position);
	}

	public RopTicketSearchBean getTicket(int position) {
		return tickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns 1 for showTour entries and 0 otherwise, matching the two cases of getView and the
	 * count of 2 from getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		RopTicketSearchBean item = tickets.get(position);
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
			TicketHoldView holder = null;
			// The instanceof check keeps a recycled row of another kind from being cast; in that
			// case a new row is built with createView(context, true).
			if (convertView != null && convertView.getTag() instanceof TicketHoldView) {
				holder = (TicketHoldView) convertView.getTag();
			} else {
				holder = new TicketHoldView();
				convertView = holder.createView(context , true);
			}
			RopTicketSearchBean ticket = (RopTicketSearchBean) getItem(position);
			if (ticket == null) {
				return null;
			}
			holder.bindData(ticket , compact);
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
