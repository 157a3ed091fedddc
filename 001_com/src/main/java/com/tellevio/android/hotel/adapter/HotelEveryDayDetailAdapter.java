/*
 * Shows a per-day price breakdown in a list, one row per item with its date, breakfast info, price
 * and room count. The item list is handed in by the constructor and held by reference. getView
 * inflates a row only when no view is offered for reuse; otherwise it reads the cached holder from
 * the view's tag.
 */
package com.tellevio.android.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.storage.model.HotelEverydayDetailData;

import java.util.List;

/**
 * 酒店的价格明细
 */
public class HotelEveryDayDetailAdapter extends BaseAdapter {
	private List<HotelEverydayDetailData.HotelEverydayDetailItem> items;
	
	private Context context;
	/**
	 * Holds the holder of the row bound last; each getView call overwrites it rather than keeping
	 * one per row.
	 */
	private ViewHolder holder;

	/**
	 * items must not be null, because getCount and getView call it directly. The context must be
	 * an Activity for the cast in getView.
	 */
	public HotelEveryDayDetailAdapter(List<HotelEverydayDetailData.HotelEverydayDetailItem> items,Context context) {
		this.items = items;
		this.context = context;
	}
	
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getDetailItem(position);
	}

	public HotelEverydayDetailData.HotelEverydayDetailItem getDetailItem(int position) {
		return items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) { 
			holder = new ViewHolder();
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.hotel_everyday_detail_item, null);
			holder.dateText = (TextView)convertView.findViewById(R.id.txt_hotel_detail_date);
			holder.infoText = (TextView)convertView.findViewById(R.id.txtInfo);
			holder.priceText = (TextView)convertView.findViewById(R.id.txt_hotel_detail_price);
			holder.countText = (TextView)convertView.findViewById(R.id.txt_room_count);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		HotelEverydayDetailData.HotelEverydayDetailItem detailData = items.get(position);
		
		if(detailData==null){
			return null;
		}
		holder.dateText.setText(detailData.getDetailDate());
		holder.infoText.setText(detailData.getBreakFast());
		// A time price of 299 shows as "￥299", and a room count of 2 shows as "x2".
		holder.priceText.setText("￥"+detailData.getTimePrice());
		holder.countText.setText("x"+detailData.getRoomCount());
		
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView dateText;    //日期
		public TextView infoText;   //早餐情况
		public TextView priceText;    //价格
		public TextView countText;    //房数
	}
}
