/*
 * Wraps a Baidu MapView inflated from a layout, hides its zoom and scale controls, and offers
 * moving the camera to a point and dropping markers that share one icon. resume(), pause() and
 * destroy() forward to the MapView's lifecycle methods, so the owner calls them from its own
 * matching lifecycle callbacks. Every touch asks the parent not to intercept, so map gestures keep
 * working inside scrolling containers, and a tap on empty map hides any open info window.
 */
package com.alsaria.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;

public class MyBaiduMapView extends LinearLayout {

    private MapView mapView;
    /**
     * Package-private so AreaSelectCallback can reach the map.
     */
    BaiduMap baiduMap;
    /**
     * Created once per view during field initialisation and shared by every marker; destroy()
     * recycles it, so markers are added only before destroy().
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_pop_icon);

    public MyBaiduMapView(Context context) {
        super(context);
        initMap(context);
    }

    public MyBaiduMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMap(context);
    }

    @TargetApi(11)
    public MyBaiduMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ClassVerifier.preventVerify) {
        }
        initMap(context);
    }

    private void initMap(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_map_view, this);
        mapView = (MapView) view.findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        // 隐藏缩放控件
        mapView.showZoomControls(false);
        // 隐藏比例尺
        mapView.showScaleControl(false);
        baiduMap.setOnMapClickListener(new AreaSelectCallback(this));
    }

    public void moveToLatLng(LatLng latLng) {
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
        // Only an update the factory returned is animated; a null one is skipped.
        if (null != status) {
            baiduMap.animateMapStatus(status);
        }
    }

    public void addMarker(LatLng latLng) {
        // Each call adds a new overlay, so the same point added twice shows two markers.
        MarkerOptions option = new MarkerOptions().position(latLng).icon(markerIcon);
        baiduMap.addOverlay(option);
    }

    public void destroy() {
        markerIcon.recycle();
        mapView.onDestroy();
    }

    public void resume() {
        mapView.onResume();
    }

    public void pause() {
        mapView.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The request is repeated on every event, since a parent clears it when a new gesture
        // starts.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /** A tap on empty map closes any open info window; POI taps are not consumed. */
    private static class AreaSelectCallback implements BaiduMap.OnMapClickListener {
        private final MyBaiduMapView view;

        AreaSelectCallback(MyBaiduMapView view) {
            this.view = view;
        }

        @Override
        public void onMapClick(LatLng latLng) {
            view.baiduMap.hideInfoWindow();
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    }
}
