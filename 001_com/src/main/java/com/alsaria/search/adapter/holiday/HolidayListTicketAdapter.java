/*
 * Shows ticket search results in a list with two kinds of row: ticket rows bound by a
 * TicketItemView holder, and tour rows built by SearchTourItem from an item's showTour text. A
 * flag given at construction decides whether ticket rows show the price, and it is passed to every
 * bind. Ticket rows keep their holder on the view tag and are rebound when the list view recycles
 * them, while tour rows are rebuilt on every call. Callers fill the list returned by getBeans and
 * then refresh the view.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.search.holder.TicketItemView;
import com.alsaria.search.bean.holiday.SearchTourItem;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

public class HolidayListTicketAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The addAll override only calls ArrayList's own addAll, so the list behaves like a plain
	 * ArrayList.
	 */
	private ArrayList<RopTicketSearchBean> beans = new ArrayList<RopTicketSearchBean>(){
		@Override
		public boolean addAll(Collection<? extends RopTicketSearchBean> collection) {
			return super.addAll(collection);
		}
	};
	/**
	 * Stays false unless the two-argument constructor sets it.
	 */
	private boolean showPrice;
	/**
	 * Reads the screen width once, from the display metrics of the given context.
	 */
	public HolidayListTicketAdapter(Context context){
		this.context = context;
		screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
	}
	public HolidayListTicketAdapter(Context context,boolean showPrice){
		// Calls the one-argument constructor first, so context and screenWidth are set before
		// showPrice.
		this(context);
		this.showPrice = showPrice;
		screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;	
	}
	/**
	 * Returns the live list, and there is no setter. Callers add results to it directly.
	 */
	public ArrayList<RopTicketSearchBean> getBeans() {
		return beans;
	}
	
	@Override
	public int getCount() {

		return beans.size();
	}

	public RopTicketSearchBean getBean(int position){
		return beans.get(position);
	}
	
	@Override
	public Object getItem(int position) {

		return getBean(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// An empty showTour gives a ticket row (type 0), and a non-empty one gives a tour row
		// (type 1).
		if(StringUtils.isEmpty(beans.get(position).showTour)){

			return 0;
		}else {
			return 1;
		}
	}
	/**
	 * Declares both types that getItemViewType can return, so ticket rows and tour rows are
	 * recycled separately.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	private int screenWidth;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position)==0){
		TicketItemView holder = null;
		// A convertView without a TicketItemView tag is replaced by a new row instead of being
		// cast.
		if (convertView == null
				|| !(convertView.getTag() instanceof TicketItemView)) {
			holder = new TicketItemView();
			convertView = holder.createView(context, true);
		} else {
			holder = (TicketItemView) convertView.getTag();
		}
		RopTicketSearchBean bean = beans.get(position);
		if(bean==null){
			return null;
		}
		// The same showPrice flag goes to every ticket row in this adapter.
		holder.bind(bean,showPrice);
		} else {
			// SearchTourItem offers no rebind, so a recycled row is rebuilt for this showTour.
			SearchTourItem search = new SearchTourItem();
			convertView = search.initHolidayView(context,
					beans.get(position).showTour);
		}
		return convertView;
	}

}
