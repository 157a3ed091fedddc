/*
 * Shows one location on its own map screen. onCreate reads latitude, longitude, a name and a zoom
 * level from the Intent extras, titles the bar with the name, then sets the zoom, centers the map
 * on the point and places a marker there. The map view is resumed, paused and destroyed together
 * with the activity.
 */
package com.tellevio.android.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.view.myMapView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.loaderror.LoadErrorUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;

/**
 *详情单独放大地图
 *
 */
public class TravelDetailMap extends BaseTravelActivty{
	
	private myMapView mapView;
	
	private LvmmApplication application;

	public TravelDetailMap() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(application == null)
		{
			application = (LvmmApplication)getApplication();
		}
		// As in the detail screen, the application reference and the LoadErrorUtil reset are done
		// before super.onCreate.
		LoadErrorUtil.getInstance().reset();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traveldetailmap);
		mapView = (myMapView)findViewById(R.id.map);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getExtras() is dereferenced directly, so the Intent must carry extras. getDouble returns
		// 0.0 for a missing key, so absent coordinates put the point at latitude 0, longitude 0.
		Double Latitude=bundle.getDouble("latitude");
		Double Longitude=bundle.getDouble("longitude");
		String hotelName = bundle.getString("name");
		// A missing zoom reads as 0.
		int zoom = bundle.getInt("zoom");
		showTitle(hotelName);
		LatLng trainPoint = new LatLng(Latitude,Longitude);
		
		mapView.setZoom(zoom);
		mapView.setCenter(trainPoint);
		// The same point serves as both map center and marker position.
		mapView.addMarker(trainPoint);
		
	}
	
	private void showTitle(String title)
	{
		getSupportActionBar().show();
		TopBarHelper topBar = new TopBarHelper(this,true);
		topBar.init();
		topBar.getTitleView().setText(title);
		topBar.getRightView().setVisibility(View.INVISIBLE);
	}

    @Override
	public void onPause() {
		// mapView生命周期与activity同步，当activity挂起时需调用mapView.pause()
		mapView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// mapView生命周期与activity同步，当activity恢复时需调用mapView.resume()
		mapView.resume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map is released before the activity's own teardown.
		mapView.destroy();
		super.onDestroy();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
