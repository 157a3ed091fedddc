/*
 * Collapsible block that shows a hotel-to-spot distance line and, below it, one address row per
 * hotel and spot position. initView inflates the layout, starts with the down arrow and hands
 * clicks on the whole view to ToggleClickListener; toggleExpand flips the address list between
 * GONE and VISIBLE and swaps the arrow to match. setRoutePosition rebuilds the text and rows from
 * a RoutePositionVo, hotel rows first, then spot rows, each with its own click listener built from
 * the position and the route.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.PositionVo;
import com.alsaria.base.bean.RoutePositionVo;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 酒店距离view
 */
public class HolidayDistanceView extends LinearLayout {
	
	private ImageView arrowImage;
	private TextView distanceText;
	private LinearLayout distanceLayout;
	private RoutePositionVo routePosition;

	public HolidayDistanceView(Context context) {
		super(context);
		initView(context);
	}

	public HolidayDistanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Kept from initView so setRoutePosition can inflate rows later.
	 */
	Context context;
	
	private void initView(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.holiday_distance_view, this, true);
		distanceLayout = (LinearLayout) view.findViewById(R.id.distance_layout);
		arrowImage = (ImageView) view.findViewById(R.id.arrow_image);
		arrowImage.setBackgroundResource(R.drawable.v7_bottom_sanjiaoxing);
		distanceText = (TextView) view.findViewById(R.id.distance_text);
		
		view.setOnClickListener(new ToggleClickListener(this));
	}
	
	final void toggleExpand() {
		// The list's visibility is the only toggle state; the arrow drawable just follows it.
		if (distanceLayout.getVisibility() == View.GONE) {
			arrowImage.setBackgroundResource(R.drawable.v7_top_sanjiaoxing);
			distanceLayout.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setBackgroundResource(R.drawable.v7_bottom_sanjiaoxing);
			distanceLayout.setVisibility(View.GONE);
		}
	}
	
	public void setRoutePosition(final RoutePositionVo routePosition) {

		// Old rows are cleared first so repeated calls do not stack them; routePosition must be
		// non-null, since its fields are read directly.
		distanceLayout.removeAllViews();
		this.routePosition = routePosition;
		// Example: hotel "A", spot "B" and distance "3" give "「A」距离「B」— 约3公里"; with either name
		// empty the text starts from "距离 — ", and an empty distance appends "0公里".
		String distance = "距离 — ";
		if (StringUtils.isNotEmpty(routePosition.mainHotelDestName) && StringUtils.isNotEmpty(routePosition.mainViewSpotDestName)) {
			distance = "「" + routePosition.mainHotelDestName + "」距离「" + routePosition.mainViewSpotDestName + "」— ";
		}
		if (StringUtils.isNotEmpty(routePosition.hotelAndSpotdistance)) {
			distance += "约" + routePosition.hotelAndSpotdistance + "公里";
		} else {
			distance += "0公里";
		}
		distanceText.setText(distance);
		
		if (routePosition.getHotelPositions() != null && routePosition.getHotelPositions().size() > 0) {
			
			for (PositionVo position : routePosition.getHotelPositions()) {
				// Rows are inflated without a parent and only attached by addView at the end of
				// the loop.
				View view = LayoutInflater.from(context).inflate(R.layout.distance_view_item, null);
				TextView dec = (TextView) view.findViewById(R.id.dest);
				TextView address = (TextView) view.findViewById(R.id.address);
				ImageView right_image = (ImageView) view.findViewById(R.id.turn_right_icon);
				// The arrow shows when either coordinate is positive, e.g. latitude −33.9 with
				// longitude 18.4 still shows it; 0 and 0 hides it.
				if (position.latitude > 0 || position.longitude > 0) {
					right_image.setVisibility(View.VISIBLE);
				} else {
					right_image.setVisibility(View.GONE);
				}
				dec.setText(position.destName + "地址：");
				address.setText(position.address);
				view.setOnClickListener(new HotelPositionClickListener(this, position, routePosition));
				distanceLayout.addView(view);
			} 
		}
		// Spot rows are appended after all hotel rows, using the same row layout but a different
		// click listener.
		if (routePosition.getViewSpotPositions() != null && routePosition.getViewSpotPositions().size() > 0) {
			
			for (PositionVo position : routePosition.getViewSpotPositions()) {
				View view = LayoutInflater.from(context).inflate(R.layout.distance_view_item, null);
				TextView dec = (TextView) view.findViewById(R.id.dest);
				TextView address = (TextView) view.findViewById(R.id.address);
				ImageView right_image = (ImageView) view.findViewById(R.id.turn_right_icon);
				if (position.latitude > 0 || position.longitude > 0) {
					right_image.setVisibility(View.VISIBLE);
				} else {
					right_image.setVisibility(View.GONE);
				}
				dec.setText(position.destName + "地址：");
				address.setText(position.address);
				view.setOnClickListener(new ViewSpotPositionClickListener(this, position, routePosition));
				distanceLayout.addView(view);
			} 
		}
	}
}
