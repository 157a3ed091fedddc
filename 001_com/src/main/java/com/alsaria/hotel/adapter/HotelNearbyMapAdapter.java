/*
 * Lists points of interest near a hotel in a RecyclerView, numbering each from 1 and showing its
 * name, straight-line distance and, depending on category, a tag, a rating or an average price.
 * The adapter is the click listener for both the whole row and its navigation text. A row click
 * smooth-scrolls the attached RecyclerView to the row's position, kept as the row tag, and reports
 * that position to the MapItemListener. A navigation click passes the location kept as that text's
 * tag, and selected POIs get a light background.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.StarView;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelPoi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述 参考地图附近的POI适配器
 */
public class HotelNearbyMapAdapter extends RecyclerView.Adapter implements View.OnClickListener{
	
	private Context context;
	
	/**
	 * Created once in the constructor; setPois copies entries into it rather than replacing it.
	 */
	private List<HotelPoi.HotelMapPoi> pois;
	
	private MapItemListener listener;
	
	/**
	 * Set when the adapter is attached and used only to scroll on row clicks.
	 */
	private RecyclerView recyclerView;
	
	/**
	 * Fixed at construction: "traffic" shows the tag only, any other value shows the rating, and
	 * "food" also shows the price.
	 */
	private String category;
	
	public HotelNearbyMapAdapter(Context context,String category) {
		super();
		this.context = context;
		pois = new ArrayList<HotelPoi.HotelMapPoi>();
		this.category = category;
	}

	@Override
	public int getItemCount() {
		if(pois == null || pois.size() == 0) {
			return 0;
		}
		else {
			return pois.size();
		}
	}

	public HotelPoi.HotelMapPoi getPoi(int position) {
		// Positions at or past the end give null instead of an exception.
		if(position >= pois.size()) {
			return null;
		}
			return pois.get(position);
	}

	/**
	 * Does not notify, so callers must call a notify method afterwards to refresh the rows.
	 */
	public void setPois(List<HotelPoi.HotelMapPoi> pois) {
		this.pois.clear();
		if(pois != null) {
			this.pois.addAll(pois);
		}
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		private TextView indexText;
		private StarView ratingBar;
		private TextView ratingText;
		private TextView priceText;
		private TextView nameText;
		private TextView tagText;
		private TextView distanceText;
		private TextView navigationText;
		
		public MyViewHolder(View mView) {
			super(mView);
			indexText = mView.findViewById(R.id.txt_hotel_map_No);
			ratingBar = mView.findViewById(R.id.hotel_map_list_star);
			ratingText = mView.findViewById(R.id.txt_hotel_rating);
			priceText = mView.findViewById(R.id.txt_hotel_price);
			nameText = mView.findViewById(R.id.txt_hotel_poi_name);
			tagText = mView.findViewById(R.id.txt_hotel_tag);
			distanceText = mView.findViewById(R.id.img_hotel_distance);
			navigationText = mView.findViewById(R.id.txt_map_navigation);
		}

	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public MyViewHolder createHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the adapter becomes
		// the row's click listener.
		View mView = LayoutInflater.from(context).inflate(R.layout.hotel_map_item, parent,false);
		MyViewHolder holder = new MyViewHolder(mView);
		mView.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		MyViewHolder myViewHolder = (MyViewHolder)holder;
		bindHolder(myViewHolder,position);
	}
	
	public void bindHolder(MyViewHolder holder, int position) {
		if (position < pois.size()) {
			//关联View和数据
			holder.itemView.setTag(position);
			HotelPoi.HotelMapPoi poi = pois.get(position);
			// The displayed number is 1-based, e.g. position 0 shows "1".
			holder.indexText.setText("" + (position + 1));
			holder.nameText.setText("" + poi.name);
			// lineDistance is treated as kilometres: below 1 it is scaled by 1000 and shown with
			// the metre unit, e.g. 0.35 becomes about 350 before formatDecimal, while 2.4 keeps
			// the kilometre unit.
			if(poi.lineDistance < 1d) {
				holder.distanceText.setText("距酒店直线距离约" + StringUtils.formatDecimal(""+poi.lineDistance * 1000d) + "米");
			}
			else {
				holder.distanceText.setText("距酒店直线距离约" + StringUtils.formatDecimal(poi.lineDistance + "") + "千米");
			}
			// Traffic rows show only the POI's tag and hide the rating and price views.
			if("traffic".equals(category)) {//交通
				holder.tagText.setVisibility(View.VISIBLE);
				holder.tagText.setText(poi.detail_info.tag);
				holder.ratingBar.setVisibility(View.GONE);
				holder.ratingText.setVisibility(View.GONE);
				holder.priceText.setVisibility(View.GONE);
			}
			else {
				holder.tagText.setVisibility(View.GONE);
				holder.ratingBar.setVisibility(View.VISIBLE);
				holder.ratingText.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating(poi.detail_info.overall_rating);
				// A zero rating shows placeholder text instead of a score.
				if(poi.detail_info.overall_rating != 0) {
					holder.ratingText.setText(poi.detail_info.overall_rating + "分");
				}
				else {
					holder.ratingText.setText("暂无评分");
				}
				if("food".equals(category)) {//美食
					holder.priceText.setVisibility(View.VISIBLE);
					// An empty price hides priceText.
					if(!StringUtils.isEmpty(poi.detail_info.price)) {
						holder.priceText.setText("人均¥" + poi.detail_info.price);
					}
					else {
						holder.priceText.setVisibility(View.GONE);
					}
				}
	
			}
			int color = 0;
			if(poi.isSelected()) {
				// getColor with a Theme argument exists from API 23, so older versions use the
				// single-argument form.
				color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.color_f9f9f9, null) : context.getResources().getColor(R.color.color_f9f9f9);
			}
			else {
				color = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? context.getResources().getColor(android.R.color.white, null) : context.getResources().getColor(android.R.color.white);
			}
			holder.itemView.setBackgroundColor(color);
			// The navigation text shares this adapter as its listener; its id tells onClick which
			// kind of click arrived.
			holder.navigationText.setOnClickListener(this);
			// Copies the POI name into its location before tagging, so the navigation click gets
			// the destination name along with the location.
			poi.location.destName = poi.name;
			holder.navigationText.setTag(poi.location);
		}
	}
	
	public void setListener(MapItemListener listener) {
		this.listener = listener;
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Any view other than the navigation text is a row, whose tag is the Integer position set
		// in bindHolder.
		if(v.getId() == R.id.txt_map_navigation) {
			if(listener != null) {
				listener.onLocationClick(v, (HotelPoi.HotelMapPoi.MapLocation) v.getTag());
			}
		}
		else {
			if(listener != null) {
				int tag = ((int)v.getTag());
				if(recyclerView != null) {
					// Scrolls first, then hands the same position to the listener.
					recyclerView.smoothScrollToPosition(tag);
				}
				listener.onItemClick(v,tag);
			}
		}
		// Tracks the click for analytics after handling it, even when no listener is set.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
}
