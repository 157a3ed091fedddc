package com.alsaria.base.baidu;

import android.os.Message;

import com.alsaria.android.foundation.location.AbsBaiduLocationActivity;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * A screen around a Baidu map, on foundation's map screen: the subclass sets its content in
 * initContent and hands its map view over in getMapView; the map's status reaches
 * onMapStatusChange while it changes, and marker taps reach onMarkerClicked.
 */
public abstract class BaseLocationMap extends AbsBaiduLocationActivity {

	@Override
	protected void initContentView() {
		initContent();
	}

	/** Sets the screen's content; the map view must exist when it returns. */
	public abstract void initContent();

	@Override
	public abstract MapView getMapView();

	/** A message of the screen's own handler that it does not handle itself. */
	public void handleMapMessage(Message msg) {
	}

	@Override
	public void onMarkerClick(Marker marker) {
		onMarkerClicked(marker);
	}

	public void onMarkerClicked(Marker marker) {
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
