/*
 * Holds one shared instance that initializes the Baidu map SDK and starts a repeating location
 * client feeding a MapLocationListener. init must run first, because it stores the context that
 * startLocation2 hands to the LocationClient. stopLocation ends the updates and detaches the
 * listener.
 */
package com.tellevio.android.comm.init;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.tellevio.android.LvmmApplication;
import com.alsaria.android.foundation.utils.AppLogger;

public class LibraryMapInit {
	
	Context context;
	
    private static LibraryMapInit instance = null;
	/**
	 * c must be the LvmmApplication instance, because the cast throws ClassCastException for any
	 * other Context.
	 */
	public void init(Context c){
		context = c;
		
		SDKInitializer.initialize((LvmmApplication) c);
		startLocation2();
	}
	
	public static LibraryMapInit getInstance() {
		if (null == instance) {
			instance = new LibraryMapInit();
		}
		return instance;
	}
	
	private LocationClient locationClient;
	
    public void startLocation2(){
    	AppLogger.log("LibraryMapInit...startLocation()...");
        // The client is created once and then reused, so a later call only replaces its options
        // and restarts it.
        if(locationClient == null)
        	locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms in bd09ll coordinates, with up to 5 points of interest
        // within 1000 m.
        option.setScanSpan(1000);
        option.disableCache(true);
        option.setPoiNumber(5);
        option.setPoiDistance(1000); //poi查询距离
        option.setPoiExtraInfo(true); //是否需要POI的电话和地址等详细信息
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }
    
    public BDLocationListener locationListener = new MapLocationListener(this);
    
    public void stopLocation() {
        // Does nothing if location was never started, because locationClient is still null in that
        // case.
        if(locationListener != null && locationClient != null){
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener); //unregister listener
        }
    }

}
