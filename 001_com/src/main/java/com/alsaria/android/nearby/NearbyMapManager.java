/*
 * Wraps the BaiduMap taken from a given Baidu MapView. The constructor calls initMap at once,
 * which turns on the my-location layer in following mode with a custom icon. It then zooms to the
 * maximum level around the location LocationStore has saved. The other methods move the camera,
 * add markers and info windows, clear overlays, and pass map events on to three small callback
 * interfaces. Every method uses the baiduMap field that initMap sets.
 */
package com.alsaria.android.nearby;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;

import java.util.List;

public class NearbyMapManager {

	private Context context;
	/**
	 * 地图Ｖｉｅｗ
	 */
	private MapView mapView = null;
	/**
	 * 地图控制器,通过mapView.getMap()获得
	 */
	private BaiduMap baiduMap;

	/**
	 * setZoom accepts only levels from minZoom to maxZoom, both ends included.
	 */
	private float maxZoom = 21;
	private float minZoom = 3;

	public NearbyMapManager(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
		initMap();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// 得到地图实例
		baiduMap = mapView.getMap();
		// locationIcon is declared further down in the class; this is where it gets its value,
		// before the configuration below uses it.
		locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_location);

		// Turns on the layer that setLocationData feeds.
		baiduMap.setMyLocationEnabled(true);

		// 设置定位模式(跟随、罗盘、普通、识别)
		MyLocationConfiguration.LocationMode cur =
				MyLocationConfiguration.LocationMode.FOLLOWING;
		// 设定图标
		BitmapDescriptor icon = locationIcon;
		int strokeColor = 0xAA00FF00;
		int fillColor = 0xAAFFFF88;
		MyLocationConfiguration configuration =
				new MyLocationConfiguration(cur, true, icon, fillColor, strokeColor);
		baiduMap.setMyLocationConfigeration(configuration);
		// The first camera position is zoom 21, centred on the saved location through setZoom.
		setZoom(maxZoom);
	}

	public boolean setZoom(float zoom) {
		// A level outside 3..21 returns false and leaves the map as it is: 2.5 is rejected, while
		// 3 and 21 go through.
		if (zoom < minZoom | zoom > maxZoom) {
			return false;
		}
		MapStatus mapStatus = baiduMap.getMapStatus();
		// If the map already has exactly this zoom, the method returns true and does not recentre
		// on the saved location.
		if (mapStatus.zoom == zoom) {
			return true;
		}
		MapStatus.Builder eb = new MapStatus.Builder();
		// The centre comes from the saved location, not the current map target, so any zoom change
		// also moves the camera back there.
		LocationInfoModel lastLocation = LocationStore.loadLocation(context);
		LatLng latLng = new LatLng(lastLocation.latitude, lastLocation.longitude);
		MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(eb
				.zoom(zoom).target(latLng).build());
		baiduMap.animateMapStatus(status);
		return true;
	}
	public void moveTo(double latitude, double longitude){
		// Only the target is set on the new status; the move is animated.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(new LatLng(latitude, longitude)).build());
		baiduMap.animateMapStatus(u);
	}

	/**
	 * Only finish events reach the callback; start and in-progress changes are ignored. A null
	 * listener is allowed, and events are then dropped.
	 */
	public void setMapStatusListener(final OnMapStatusChangeCallback listener) {
		baiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {

					}

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						if (listener != null) {
							listener.onMapStatusChange(mapStatus);
						}
					}
				});
	}


	public void setMarkerClickListener(final OnMarkerClickCallback listener) {
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (listener != null) {
					// The callback's return value goes back to the SDK as the click-handled
					// result; with no listener it returns false.
					return listener.onMarkerClick(marker);
				}
				return false;
			}
		});
	}

	public void setMapClickListener(final OnMapClickCallback listener) {
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// This is called without a null check, so the listener passed in must not be null.
				listener.onMapClick(latLng);
			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				// POI taps are not passed on, and false is returned for them.
				return false;
			}
		});
	}

	public interface OnMapStatusChangeCallback {
		void onMapStatusChange(MapStatus mapStatus);
	}

	public interface OnMarkerClickCallback {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickCallback {
		void onMapClick(LatLng latLng);
	}

	public void hideInfoWindow() {
		baiduMap.hideInfoWindow();
	}

	private BitmapDescriptor locationIcon;

	/**
	 * Longitude comes before latitude in this signature, while moveTo takes latitude first; the
	 * builder sets each value by name.
	 */
	public void setLocationData(float radius, float direction, double longitude, double latitude, int satelliteCount, float speed) {
		MyLocationData locationData = new MyLocationData.Builder().accuracy(radius)
				.direction(direction).latitude(latitude)
				.longitude(longitude)
				.satellitesNum(satelliteCount).speed(speed).build();
		baiduMap.setMyLocationData(locationData);
	}
	public void fitBounds(List<LatLng> latLngs) {
		// A null list does nothing; otherwise every point widens the bounds.
		if (latLngs == null) return;
		LatLngBounds.Builder build = new LatLngBounds.Builder();
		for (LatLng latLng : latLngs) {
			build.include(latLng);
		}
		// setMapStatus jumps straight to the bounds, while setZoom and moveTo animate.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(build.build()));
	}

	/**
	 * 增加一个图层
	 */
	public Marker addMarker(LatLng latLng, BitmapDescriptor icon) {
		// Markers get z-index 9, can be dragged and drop in with an animation; the cast to Marker
		// works because marker options were added.
		MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(icon).zIndex(9)
				.draggable(true);
		markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
		return (Marker) baiduMap.addOverlay(markerOptions);
	}
	public void showInfoWindow(InfoWindow infoWindow) {
		baiduMap.showInfoWindow(infoWindow);
	}

	public void clear(){
		// Removes the overlays from the map, including those added through addMarker.
		baiduMap.clear();
	}

}
