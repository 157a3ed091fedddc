/*
 * Wraps a Baidu MapView inside a LinearLayout. Every constructor inflates the map, hides its zoom
 * and scale controls, and sends map taps to a MapClickListener. setMarkerInfo only records a
 * position, title and type and sets hasPosition, while addMarker places the shared icon on the
 * map. The host forwards lifecycle calls through resumeMap, pauseMap and releaseMap. releaseMap
 * recycles the marker icon, so addMarker belongs before it.
 */
package com.tellevio.android.travel.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;

public class TravelMapViews extends LinearLayout {
	private MapView mapView;

	BaiduMap baiduMap;
	LatLng center;
	String markerTitle;
	int markerType;
	/**
	 * The icon is loaded once per view and shared by every marker that addMarker places.
	 */
	private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pop_icon);
	/**
	 * setMarkerInfo sets this flag, and nothing in this class clears it.
	 */
	boolean hasPosition = false;

	public TravelMapViews(Context context) {
		super(context);
		initMap(context);
	}

	public TravelMapViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMap(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TravelMapViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMap(context);
	}

	private void initMap(Context context) {
		mapView = (MapView) LayoutInflater.from(context).inflate(R.layout.my_map_view, this)
				.findViewById(R.id.map_view);
		baiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);

		baiduMap.setOnMapClickListener(new MapClickListener(this, context));
	}

	public void setMarkerInfo(LatLng latLng, String title, int type) {
		hasPosition = true;
		center = latLng;
		markerTitle = title;
		markerType = type;
	}

	public void animateToLatLng(LatLng latLng) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
		// animateMapStatus moves the map gradually, whereas setZoom applies its change at once
		// through setMapStatus.
		if (mapStatusUpdate != null) {
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
	}

	public void setZoom(float zoom) {
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	public void addMarker(LatLng latLng) {
		MarkerOptions overlayOptions = new MarkerOptions().position(latLng)
				.icon(markerIcon);
		baiduMap.addOverlay(overlayOptions);
	}

	public void releaseMap() {
		// The shared icon is recycled before the map is destroyed, and neither can be reused
		// afterwards.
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
	public boolean dispatchTouchEvent(MotionEvent event) {
		//解决与ScrollView等滚动控件的冲突
		getParent().requestDisallowInterceptTouchEvent(true);
		// Asking the parent not to intercept applies to every ancestor for the current gesture, so
		// drags pan the map instead of scrolling the container. The view must already be attached,
		// because getParent is dereferenced.
		return super.dispatchTouchEvent(event);
	}
	
}
