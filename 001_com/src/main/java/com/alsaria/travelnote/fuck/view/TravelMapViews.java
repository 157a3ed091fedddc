/*
 * Wraps a map view in a LinearLayout that shows a destination. The caller can center, zoom and
 * mark it, and a tap opens the full TravelDetailMap screen. Each of the three constructors
 * inflates the same layout and calls initMap, which hides the zoom and scale controls and installs
 * the map click handler. A tap opens the detail screen only after setDetailTarget has been called.
 * The host must forward its lifecycle through resumeMap, pauseMap and destroyMap, and parent
 * containers are asked not to intercept touches.
 */
package com.alsaria.travelnote.fuck.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailMap;

/**
 * 旅游目的详情百度地图
 */
public class TravelMapViews extends LinearLayout {
	
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	/**
	 * One icon is shared by every marker; destroyMap recycles it, so addMarker should not run
	 * after that.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.
			fromResource(R.drawable.comm_map_pop_icon);
	
	/**
	 * Stays false until setDetailTarget runs, then stays true for the life of this view.
	 */
	private boolean hasDetail = false;
	private LatLng position = null;
	private String placeName = null;
	private int zoomLevel = 0;
	
	
	@TargetApi(11)
	public TravelMapViews(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMap(context);
	}
	
	public TravelMapViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap(context);
	}	
	
	public TravelMapViews(Context context) {
		super(context);
		initMap(context);
	}
	
	private void initMap(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.travelnote_map_view, this);
		mapView = (MapView) view.findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng point) {
				if (hasDetail) {
					// The keys latitude, longitude, name and zoom carry the stored target to the
					// detail screen.
					Intent itent = new Intent(context, TravelDetailMap.class);
					Bundle args = new Bundle();
					// position is dereferenced here, so setDetailTarget must have been given a
					// non-null LatLng or this tap throws.
					args.putDouble("latitude", position.latitude);
					args.putDouble("longitude", position.longitude);
					args.putString("name", placeName);
					args.putInt("zoom", zoomLevel);
					itent.putExtras(args);
					context.startActivity(itent);
				} else {
					baiduMap.hideInfoWindow();
				}
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled by this view.
				return false;
			}
		});
	}
	
	public void setDetailTarget(LatLng position, String placeName, int zoomLevel) {
		hasDetail = true;
		this.position = position;
		this.placeName = placeName;
		this.zoomLevel = zoomLevel;
	}
	
	public void moveToPosition(LatLng position) {
		// moveToPosition animates the camera, whereas setZoom below applies its change at once.
		MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(position);
		if (update != null) {
			baiduMap.animateMapStatus(update);
		}
	}
	
	public void setZoom(float zoom) {
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.setMapStatus(update);
	}
	
	public void addMarker(LatLng position) {
		MarkerOptions options = new MarkerOptions().position(position).icon(markerIcon);
		baiduMap.addOverlay(options);
	}
	
	public void destroyMap() {
		markerIcon.recycle();
		mapView.onDestroy();
	}
	
	public void resumeMap() {
		mapView.onResume();
	}
	
	public void pauseMap() {
		mapView.onPause();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On every event, including the first down, asks the parent not to intercept, so drags
		// inside the map move the map instead of scrolling a parent container.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
    }
}
