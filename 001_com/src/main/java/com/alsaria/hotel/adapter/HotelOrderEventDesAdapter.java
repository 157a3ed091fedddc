/*
 * Lists hotel promotions in an adapter, one numbered row per ClientPromotionInfo. The list comes
 * from the constructor and is used as given, never copied, so callers that change that list change
 * what the adapter shows. getView inflates rows with an Activity's inflater and reuses recycled
 * rows through a ViewHolder2 kept in each row's tag.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.hotel.R;
import com.alsaria.resource.hotel.HotelRoomV52DatasModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店促销信息的adapter
 * 
 */
public class HotelOrderEventDesAdapter extends BaseAdapter {
	private List<HotelRoomV52DatasModel.ClientPromotionInfo> promotionList;
	/**
	 * Holds the holder of the row most recently bound; each getView call overwrites it.
	 */
	private ViewHolder2 holder;
	private Context context;

	
	/**
	 * Stores the caller's list itself; a null list makes getCount throw.
	 */
	public HotelOrderEventDesAdapter(Context context, List<HotelRoomV52DatasModel.ClientPromotionInfo> promotionList) {
		this.context = context;
		this.promotionList = promotionList;
	}

	@Override
	public int getCount() {
		return promotionList.size();
	}

	@Override
	public Object getItem(int position) {
		return getPromotion(position);
	}

	public HotelRoomV52DatasModel.ClientPromotionInfo getPromotion(int position) {
		return this.promotionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts with an empty promotionList; the context must be an Activity because getView casts it to one.
	 */
	public HotelOrderEventDesAdapter(Context context) {
		this.context = context;
		this.promotionList = new ArrayList<HotelRoomV52DatasModel.ClientPromotionInfo>();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder2();
			// The cast fails unless context is an Activity; with a null parent, the row root's XML
			// layout params are not applied from a parent.
			convertView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.hotel_order_event_desc_item,null);
			holder.descLayout = (LinearLayout)convertView.findViewById(R.id.ll_hotel_coupon_desc);
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_hotel_event_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_event_time);
			holder.conditionView = (TextView) convertView.findViewById(R.id.txt_hotel_coupon_condition);
			holder.descView = (TextView) convertView.findViewById(R.id.txt_hotel_coupon_desc);
			// The tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		HotelRoomV52DatasModel.ClientPromotionInfo promotion = promotionList.get(position);
		// Numbers rows from one: position 0 shows "1、" followed by the title.
		holder.titleView.setText((position + 1)+"、"+ promotion.getTitle());
		// Shows the begin and end times joined by "——".
		holder.timeView.setText(promotion.getBeginTime() + "——"+promotion.getEndTime());
		holder.conditionView.setText(promotion.getDesc());
		// Both branches set visibility because a recycled row may still carry the previous
		// promotion's state.
		if(!StringUtils.isEmpty(promotion.getInstrs())){
			holder.descLayout.setVisibility(View.VISIBLE);
			holder.descView.setText(promotion.getInstrs());
		}else{
			holder.descLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder2 {
		public TextView timeView;
		public TextView titleView;
		public TextView conditionView;
		public TextView descView;
		public LinearLayout descLayout;
	}

}
