/*
 * Lets the user reorder, drag or remove the named POIs of the trip held by EditTravelFragment's
 * singleton, then writes the result back into that trip. setupListView flattens every trip day
 * into one list: a marker item per day, holding its date in poiName with an empty poiType,
 * followed by that day's named POIs. The DragSortListView drop and remove callbacks edit this flat
 * list in place. On confirm, onClick walks the days in order and reads the flat list with one
 * shared index, stopping at each marker. Days left without tracks are then removed, the start date
 * is reset to the first remaining day, and the editor is notified.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.adapter.PoisSortAdapter;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.widget.sortListView.DragSortListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Poi排序Activity
 */
public class PoisSortActivity extends BaseTravelActivty implements View.OnClickListener{
	private DragSortListView dragListView = null;
	private PoisSortAdapter sortAdapter = null;
	private List<PoiSortItem> sortItems = null;
	private ActionBarView actionBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// show ActionBar
		getSupportActionBar().show();
		setContentView(R.layout.activity_travel_destination_sort_layout);

		setupActionBar();
		setupListView();
	}

	private void setupActionBar() {
		actionBar = new ActionBarView(this, true);

		actionBar.showIcon().setOnClickListener(this);

		actionBar.showRightButton().setText(
				getResources().getString(R.string.determine));
		actionBar.showRightButton().setOnClickListener(this);

		actionBar.showTitle().setText(
				getResources().getString(R.string.travel_destination_sort));
	}

	private void setupListView() {
		dragListView = (DragSortListView) findViewById(R.id.dragSortListView);
		dragListView.setDropListener(dropListener);
		dragListView.setRemoveListener(removeListener);
		dragListView.setDragScrollProfile(dragScrollListener);

		sortItems = new ArrayList<PoiSortItem>();
		// POIs with an empty name are left out, so they cannot be reordered; onClick keeps a day's
		// unnamed first POI on its own.
		for (Day day : EditTravelFragment.getInstance().travelMode.data.tripDays) {
			PoiSortItem dayItem = new PoiSortItem();
			// A day marker has only poiName set, to the date, and poiType stays empty; onClick
			// treats an empty poiType as a day boundary.
			dayItem.poiName = day.date;
			sortItems.add(dayItem);
			for (Poi poi : day.tracks) {
				PoiSortItem item = new PoiSortItem();
				if (!TextUtils.isEmpty(poi.poiName)) {
					item.poiType = poi.poiType;
					item.poiName = poi.poiName;
					item.date = day.date;
					item.poi = poi;
					sortItems.add(item);
				}
			}
		}

		// Because each day's marker is added before its POIs, sortItems.get(0) here is the first
		// day's marker. The header shows that day's number counted from the trip start, plus its
		// date.
		if (sortItems.size() > 0) {
			View headerView = getLayoutInflater().inflate(
					R.layout.travel_day_sort_node_layout, null);
			((TextView) headerView.findViewById(R.id.dayLable))
					.setText("Day "
							+ TravelUtils.daysBetween(TravelUtils.getStartDate(EditTravelFragment
									.getInstance().travelMode), sortItems.get(0).poiName));
			((TextView) headerView.findViewById(R.id.dateLable))
					.setText(TravelUtils.formatDate(sortItems.get(0).poiName,
							"yyyy年MM月dd日"));
			dragListView.addHeaderView(headerView);
		} else {
			// With no days at all, the list is hidden and a placeholder label is shown instead.
			dragListView.setVisibility(View.GONE);
			findViewById(R.id.lable).setVisibility(View.VISIBLE);
		}
		sortAdapter = new PoisSortAdapter(sortItems, this);
		dragListView.setAdapter(sortAdapter);
	}

	private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
		@Override
		public void onDrop(int from, int to) {
			// The move is a remove followed by an insert. Example: in [A,B,C,D,E], moving from 1
			// to 3 removes B to give [A,C,D,E], then inserts it at 3 to give [A,C,D,B,E].
			PoiSortItem item = (PoiSortItem) sortAdapter.getItem(from);

			sortItems.remove(item);
			sortItems.add(to, item);
			sortAdapter.notifyDataSetChanged();
		}
	};

	private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
		@Override
		public void onRemove(int which) {
			PoiSortItem item = (PoiSortItem) sortAdapter.getItem(which);
			// A removed POI is absent from sortItems on confirm, so it is dropped from the trip.
			sortItems.remove(item);
		}
	};

	private DragSortListView.DragScrollProfile dragScrollListener = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Past 0.8 the speed is the item count divided by 0.001, so 20 items give 20000. Below
			// 0.8 it is linear, so w = 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) sortAdapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bar_icon){
			onBackPressed();
		}else if(v.getId() == R.id.bar_btn_right){
			List<Day> daysRemove = new ArrayList<Day>();
			// i is shared by all days, so each day resumes reading sortItems where the previous
			// day stopped, just after the marker that ended it.
			int i = 0;
			for(Day day : EditTravelFragment.getInstance().travelMode.data.tripDays){
				Poi firstPoi = null;
				if(day.tracks != null && day.tracks.size()>0){
					// If a day has no tracks, firstPoi stays null.
					firstPoi = day.tracks.get(0);
				}
				day.tracks.clear();
				// A leading POI with an empty name is kept at the front of the day; the named POIs
				// are refilled from sortItems below.
				if(firstPoi != null && TextUtils.isEmpty(firstPoi.poiName)){
					day.tracks.add(firstPoi);
				}
				for(; i < sortItems.size(); ){
					PoiSortItem item = sortItems.get(i++);
					if(!TextUtils.isEmpty(item.poiType)){
						// When a POI lands on a different day than it came from, every one of its
						// segments has travelDate rewritten to the new day's date.
						if(!day.date.equals(item.date)){
							for(fragment fragment:item.poi.segments){
								fragment.travelDate = day.date;
							}
						}
						addPoi(day.tracks,item.poi);
					}else{
						break;
					}
				}
				// Empty days are collected and removed after the loop, because removing them from
				// tripDays inside the for-each would throw ConcurrentModificationException.
				if(day.tracks.size() ==0){
					daysRemove.add(day);
				}
			}
			List<Day> days = EditTravelFragment.getInstance().travelMode.data.tripDays;
			days.removeAll(daysRemove);
			if(days==null || days.size() == 0){
			}else{
				// The trip start date follows the first remaining day, so removing leading days
				// moves it forward.
				String startDate = days.get(0).date;
				EditTravelFragment.getInstance().setStartDate(startDate);
			}
			EditTravelFragment.getInstance().onTravelChanged();
			onBackPressed();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	private void addPoi(List<Poi> pois, Poi poi) {
		pois.add(poi);
	}

	/**
	 * One row of the flattened list. A day marker sets only poiName, which holds the date. A POI
	 * row carries its type, its name, the date of the day it came from and the Poi itself.
	 */
	public class PoiSortItem {
		public String poiType = "";
		public String poiName = "";
		public Poi poi = null;
		public String date = "";
	}
}
