/*
 * Extends Baidu MapView with helpers that move the map center, set the zoom level and add a marker
 * drawn from the app's icon_marka drawable. resume, pause and destroy forward to MapView's own
 * lifecycle methods, so the hosting page must call them from its matching callbacks.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;

/**
 * 老版本页面用的地图：居中、缩放、在某点放一个标记，生命周期随页面
 */
public class myMapView extends MapView {

	public myMapView(Context context) {
		super(context);
	}

	public myMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public myMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCenter(LatLng point) {
		// Each helper sends a separate map status update, so setCenter followed by setZoom applies
		// as two steps.
		getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	public void setZoom(int zoom) {
		getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
	}

	public void addMarker(LatLng point) {
		// Each call adds another overlay. This class never removes earlier markers.
		getMap().addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
	}

	public void resume() {
		onResume();
	}

	public void pause() {
		onPause();
	}

	public void destroy() {
		onDestroy();
	}
}
