/*
 * Wraps the BaiduMap of one MapView, taken in the constructor, which also switches on the map's
 * my-location layer. The zoom and move calls animate the camera instead of jumping. addMarker puts
 * an icon overlay on the map, and updateLocation feeds a new device fix to the location layer,
 * which can show it because location was enabled up front. Marker taps are passed to the callback
 * given to setMarkerClickCallback.
 */
package com.alsaria.hotel.map;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * The hotel map's handle on one MapView: camera moves and zoom steps, markers, the info bubble,
 * the device location, and marker taps handed to one callback.
 */
public class HotelBaiduMapUtil {

    private final BaiduMap baiduMap;

    public HotelBaiduMapUtil(Context context, MapView mapView) {
        baiduMap = mapView.getMap();
        // Enabling this here, once, is what lets later updateLocation calls appear on the map.
        baiduMap.setMyLocationEnabled(true);
    }

    public void zoomTo(float zoom) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void zoomIn() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    public void moveTo(double latitude, double longitude) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
    }

    public Marker addMarker(LatLng location, BitmapDescriptor icon) {
        // zIndex 9 puts these markers under DrivingRouteOverlay's start and end markers (10) and
        // over its route line (0) when they share a map. The cast holds because MarkerOptions
        // produces a Marker overlay.
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(location).icon(icon).zIndex(9));
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        baiduMap.showInfoWindow(infoWindow);
    }

    public void updateLocation(float radius, float direction, double longitude, double latitude, int satellitesNum, float speed) {
        // The signature takes longitude before latitude, but the builder sets each one by name, so
        // callers must pass them in that order. radius becomes the fix's accuracy.
        baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(radius).direction(direction)
                .latitude(latitude).longitude(longitude).satellitesNum(satellitesNum).speed(speed).build());
    }

    public void setMarkerClickCallback(final MarkerClickCallback callback) {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // With no callback, the tap is reported as not handled (false). Otherwise the
                // callback's answer decides whether the tap is consumed.
                return callback != null && callback.onMarkerClick2(marker);
            }
        });
    }

    public interface MarkerClickCallback {
        boolean onMarkerClick2(Marker marker);
    }
}
