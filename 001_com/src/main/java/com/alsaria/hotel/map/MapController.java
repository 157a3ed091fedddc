/*
 * Wraps the map of a Baidu MapView. Construction enables the my-location layer in following mode
 * with a custom icon and animates to maximum zoom, centered on the location saved in
 * LocationStore. Callers can then move the camera, zoom within 3 to 21, push location fixes with
 * updateLocation, add drop-animated markers and info windows, and route marker taps to a
 * MarkerClickCallback. Every method works on the BaiduMap fetched in initMap.
 */
package com.alsaria.hotel.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.hotel.R;

/**
 * 地图封装类
 */
public class MapController {

    private Context context;
    private MapView mapView = null;
    private BaiduMap baiduMap;

    private BitmapDescriptor markerIcon;

    /**
     * zoomTo rejects any value outside minZoom to maxZoom.
     */
    private float maxZoom = (float) 21.0;    //地图允许的最大zoom值
    private float minZoom = (float) 3.0;

    public MapController(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;

        initMap();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_location);

        baiduMap.setMyLocationEnabled(true);
        // FOLLOWING keeps the view on the location fix, markerIcon is drawn at that point, and the
        // last two ARGB values color the accuracy circle.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, markerIcon, 0xAAFFFF88, 0xAA00FF00);
        baiduMap.setMyLocationConfigeration(configuration);

        // The first zoom also recenters on the saved location, so LocationStore must already hold
        // a location at construction time.
        zoomTo(maxZoom);
    }

    public boolean zoomTo(float zoom) {
        // Both comparisons are always evaluated, but the result is the same as with ||: 2.5
        // returns false and leaves the map unchanged, while 15 passes.
        if (zoom < minZoom | zoom > maxZoom)
            return false;

        // A zoom equal to the current one changes nothing but still returns true. Any other zoom
        // also recenters the map on the saved location rather than keeping the current center.
        if (baiduMap.getMapStatus().zoom != zoom) {
            MapStatus.Builder builder = new MapStatus.Builder();
            LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
            LatLng locationLatLng = new LatLng(locationInfoModel.latitude, locationInfoModel.longitude);
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(builder.zoom(zoom).target(locationLatLng).build());
            baiduMap.animateMapStatus(mapStatus);
        }

        return true;
    }

    /**
     * 地图缩小
     */
    public void zoomOut() {
        // Steps one zoom level and applies it at once without animation. Unlike zoomTo, it does
        // not check minZoom or maxZoom.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomOut();
        baiduMap.setMapStatus(mapStatus);
    }

    /**
     * 地图放大
     */
    public void zoomIn() {
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomIn();
        baiduMap.setMapStatus(mapStatus);
    }

    public void moveTo(double lat, double lng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the target is set on the builder, and the map animates its center to the given
        // point.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(builder.target(new LatLng(lat, lng)).build());
        baiduMap.animateMapStatus(mapStatus);
    }

    /**
     * 覆盖物点击事件
     */
    public void setMarkerClickCallback(final MarkerClickCallback callback) {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Marker taps are forwarded to the callback, whose result is returned to the map.
                // When no callback is set, the tap returns false.
                if (callback != null)
                    return callback.onMarkerClick2(marker);
                else
                    return false;
            }
        });
    }

    /**
     * 定位
     */
    public void updateLocation(float accuracy, float direction, double longitude, double latitude, int satellitesNum, float speed) {
        MyLocationData locationData = null;

        // Packs one location fix for the my-location layer. Note that the parameters arrive as
        // longitude before latitude, while the builder is fed latitude first.
        locationData = new MyLocationData.Builder()
                .accuracy(accuracy)
                .direction(direction)
                .latitude(latitude)
                .longitude(longitude)
                .satellitesNum(satellitesNum)
                .speed(speed)
                .build();

        //设置定位数据
        baiduMap.setMyLocationData(locationData);
    }

    public Marker addMarker(LatLng latLng, BitmapDescriptor icon) {

        BitmapDescriptor bd = icon;
        // Markers are draggable and drawn at zIndex 16 with a drop animation. The returned Marker
        // lets the caller update or remove it later.
        MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bd).zIndex(16)
                .draggable(true);

        ooA.animateType(MarkerOptions.MarkerAnimateType.drop);

        Marker mMarker = (Marker) (baiduMap.addOverlay(ooA));
        return mMarker;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        baiduMap.showInfoWindow(infoWindow);
    }

    public interface MarkerClickCallback {
        boolean onMarkerClick2(Marker marker);
    }
}
