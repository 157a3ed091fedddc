package com.alsaria.base.baidu;

import android.os.Bundle;
import android.os.Message;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * A screen around a Baidu map: the subclass sets its content in initContent and hands its map view
 * over in getMapView; this class then holds the view's map in baiduMap and passes the map's status
 * changes and marker taps on to onMapStatusChange and onMarkerClicked.
 */
public abstract class BaseLocationMap extends LvmmBaseActivity {

	protected BaiduMap baiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		baiduMap = getMapView().getMap();
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeStart(MapStatus status, int reason) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
				BaseLocationMap.this.onMapStatusChange(status);
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				onMarkerClicked(marker);
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getMapView().onResume();
	}

	@Override
	protected void onPause() {
		getMapView().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		getMapView().onDestroy();
		super.onDestroy();
	}

	/** Sets the screen's content; the map view must exist when it returns. */
	public abstract void initContent();

	public abstract MapView getMapView();

	/** A message of the screen's own handler that it does not handle itself. */
	public void handleMapMessage(Message msg) {
	}

	public void onMapStatusChange(MapStatus mapStatus) {
	}

	public void onMarkerClicked(Marker marker) {
	}

	/** Moves the map's centre to the point. */
	public void moveToLocation(double latitude, double longitude) {
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
	}

	public void centerOn(LatLng point) {
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	/** Metres between two points on the earth. */
	public double getDistance(double latitude1, double longitude1, double latitude2, double longitude2) {
		double dLat = Math.toRadians(latitude2 - latitude1);
		double dLng = Math.toRadians(longitude2 - longitude1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude1))
				* Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
