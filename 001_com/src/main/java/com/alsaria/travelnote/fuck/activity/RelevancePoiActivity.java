/*
 * Lets the user attach a day's unassigned content segments to that day's POIs, or to POIs added on
 * the spot, in the trip held by EditTravelFragment's singleton. The day's first POI with an empty
 * name holds the unassigned segments, which are listed in a RelevancePoiView; the remaining POIs
 * become targets in a RelevancePoiTargetView. Picks in the poi view go to a RelevancePoiGroupView,
 * whose drops go to the target view, and listeners on both views keep the count label current. On
 * finish, the day's tracks become the target POI list, with any segments still unassigned put in a
 * new POI at the front.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.Day;
import com.alsaria.travelnote.fuck.bean.DestinationMode;
import com.alsaria.travelnote.fuck.bean.Poi;
import com.alsaria.travelnote.fuck.bean.fragment;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.widget.relevancePoi.RelevancePoiGroupView;
import com.alsaria.travelnote.fuck.widget.relevancePoi.RelevancePoiTargetView;
import com.alsaria.travelnote.fuck.widget.relevancePoi.RelevancePoiView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class RelevancePoiActivity extends BaseTravelActivty implements View.OnClickListener {
	private RelevancePoiView poiView = null;
	private RelevancePoiGroupView groupView = null;
	private RelevancePoiTargetView targetView = null;
	private View finishLabel = null;
	private View addPoiButton = null;
	private View undoButton = null;
	private TextView countLabel = null;
	private int dayIndex = -1;
	private int poiIndex = -1;
	private int fragmentIndex = -1;
	private Intent intent = null;
	/**
	 * Working copy of the day's POIs without the unassigned-content holder; on finish it becomes
	 * day.tracks.
	 */
	private List<Poi> pois = new ArrayList<Poi>();
	/**
	 * Segments taken from the day's first unnamed POI, meaning content not yet attached to a
	 * place.
	 */
	private List<fragment> segments = new ArrayList<fragment>();
	private Day day = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevance_travel_destination_layout);
		
		loadData();
	}

	private void loadData() {
		intent = getIntent();
		dayIndex = intent.getIntExtra("indexDay", dayIndex);
		poiIndex = intent.getIntExtra("indexPoi", poiIndex);
		fragmentIndex = intent.getIntExtra("inedxFragment", fragmentIndex);
		// The launching intent must supply a valid indexDay; with the default of -1, get() throws
		// IndexOutOfBoundsException.
		day = EditTravelFragment.getInstance().travelMode.data.tripDays.get(dayIndex);
		
		if (day != null) {
			pois.addAll(day.tracks);
			// Only the first unnamed POI is taken as the holder. The break right after removing it
			// ends the for-each before the changed list is iterated again.
			for (Poi poi : pois) {
				if (TextUtils.isEmpty(poi.poiName)) {
					segments.addAll(poi.segments);
					pois.remove(poi);
					break;
				}
			}
		}
		
		finishLabel = findViewById(R.id.finishLable);
		countLabel = (TextView) findViewById(R.id.lable);
		countLabel.setText(segments.size() + "项未关联内容（可多选）");
		
		addPoiButton = findViewById(R.id.addPoi);
		addPoiButton.setOnClickListener(this);
		
		undoButton = findViewById(R.id.undo);
		undoButton.setOnClickListener(this);
		
		groupView = (RelevancePoiGroupView) findViewById(R.id.relevancePoiGroupView);
		// Order matters here. setupPoiView needs groupView to be found already, and
		// groupView.setDropListener needs targetView, which setupTargetView assigns.
		setupPoiView();
		setupTargetView();
		groupView.setDropListener(targetView);
	}
	
	private void setupPoiView() {
		poiView = (RelevancePoiView) findViewById(R.id.relevancePoiView);
		for (fragment segment : segments) {
			View child = poiView.createItemView(segment);
			poiView.addView(child);
		}
		poiView.setPickListener(groupView);
		poiView.setCountListener(new RelevancePoiView.OnPoiChangeListener() {
			@Override
			public void onCountChanged(int count) {
				countLabel.setText(count + "项未关联内容（可多选）");
			}

			// Called once every segment has been picked; the finish label is shown and the count
			// drops to zero.
			@Override
			public void onEmpty() {
				finishLabel.setVisibility(View.VISIBLE);
				countLabel.setText("0项未关联内容（可多选）");
			}
		});
		poiView.setFragments(segments);
	}
	
	private void setupTargetView() {
		targetView = (RelevancePoiTargetView) findViewById(R.id.relevancePoiTargetView);
		targetView.setPoiList(pois);
		for (Poi poi : pois) {
			fragment segment = null;
			// The preview uses the POI's first segment, or a new empty fragment when the POI has
			// none.
			if (poi.segments.size() == 0) {
				segment  = new fragment();
			} else {
				segment = poi.segments.get(0);
			}
			View v = getLayoutInflater().inflate(R.layout.destination_layout, null);
			((TextView)v.findViewById(R.id.poiName)).setText(poi.poiName);
			
			ImageView pictureView = (ImageView) v.findViewById(R.id.poiPictures);
			// A text segment shows its text in an itemSize square. Any other segment shows its
			// image at itemSize instead.
			if (segment.type.equals("text")) {
				TextView wordView = (TextView) v.findViewById(R.id.word);
				wordView.setLayoutParams(new LinearLayout.LayoutParams(RelevancePoiTargetView.itemSize, RelevancePoiTargetView.itemSize));
				wordView.setVisibility(View.VISIBLE);
				wordView.setText(segment.text);
				pictureView.setVisibility(View.GONE);
			} else {
				ViewGroup.LayoutParams pictureViewLayoutParams = pictureView.getLayoutParams();
				pictureViewLayoutParams.height = RelevancePoiTargetView.itemSize;
				pictureViewLayoutParams.width = RelevancePoiTargetView.itemSize;
				pictureView.setLayoutParams(pictureViewLayoutParams);
				String url = segment.image.imgUrl;
				int typeRes = RelevancePoiTargetView.getTypeIconRes(poi.poiType);
				// Without an image URL the POI-type icon is shown; with one, the same icon is
				// passed to the cached loader as its fallback resource.
				if (TextUtils.isEmpty(url)) {
					pictureView.setBackgroundResource(typeRes);
				} else {
					TravelUtils.loadImageWithCache(pictureView, segment.image, typeRes, TravelConstant.CacheType.MEMORY);
				}
			}
			targetView.addView(v);
		}
		targetView.setChangeListener(new RelevancePoiTargetView.OnTargetChangeListener() {
			@Override
			public void onEmpty() {
				countLabel.setText(segments.size() + "项未关联内容（可多选）");
			}

			@Override
			public void onCountChanged(int count) {
				// Any change on the target side hides the finish label again.
				finishLabel.setVisibility(View.GONE);
				countLabel.setText(count + "项未关联内容（可多选）");
			}
			
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of AddPoiActivity, which is started with request code 200. The chosen destination
		// becomes a new POI with id, name and type, is appended to pois, and is shown with its
		// type icon.
		if(resultCode == RESULT_OK && requestCode == 200){
			DestinationMode destinationMode = (DestinationMode) data.getSerializableExtra("data");

			// POI
			Poi poi = new Poi();
			poi.poiId = destinationMode.destId;
			poi.poiName = destinationMode.destName;
			poi.poiType = destinationMode.destType;
			pois.add(poi);
			targetView.setPoiList(pois);
			View v = getLayoutInflater().inflate(R.layout.destination_layout, null);
			ImageView pictureView = (ImageView) v.findViewById(R.id.poiPictures);
			pictureView.setLayoutParams(new LinearLayout.LayoutParams(RelevancePoiTargetView.itemSize, RelevancePoiTargetView.itemSize));
			pictureView.setBackgroundResource(RelevancePoiTargetView.getTypeIconRes(poi.poiType));
			((TextView)v.findViewById(R.id.poiName)).setText(poi.poiName);
			targetView.addView(v);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addPoi) {
			startActivityForResult(new Intent(this, AddPoiActivity.class), 200);
		} else if (v.getId() == R.id.undo) {
			targetView.undoPick();
		} else if (v.getId() == R.id.back) {
			onBackPressed();
		} else if (v.getId() == R.id.relevance_finish) {
			// day.tracks now refers to this activity's pois list itself, so the holder inserted at
			// index 0 below lands in the trip.
			day.tracks = pois;
			Poi poi = new Poi();
			// The holder POI gets id "0" and no poiName is set on it, matching the unnamed leading
			// POI that loadData and PoisSortActivity look for.
			poi.poiId = "0";
			List<fragment> fragments = poiView.getFragments();
			// If every segment has been assigned, no holder POI is added.
			if (fragments == null || fragments.size() == 0) {
			} else {
				poi.segments = fragments;
				day.tracks.add(0, poi);
			}
			EditTravelFragment.getInstance().onTravelChanged();
			finish();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
}
