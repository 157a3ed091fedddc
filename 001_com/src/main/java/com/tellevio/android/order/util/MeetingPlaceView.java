/*
 * Vertical LinearLayout listing meeting points from a map keyed by "frontBusStop" (outbound) and
 * "backBusStop" (return). Each non-empty inner map becomes one inflated row titled by direction,
 * whose lines show the "busStop", "busStopTime" and "memo" values and are hidden when a value is
 * empty. Dividers depend on both directions being present.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * 上车点信息视图
 *
 */
public class MeetingPlaceView extends LinearLayout {
	private Map<String, Map<String, String>> placeData;
	private Context context;
	private boolean hasBusStops = false;

	public MeetingPlaceView(Context context) {
		super(context);
	}

	public MeetingPlaceView(Context context,
			Map<String, Map<String, String>> placeData) {
		super(context);
		this.context = context;
		this.placeData = placeData;
		setupPlaces();
	}

	private void setupPlaces() {
		this.setOrientation(VERTICAL);
		// Counts every key in the outer map, not just the two read below, and feeds the divider
		// check in addPlaceItem.
		int size = placeData.size();
		Map<String, String> frontBusStop = placeData.get("frontBusStop");
		Map<String, String> behindBusStop = placeData.get("backBusStop");
		// Computed before any row is added because addPlaceItem reads it; true only when both
		// directions have a non-empty map.
		hasBusStops = (frontBusStop != null && frontBusStop.size() > 0)&&(behindBusStop != null && behindBusStop.size() > 0);
		// front是去程集合点map，back是返程集合点map
		dealPlaceData(0, size,frontBusStop);
		// Runs after the outbound call, so when both exist the return row sits below the outbound
		// row.
		dealPlaceData(1, size,behindBusStop);
	}

	private void dealPlaceData(int position, int size,Map<String, String> map) {
		LogUtil.debug("dealPlaceData position:" + position + ",,size:" + size);
		if (map != null && map.size() > 0) {
			addPlaceItem(position, size,map);
		}
	}

	private void addPlaceItem(int position, int size, Map<String, String> realPlaceMap) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.meetingplace_businfo_item, null);
		TextView tvOne = (TextView) itemView.findViewById(R.id.meetingplace_itemtvone);
		TextView tvTwo = (TextView) itemView.findViewById(R.id.meetingplace_itemtvtwo);
		TextView tvThree = (TextView) itemView.findViewById(R.id.meetingplace_itemtvthree);
		LinearLayout itemLL = (LinearLayout) itemView.findViewById(R.id.meetingplace_itemllone);
		TextView tvFour = (TextView) itemView.findViewById(R.id.meetingplace_itemtvfour);
		View tvline = (View) itemView.findViewById(R.id.meetingplace_itemline);
		//0:去程集合点；1，返程集合点
		if(position == 0){
			tvOne.setText("去程集合点");
		}else if(position == 1){
			tvOne.setText("返程集合点");
		}
		
		Map<String, String> map = realPlaceMap;
		Iterator<String> itrx = map.keySet().iterator();

			// Keys other than busStop, busStopTime and memo are skipped; a line whose key is
			// missing keeps the visibility set in the layout.
			while (itrx.hasNext()) {
				String key = itrx.next();
				String values = map.get(key);
				LogUtil.debug("last values:" + values);
				if("busStop".equals(key)){
					if(!TextUtils.isEmpty(values)){
						tvTwo.setVisibility(View.VISIBLE);
						tvTwo.setText("上车点："+ values);
					} else {
						tvTwo.setVisibility(View.GONE);
					}
				}else if("busStopTime".equals(key)){
					if(!TextUtils.isEmpty(values)){
						tvThree.setVisibility(View.VISIBLE);
						tvThree.setText("发车时间：" + values);
					} else {
						tvThree.setVisibility(View.GONE);
					}
				}else if("memo".equals(key)){
					if(!TextUtils.isEmpty(values)){
						itemLL.setVisibility(View.VISIBLE);
						tvFour.setText(values);
					}else{
						itemLL.setVisibility(View.GONE);
					}
				}
			}
			if (hasBusStops) {
				// With both stops present and placeData holding only those two keys, size is 2:
				// the outbound row (position 0, below 1) shows its divider and the return row
				// (position 1, which is >= 1) hides it; extra outer keys raise size so the return
				// divider shows too.
				if(position >= size - 1){
					tvline.setVisibility(View.GONE);
				}else{
					tvline.setVisibility(View.VISIBLE);
				}
			} else {
				tvline.setVisibility(View.GONE);
			}
		
		itemView.setTag(position);
		this.addView(itemView);
	}
}
