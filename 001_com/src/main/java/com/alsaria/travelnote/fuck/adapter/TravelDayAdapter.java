/*
 * Builds the editable trip itinerary: one row per day of travelMode, each holding a vertical run
 * of TravelPoiView entries. Each poi in turn holds a draggable grid of image and text segments.
 * getView inflates a day row, labels it with its day number and date, and addPois adds one view
 * per poi, wired with a PoiSegmentAdapter and click listeners that capture day and poi indexes. On
 * a click, those listeners read tripDays again by index to open detail activities or to delete a
 * poi in place. After a deletion they notify EditTravelFragment.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.RelevancePoiActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.activity.TravelNoteActivity;
import com.alsaria.travelnote.fuck.activity.TravelPicturesActivity;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.TravelPoiView;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableGridAdapter;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableGridView;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableImageView;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableListView;
import com.alsaria.travelnote.fuck.widget.editTravel.DraggableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 方案Day适配器
 */
public class TravelDayAdapter extends BaseAdapter {
	private Activity activity = null;
	private DraggableListView listView = null;
	private TravelMode travelMode = null;
	/**
	 * Static so that PoiSegmentAdapter can size image cells from it; each new TravelDayAdapter
	 * overwrites it for all instances.
	 */
	public static int itemWidth = 0;
	private DisplayMetrics displayMetrics = null;
	/**
	 * Set only while position 0 is bound, then reused as the baseline for the day numbers of later
	 * positions.
	 */
	private String startDate = "";

	@Override
	public Object getItem(int position) {
		return getDay(position);
	}

	public TravelDayAdapter(Activity activity, DraggableListView listView, TravelMode travelMode) {
		this.activity = activity;
		this.listView = listView;
		this.travelMode = travelMode;
		displayMetrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Three columns fill the screen after two horizontal spacings. For example, a 1080px
		// screen with 24px spacing gives (1080 - 48) / 3 = 344px.
		itemWidth = (displayMetrics.widthPixels - this.activity.getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_horizontal)*2 ) / 3;
	}

	@Override
	public int getCount() {
		// A missing travelMode, data or tripDays counts as an empty list.
		if (travelMode == null || travelMode.data == null || travelMode.data.tripDays == null) { return 0; }
		return travelMode.data.tripDays.size();
	}

	public Day getDay(int index) {
		// Has no bounds or null check; callers pass positions within getCount.
		return travelMode.data.tripDays.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so each call builds the day row and all its poi views
			// anew.
			View view = this.activity.getLayoutInflater().inflate(R.layout.travel_day_node_layout, null);

			TextView dayLable = (TextView) view.findViewById(R.id.dayLable);
			TextView dateLable = (TextView) view.findViewById(R.id.dateLable);

			String date = getDay(position).date;
			// Other positions label themselves relative to the date captured here, so their labels
			// depend on position 0 having been bound earlier.
			if(position==0) {
				startDate = getDay(0).date;
			}
			// If either the start date or this day's date is empty, both labels stay as inflated.
			if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(date)) {
				dayLable.setText("Day " + TravelUtils.daysBetween(startDate, date));
				dateLable.setText(TravelUtils.formatDate(date, "yyyy年MM月dd日"));
			}

			LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
			addPois(content, position);

		return view;
	}

	/**
	 * 添加多个poi记录
	 * 
	 * @param content
	 * @param dayIndex
	 */
	private void addPois(LinearLayout content, int dayIndex) {
		List<Poi> pois = getDay(dayIndex).tracks;
		for (int index = 0; index < pois.size(); index++) {
			final Poi poi = pois.get(index);
			// Each TravelPoiView gets its own listeners carrying this day and poi index, and uses
			// the list view as its drag listener.
			TravelPoiView view = new TravelPoiView(this.activity, poi);
			view.setOnClickListener(new PoiClickListener(dayIndex, index));
			view.setDragListener(listView);
			view.setGridListener(new PoiSegmentAdapter(poi));
			view.setItemClickListener(new SegmentClickListener(dayIndex, index));
			content.addView(view);
		}
	}

	public class PoiSegmentAdapter extends DraggableGridAdapter {
		private Poi poi = null;

		public PoiSegmentAdapter(Poi poi) {
			super(TravelDayAdapter.this.activity);
			this.poi = poi;
		}

		@Override
		public int getCount() {
			return poi.segments.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself as the item; getView looks up the segment.
			return i;
		}

		@Override
		public View getView(int position, View convertView) {
			View view = null;
			fragment fragment = poi.segments.get(position);
			// Any type other than "image", null included, is shown as text.
			if ("image".equals(fragment.type)) {
				DraggableImageView imageView = new DraggableImageView(activity);
				view = imageView;
				
				// Image cells are itemWidth squares, cropped to fill.
				imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				TravelUtils.loadImageWithCache(imageView, fragment.image, 1, TravelConstant.CacheType.DISC_AND_MEMORY);
			} else {
				DraggableTextView textView = new DraggableTextView(activity);
				view = textView;
				textView.setText(fragment.text);
			}
			return view;
		}

	}

	private class SegmentClickListener implements DraggableGridView.OnItemClickListener {
		private int dayIndex = -1;
		private int poiIndex = -1;

		public SegmentClickListener(int dayIndex, int poiIndex) {
			this.dayIndex = dayIndex;
			this.poiIndex = poiIndex;
		}

		@Override
		public void onItemClick(View view, int position) {
			Intent intent = new Intent();
			fragment fragment = travelMode.data.tripDays.get(this.dayIndex).tracks.get(this.poiIndex).segments.get(position);
			// Uses the same "image" test as PoiSegmentAdapter, so a tap opens the screen that
			// matches how the cell was drawn: the pictures screen for images, otherwise the note
			// screen with type "1".
			if (!TextUtils.isEmpty(fragment.type) && fragment.type.equals("image")) {
				intent.setClass(activity, TravelPicturesActivity.class);
			} else {
				intent.setClass(activity, TravelNoteActivity.class);
				intent.putExtra("type", "1");
			}
			intent.putExtra("indexDay", this.dayIndex);
			intent.putExtra("indexPoi", this.poiIndex);
			// The key is spelled "inedxFragment", and receivers must read that exact key.
			intent.putExtra("inedxFragment", position);
			activity.startActivity(intent);
		}

	}

	private class PoiClickListener implements View.OnClickListener {
		private int dayIndex = -1;
		private int poiIndex = -1;

		public PoiClickListener(int dayIndex, int poiIndex) {
			this.dayIndex = dayIndex;
			this.poiIndex = poiIndex;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Intent intent = new Intent();
			// One listener serves several child views of the poi view, told apart by view id.
			if (v.getId() == R.id.poiDescribleLayout) {
				intent.setClass(activity, TravelNoteActivity.class);
				intent.putExtra("type", "2");
				intent.putExtra("indexDay", this.dayIndex);
				intent.putExtra("indexPoi", this.poiIndex);
				activity.startActivity(intent);
			} else if (v.getId() == R.id.relevancePoi) {
				Poi poi = travelMode.data.tripDays.get(this.dayIndex).tracks.get(this.poiIndex);
				// A poi with no name and the id "0" opens RelevancePoiActivity with its indexes;
				// any other poi opens its detail page by name and id.
				if(poi != null && TextUtils.isEmpty(poi.poiName) && !TextUtils.isEmpty(poi.poiId) && poi.poiId.equals("0")){
					intent.setClass(activity, RelevancePoiActivity.class);
					intent.putExtra("indexDay", this.dayIndex);
					intent.putExtra("indexPoi", this.poiIndex);
				}else{
					intent.setClass(activity, TravelDetailInfoActivity.class);
					intent.putExtra(TravelConstant.nameKey, poi.poiName);
					intent.putExtra(TravelConstant.destIdKey, poi.poiId);
				}
				activity.startActivity(intent);
			} else if (v.getId() == R.id.where_is_here) {
				Day day = getDay(this.dayIndex);
				if (day != null) {
					List<Poi> tracks = day.tracks;
					// The size check skips removal when poiIndex no longer falls inside this day's
					// tracks.
					if (tracks != null && tracks.size() > this.poiIndex) {
						tracks.remove(this.poiIndex);
						// Removing the last poi of a day also removes the whole day from tripDays.
						if(tracks.size()==0){
							List<Day> tripDays = travelMode.data.tripDays;
							if(tripDays.contains(day)){
								tripDays.remove(day);
							}
							// When day 0 is removed, the trip's start date is recomputed from the
							// remaining days and pushed to EditTravelFragment.
							if(this.dayIndex==0){
								String startDate = TravelUtils.getStartDate(travelMode);
								EditTravelFragment.getInstance().setStartDate(startDate);
							}
						}
						// Called after any removal, so the fragment works from the modified
						// travelMode.
						EditTravelFragment.getInstance().onTravelChanged();
					}

				}
			}
		    // Click tracking runs on every click, whichever branch was taken.
		    SensorsDataAutoTrackHelper.trackViewOnClick(v);	
		}

	}

}
