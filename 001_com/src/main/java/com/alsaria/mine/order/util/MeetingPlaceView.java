/*
 * Shows up to two bus meeting-point rows, outbound first and then return, taken from a map keyed
 * "frontBusStop" and "backBusStop". Each inner map supplies "busStop", "busStopTime" and "memo"
 * values, and each row shows only the non-empty ones. hasBothStops is worked out before any row is
 * added, so every row can decide whether to draw its separator.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.mine.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 描述:集合类乘车点 包含去程和返程两个集合点
 *
 */
public class MeetingPlaceView extends LinearLayout{
	private Context context;
	
	/**
	 * The outer map must not be null; each inner map holds the display values for one trip
	 * direction.
	 */
	private Map<String, Map<String, String>> stops;
	
	/**
	 * This must be set before addStopItem runs, because the separator choice reads it.
	 */
	private boolean hasBothStops = false;
	
	public MeetingPlaceView(Context context) {
		super(context);
	}
	
	/**
	 * 包含集合点，集体乘车
	 * @param context
	 * @param stops
	 */
	public MeetingPlaceView(Context context, Map<String, Map<String, String>> stops) {
		super(context);
		this.context = context;
		this.stops = stops;
		populateView();
	}

	/**
	 * 填充界面
	 */
	private void populateView() {
		setOrientation(LinearLayout.VERTICAL);
		// size counts every entry in the outer map, including any keys other than the two stop
		// keys.
		int size = stops.size();
		
		Map<String, String> frontStop = stops.get("frontBusStop");
		Map<String, String> backStop = stops.get("backBusStop");
		
		if(frontStop != null && frontStop.size() > 0&&backStop != null && backStop.size() > 0){
			hasBothStops = true;
		}
		//添加去程及返程集合点
		addStops(0, size, frontStop);
		
		// Index 1 marks the return row; a null or empty map for either direction adds no row.
		addStops(1, size, backStop); 
	}

	/**
	 * The map parameter is whichever direction is passed in, not only the front stop.
	 */
	private void addStops(int index, int size, Map<String, String> frontStop) {
		if(frontStop != null && frontStop.size() > 0){
			addStopItem(index, size, frontStop);
		}
	}

	//添加集合点
	private void addStopItem(final int index, final int size, Map<String, String> frontStop) {
		View layout;
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = inflater.inflate(R.layout.meetingplace_businfo_item, null);
		
		TextView tvone = (TextView)layout.findViewById(R.id.meetingplace_itemtvone); 
		TextView tvtwo = (TextView)layout.findViewById(R.id.meetingplace_itemtvtwo); 
		TextView tvthree = (TextView)layout.findViewById(R.id.meetingplace_itemtvthree); 
		LinearLayout ll = (LinearLayout)layout.findViewById(R.id.meetingplace_itemllone); 
		TextView tvfour = (TextView)layout.findViewById(R.id.meetingplace_itemtvfour); 
		View line = layout.findViewById(R.id.meetingplace_itemline); 
		
		// Only indexes 0 and 1 set a title; any other index keeps the layout's default text.
		if (index == 0) {
			tvone.setText("去程集合点");
		}else if (index==1) {
			tvone.setText("返程集合点");
		}
		
		Set<Entry<String, String>> set = frontStop.entrySet();
		
		// Keys other than the three known ones are ignored; a view whose key is absent keeps its
		// layout default visibility.
		for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
			Map.Entry<java.lang.String, java.lang.String> entry = (Map.Entry<java.lang.String, java.lang.String>) iterator.next();
			String itemKey = entry.getKey();
			String itemValue = entry.getValue();
			if ("busStop".equals(itemKey)) {
				if (!TextUtils.isEmpty(itemValue)) {
					tvtwo.setVisibility(View.VISIBLE);
					tvtwo.setText("上车点："+itemValue);
				}else {
					tvtwo.setVisibility(View.GONE);
				}
			}else if ("busStopTime".equals(itemKey)) {
				if (!TextUtils.isEmpty(itemValue)) {
					tvthree.setVisibility(View.VISIBLE);
					tvthree.setText("发车时间："+itemValue);
				}else {
					tvthree.setVisibility(View.GONE);
				}
			}else if ("memo".equals(itemKey)) {
				if (!TextUtils.isEmpty(itemValue)) {
					ll.setVisibility(View.VISIBLE);
					tvfour.setText(itemValue);
				}else {
					ll.setVisibility(View.GONE);
				}
			}
		}
		if (hasBothStops) {
			// For example, with both stops and two outer entries, size is 2, so row 0 (0<1) shows
			// its line and row 1 hides it; with three outer entries, row 1 (1<2) also shows its
			// line.
			if (index<size-1) {
				line.setVisibility(View.VISIBLE);
			}else {
				line.setVisibility(View.GONE);
			}
		}else {
			line.setVisibility(View.GONE);
		}
		
		layout.setTag(index);
		addView(layout);
		
	}
	
}
