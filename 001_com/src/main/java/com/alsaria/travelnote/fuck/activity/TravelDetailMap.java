/*
 * Shows a single point on a full map screen. Latitude, longitude, a title and a zoom level come
 * from the Intent extras, and the map is zoomed, centred on that point and marked with one marker.
 * The map view's resume, pause and destroy calls follow the activity lifecycle.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.location.LocationClient;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.view.TravelMapViews;

public class TravelDetailMap extends BaseTravelActivty {

    private TravelMapViews mapViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocationClient.getInstance().requestLocation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traveldetailmap);

        mapViews = findViewById(R.id.map);

        // Missing extras read as defaults, 0.0 for the coordinates and 0 for the zoom, so an
        // Intent without them centres the map at 0,0.
        Bundle bundle = getIntent().getExtras();
        Double latitude = bundle.getDouble("latitude");
        Double longitude = bundle.getDouble("longitude");

        String cityName = bundle.getString("name");
        int zoom = bundle.getInt("zoom");
        initActionBar(cityName);

        LatLng current = new LatLng(latitude, longitude);
        mapViews.setZoom(zoom);
        mapViews.moveToPosition(current);

        //创建并显示覆盖物
        mapViews.addMarker(current);

    }

    private void initActionBar(String title) {
        getSupportActionBar().show();
        ActionBarView actionbarView = new ActionBarView(this, true);
        actionbarView.showIcon();

        actionbarView.showTitle().setText(title);
        actionbarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        // Map pause and resume are forwarded before the base class calls, and destroy likewise
        // runs before super.onDestroy.
        mapViews.pauseMap();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapViews.resumeMap();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mapViews.destroyMap();
        super.onDestroy();
    }

    //此处是Activity的恢复与保存
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

}
