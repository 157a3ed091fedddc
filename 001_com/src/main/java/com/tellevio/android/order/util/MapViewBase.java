/*
 * Lazily created singleton that initialises the Baidu map SDK and forwards resume, pause and
 * destroy to a myMapView. initSdk passes the application cast to LvmmApplication and catches any
 * exception, only printing it. loadMapView2 attaches a touch listener, centres the map on the
 * given point and adds one marker there.
 */
package com.tellevio.android.order.util;

import android.app.Activity;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.view.myMapView;
import com.alsaria.base.map.MapSdkHelper;
import com.alsaria.util.LogUtil;

/**
 * 地图基类
 *
 */
public class MapViewBase {
	private MapViewBase(){}
	static MapViewBase instance;
	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static MapViewBase getInstance(){
		if(instance == null){
			synchronized (MapViewBase.class) {
				instance = new MapViewBase();
			}
		}
		return instance;
	}
	/**
	 * api(baidu map sdk)初始化
	 * @param act
	 */
	public void initSdk(Activity act){
		try {
			SDKInitializer.initialize((LvmmApplication)act.getApplication());
			MapSdkHelper.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onResume(myMapView mMapView) {
		mMapView.onResume();
		LogUtil.debug("MapViewBase maponResume()");
	}

	public void onPause(myMapView mMapView) {
		mMapView.onPause();
		LogUtil.debug("MapViewBase maponPause()");
	}

	/**
	 * Unlike onResume and onPause, this accepts a null view and then only logs.
	 */
	public void onDestroy(myMapView mMapView) {
		if(mMapView != null){
			mMapView.onDestroy();
		}
		LogUtil.debug("MapViewBase maponDestroy()");
	}
	public void loadMapView2(myMapView mMapView,double latitude,double longtitude) {
		mMapView.setOnTouchListener(new MapViewTouchListener(this) );
		LogUtil.debug("MapViewBase loadMapView()...latitude:" + latitude + ",,,longtitude:" + longtitude);
		// 默认坐标
		double lat = 31.233;
		double lng = 121.482;
		// Replaces the fallback coordinates with the given latitude and longitude; the fallbacks
		// remain only if this block throws.
		try {
			Double[] dds = new Double[2];
			dds[0] = latitude;
			dds[1] = longtitude;
			lat = dds[0];
			lng = dds[1];
		} catch (Exception e) {
		}
		LatLng p = new LatLng(lat, lng);
		LogUtil.debug("MapViewBase loadMapView()...p:" + p);
		mMapView.setCenter(p);
		mMapView.addMarker(p);
	}
}
