package com.alsaria.android.foundation.location;

import android.os.Bundle;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

/**
 * Base of the map screens: the subclass sets its content in initContentView, the map view it shows
 * (getMapView, by default the view map_view) becomes baiduMap, whose moves reach onMapStatusChange
 * while they go on and onMapStatusChanged once they end, and whose marker clicks reach onMarkerClick.
 */
public abstract class AbsBaiduLocationActivity extends LvmmBaseActivity {

    protected BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        MapView mapView = getMapView();
        if (mapView == null) {
            return;
        }
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                AbsBaiduLocationActivity.this.onMapStatusChange(status);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                onMapStatusChanged(status);
            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                AbsBaiduLocationActivity.this.onMarkerClick(marker);
                return true;
            }
        });
    }

    /** Sets the screen's content; the map view must be in it once this returns. */
    protected void initContentView() {
    }

    public MapView getMapView() {
        return findViewById(R.id.map_view);
    }

    /** The map is moving, now at status. */
    public void onMapStatusChange(MapStatus status) {
    }

    /** The map came to rest at status (after a move, a zoom or moveToLocation). */
    public void onMapStatusChanged(MapStatus status) {
    }

    public void onMarkerClick(Marker marker) {
    }

    /** Centres the map on the point. */
    public void moveToLocation(double latitude, double longitude) {
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MapView mapView = getMapView();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        MapView mapView = getMapView();
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MapView mapView = getMapView();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
