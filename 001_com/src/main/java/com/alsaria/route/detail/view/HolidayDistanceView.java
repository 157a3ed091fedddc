/*
 * Lists hotel and sightseeing-spot addresses as a collapsible list. One entry sits in a top slot
 * that is always shown, and the rest go into a detail list that tapping the view expands or
 * collapses. showPositions rebuilds both from a RoutePositionVo, hotels first and then view spots,
 * and shows the arrow only when the detail list has entries. An entry with a positive latitude or
 * longitude gets a turn icon, and tapping it opens HolidayNearbyMapActivity with the whole
 * RoutePositionVo and the tapped PositionVo.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.route.R;
import com.alsaria.route.bean.PositionVo;
import com.alsaria.route.bean.RoutePositionVo;
import com.alsaria.route.detail.activity.HolidayNearbyMapActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayDistanceView extends LinearLayout {
	private LinearLayout firstItemLayout;
	private ImageView arrowView;
	private LinearLayout detailLayout;
	private Context context;
	/**
	 * Records whether the top slot is filled, so only one entry across both lists lands there. It
	 * is reset at the start of each showPositions call.
	 */
	private boolean hasFirstItem=false;

	public HolidayDistanceView(Context context) {
		super(context);
		initView(context);
	}

	public HolidayDistanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.holiday_distance_view, this, true);

		detailLayout = (LinearLayout) root.findViewById(R.id.distance_layout);
		firstItemLayout = (LinearLayout) root.findViewById(R.id.distance_first);
		arrowView = (ImageView) root.findViewById(R.id.arrow_image);
		// The down arrow stands for the collapsed state that toggleDetail switches away from.
		arrowView.setBackgroundResource(R.drawable.comm_bottom_down_arrow);

		// Inflating with attach returns this view itself, so the whole view, top slot included,
		// acts as the expand and collapse toggle.
		root.setOnClickListener(new OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				toggleDetail();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	private void toggleDetail() {
		// An empty detail list never expands, so when there are zero positions or only one,
		// tapping does nothing.
		if (detailLayout.getChildCount() > 0) {
			if (detailLayout.getVisibility() == View.GONE) {
				arrowView.setBackgroundResource(R.drawable.comm_top_arrow);
				detailLayout.setVisibility(View.VISIBLE);
			} else {
				arrowView.setBackgroundResource(R.drawable.comm_bottom_down_arrow);
				detailLayout.setVisibility(View.GONE);
			}
		}
	}

	public void showPositions(final RoutePositionVo routePositionVo) {
		// Clearing both containers and the flag first makes repeated calls replace the entries
		// instead of appending to them.
		detailLayout.removeAllViews();
		firstItemLayout.removeAllViews();
		hasFirstItem=false;
		List<PositionVo> positionVoList = routePositionVo.getHotelPositions();
		if (positionVoList != null && positionVoList.size() > 0) {
			for (int i = 0; i < routePositionVo.getHotelPositions().size(); i++) {
				final PositionVo position = (PositionVo) routePositionVo.getHotelPositions().get(i);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.holiday_distance_view_item, null);
				TextView dest = (TextView) view.findViewById(R.id.dest);
				TextView address = (TextView) view.findViewById(R.id.address);
				ImageView turnRightIcon = (ImageView) view.findViewById(R.id.turn_right_icon);
				
				// A position counts as having coordinates when either value is above zero. At 0,0,
				// or with both values negative, the icon is hidden and the tap handler below does
				// nothing.
				if (position.latitude > 0 || position.longitude > 0) {
					turnRightIcon.setVisibility(View.VISIBLE);
				} else {
					turnRightIcon.setVisibility(View.GONE);
				}

				dest.setText(position.destName + "地址：");
				address.setText(position.address);
				view.setOnClickListener(new OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if (position.latitude > 0 || position.longitude > 0) {
							// Only hotel taps log this event; the view-spot loop below opens the
							// same screen without it.
							EventTracker.trackEvent(context, EventIdsVo.ZBY181);
							Intent intent = new Intent();
							Bundle budle = new Bundle();
							// Both values go into one Bundle placed under the extra key "bundle":
							// the full position set under "holidayList" and the tapped entry under
							// "PositionVo".
							budle.putSerializable("holidayList", routePositionVo);
							budle.putSerializable("PositionVo",position);
							intent.putExtra("bundle", budle);
							intent.setClass(context, HolidayNearbyMapActivity.class);
							context.startActivity(intent);
						} 
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});

				// Example: two hotels and three view spots put the first hotel in the top slot and
				// the other four entries in the detail list.
				if (i == 0) {
					firstItemLayout.addView(view);
					hasFirstItem = true;
				} else {
					detailLayout.addView(view);
				}
			}
		}

		positionVoList = routePositionVo.getViewSpotPositions();
		if (positionVoList != null && positionVoList.size() > 0) {
			for (int i = 0; i < routePositionVo.getViewSpotPositions().size(); i++) {
				final PositionVo position = (PositionVo) routePositionVo.getViewSpotPositions().get(i);
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(R.layout.holiday_distance_view_item, null);
				TextView dest = (TextView) view.findViewById(R.id.dest);
				TextView address = (TextView) view.findViewById(R.id.address);
				ImageView turnRightIcon = (ImageView) view.findViewById(R.id.turn_right_icon);
				if (position.latitude > 0 || position.longitude > 0) {
					turnRightIcon.setVisibility(View.VISIBLE);
				} else {
					turnRightIcon.setVisibility(View.GONE);
				}

				dest.setText(position.destName + "地址：");
				address.setText(position.address);
				view.setOnClickListener(new OnClickListener() {

					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if (position.latitude > 0 || position.longitude > 0) {
							Intent intent = new Intent();
							Bundle budle = new Bundle();
							budle.putSerializable("holidayList", routePositionVo);
							budle.putSerializable("PositionVo",position);
							intent.putExtra("bundle", budle);
							intent.setClass(context, HolidayNearbyMapActivity.class);
							context.startActivity(intent); 
						} 
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				// The first view spot only fills the top slot when no hotel took it
				if (i == 0 && !hasFirstItem) {
					// With no hotels and two view spots, the first spot lands here and the second
					// becomes the only detail entry.
					firstItemLayout.addView(view);
					hasFirstItem = true;
				} else
					detailLayout.addView(view);
			}
		}

		// The arrow appears only when there is something to expand, which needs at least two
		// entries overall.
		if (detailLayout.getChildCount() > 0) {
			arrowView.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.GONE);
		}
	}
}
