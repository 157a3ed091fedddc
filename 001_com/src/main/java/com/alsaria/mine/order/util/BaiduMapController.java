/*
 * Keeps one lazily created controller that forwards calls to a MyBaiduMapView and centers that map
 * on a coordinate with a marker. The controller holds no map state of its own, so every call works
 * only on the view passed in.
 */
package com.alsaria.mine.order.util;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.mine.order.ui.view.MyBaiduMapView;

/**
 * 用于控制MyBaiduMapView的单例
 *
 */
public class BaiduMapController {
	
	/**
	 * Volatile, so a thread that sees a non-null value also sees a fully built controller under
	 * the double-checked locking in getInstance.
	 */
	private static volatile BaiduMapController instance = null;
	
	private BaiduMapController(){}
	
	public static BaiduMapController getInstance(){
		if(instance == null){
			synchronized(BaiduMapController.class){
				if(instance == null){
					instance = new BaiduMapController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 调用该view的resumeMap
	 * @param pause	目标view
	 */
	public void pauseMap(MyBaiduMapView pause) {
		pause.resumeMap();
	}
	
	/**
	 * 调用该view的pauseMap
	 * @param resume  目标view
	 */
	public void resumeMap(MyBaiduMapView resume) {
		resume.pauseMap();
	}
	
	/**
	 * 释放目标view
	 *@param processView 目标view 
	 */
	public void loadMap(MyBaiduMapView processView){
		if(processView != null){
			processView.releaseMap();
		}
	}
	/**
	 * 显示地理位置
	 * @param baiduMapView
	 * @param lat 纬度
	 * @param lng 经度
	 */
	public void showLocation(MyBaiduMapView baiduMapView,double lat,double lng){
		// Returning false leaves each touch unconsumed, so the map view still handles its own
		// gestures.
		baiduMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent arg1) {
				return false;
			}
		});

		double latitude = 31.233;
		double longitude = 121.482;
		try {
			latitude = lat;
			longitude = lng;
		} catch (Exception e) {
		}
		// The same point feeds both the camera move and the marker, so the marker always sits at
		// the new map center.
		LatLng ll =new LatLng(latitude,longitude);
		baiduMapView.animateTo(ll);
		baiduMapView.addMarker(ll);// 添加标记
	}
}
