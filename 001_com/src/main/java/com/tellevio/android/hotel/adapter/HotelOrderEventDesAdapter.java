/*
 * Lists the promotions on a hotel order as numbered rows, each with a title, a validity period, a
 * condition and optional instructions. The promotion list comes from the constructor. The
 * one-argument constructor leaves it null, which getCount treats as zero rows. Row views are
 * reused through a holder kept in each view's tag, and the instruction block is shown or hidden
 * row by row.
 */
package com.tellevio.android.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 酒店的优惠描述
 */
public class HotelOrderEventDesAdapter extends BaseAdapter {
	private List<HotelRoomV52DatasModel.ClientPromotionInfo> promotions;
	
	private Context context;
	/**
	 * Holds the holder of the row bound last, and each getView call overwrites it.
	 */
	private ViewHolder holder;

	public HotelOrderEventDesAdapter(Context context, List<HotelRoomV52DatasModel.ClientPromotionInfo> promotions) {
		this.context = context;
		this.promotions = promotions;
	}
	
	/**
	 * Leaves promotions null, so the adapter reports no rows.
	 */
	public HotelOrderEventDesAdapter(Context context) {
		this.context = context;
	}
	
	public int getCount() {
		return promotions == null ? 0 : promotions.size();
	}

	public Object getItem(int position) {
		return getPromotion(position);
	}

	public HotelRoomV52DatasModel.ClientPromotionInfo getPromotion(int position) {
		// Unlike getCount, this does no null check, so call it only while rows exist.
		return promotions.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.hotel_order_event_desc_item, null);
			holder.container = (LinearLayout)convertView.findViewById(R.id.ll_hotel_coupon_desc);
			holder.titleText = (TextView)convertView.findViewById(R.id.txt_hotel_event_title);
			holder.timeText = (TextView)convertView.findViewById(R.id.txt_event_time);
			holder.conditionText = (TextView)convertView.findViewById(R.id.txt_hotel_coupon_condition);
			holder.descText = (TextView)convertView.findViewById(R.id.txt_hotel_coupon_desc);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		HotelRoomV52DatasModel.ClientPromotionInfo promotion = promotions.get(position);

		// Numbering starts at 1, so position 0 with the title "A" shows "1、A".
		holder.titleText.setText((position+1)+"、"+promotion.getTitle());
		// Joins the begin and end times with "——" as given, without formatting them.
		holder.timeText.setText(promotion.getBeginTime()+"——"+promotion.getEndTime());
		holder.conditionText.setText(promotion.getDesc());
		// When StringUtils.isEmpty reports the instructions empty, the whole container is hidden.
		// Setting visibility both ways keeps a reused row from showing an earlier promotion's
		// block.
		if(!StringUtils.isEmpty(promotion.getInstrs())){
			holder.container.setVisibility(View.VISIBLE);
			holder.descText.setText(promotion.getInstrs());				
		}else{
			holder.container.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView titleText;    	//优惠标题
		public TextView timeText;    	//优惠时间
		public TextView conditionText;  //优惠条件
		public TextView descText;   	//优惠描述
		public LinearLayout container;
	}
}
