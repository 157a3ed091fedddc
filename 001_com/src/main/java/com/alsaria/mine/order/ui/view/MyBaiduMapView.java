/*
 * Wraps a Baidu map inside a LinearLayout, inflating mine_map_view into itself and keeping the
 * MapView and its BaiduMap controller. Every constructor runs initMap, which hides the zoom and
 * scale controls and makes map taps close any open info window. Callers move the camera with
 * animateTo and drop markers with addMarker. The host forwards its lifecycle through resumeMap,
 * pauseMap and releaseMap. Touches are claimed from the parent so that scrolling containers do not
 * take the map's gestures.
 */
package com.alsaria.mine.order.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.mine.R;

public class MyBaiduMapView extends LinearLayout {

    private MapView mapView;
    private BaiduMap baiduMap;
    // 地图标记图标
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.comm_map_pop_icon);

    public MyBaiduMapView(Context context) {
        super(context);
        initMap(context);
    }

    public MyBaiduMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initMap(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyBaiduMapView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initMap(context);
    }

    private void initMap(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // findViewById then finds the map inside it.
        mapView = (MapView) LayoutInflater.from(context).inflate(R.layout.mine_map_view, this).findViewById(R.id.map_view);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // Returning false leaves point-of-interest taps unhandled here.
                return false;
            }
        });
    }

    public void animateTo(LatLng latLng) {
        // 将地图移动到指定位置
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        if (null != msu) {
            // animateMapStatus eases the camera to the new centre rather than jumping.
            baiduMap.animateMapStatus(msu);
        }
    }

    public void addMarker(LatLng latLng) {
        // 在地图上添加marker，并显示
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(markerIcon);
        // Each call adds a new overlay; earlier markers stay on the map.
        baiduMap.addOverlay(markerOptions);
    }

    public void releaseMap() {
        // The shared icon is unusable after recycle, so addMarker belongs before releaseMap; the
        // MapView is destroyed in the same call.
        markerIcon.recycle();
        mapView.onDestroy();
    }

    public void resumeMap() {
        mapView.onResume();
    }

    public void pauseMap() {
        mapView.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asking the parent not to intercept on every event keeps pans and pinches inside the map
        // instead of scrolling an enclosing list or scroll view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }


}
