/*
 * Backs a hotel list by handing each row's view creation and binding to a HotelListItemView. A row
 * is reused when the convertView's tag is a HotelListItemView; otherwise a new item view builds
 * one from the context. The category field is passed to bind for every row.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.base.bean.hotel.HotelListModel.Hotels;
import com.alsaria.hotel.views.HotelListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 酒店模块化首页适配器
 */
public class HotelModuleHotelListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Hotels> hotels;
	private String category;
	
	public HotelModuleHotelListAdapter(Context context) {
		super();
		this.context = context;
		hotels = new ArrayList<Hotels>();
	}

	@Override
	public int getCount() {
		return hotels.size();
	}

	@Override
	public Object getItem(int position) {
		return getHotel(position);
	}
	
	public Hotels getHotel(int position) {
		return hotels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotelListItemView itemView = null;
		// instanceof also rejects a null tag, so a convertView without a HotelListItemView tag
		// gets a fresh item view.
		if (convertView != null && convertView.getTag() instanceof HotelListItemView) {
			itemView = (HotelListItemView) convertView.getTag();
		} else {
			itemView = new HotelListItemView();
			convertView = itemView.createView(context);
		}
		Hotels hotel = hotels.get(position);
		if(hotel == null) {
			return null;
		}
		itemView.bind(hotel, category);
		return convertView;
	}

}
