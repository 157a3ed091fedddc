/*
 * Wraps one Baidu MapView. The constructor sets up the my-location layer and zooms in straight
 * away. The other methods move the camera, place markers and info windows, pass in location fixes,
 * and bridge the SDK's listener interfaces to the three small callback interfaces declared at the
 * bottom. Every call goes through the BaiduMap that initMap takes from the view, so initMap must
 * run before anything else, and the constructor makes sure it does. zoomTo centres on the last
 * location saved in LocationStore, so where it lands depends on what that store holds.
 */
package com.tellevio.android.nearby;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;

import java.util.List;

public class BaiduMapUtil {

    private Context context;
    private MapView mapView = null;
    private BaiduMap baiduMap;
    private BitmapDescriptor locationIcon;

    /**
     * Inclusive zoom bounds checked by zoomTo; initMap also uses maxZoom as the starting level.
     */
    private float maxZoom = 21f;
    private float minZoom = 3f;

    public BaiduMapUtil(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        initMap();
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        //地图参数配置
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_location);
        // The my-location layer must be enabled before location data passed to setMyLocation is
        // drawn; FOLLOWING mode makes the camera track each new fix using the custom marker icon.
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;

        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, locationIcon, 0xAAFFFF88, 0xAA00FF00);
        baiduMap.setMyLocationConfigeration(config);

        //缩放级别
        zoomTo(maxZoom);
    }

    /**
     * 缩放到指定级别
     */
    public boolean zoomTo(float zoom) {
        // Only levels from minZoom to maxZoom inclusive are accepted; for example 2.5 returns
        // false and 21 passes.
        if (zoom < minZoom | zoom > maxZoom)
            return false;
        MapStatus ms = baiduMap.getMapStatus();
        // If the map already sits at exactly this level, the call reports success without moving
        // or recentring.
        if (ms.zoom == zoom)
            return true;
        MapStatus.Builder builder = new MapStatus.Builder();
        // The new status is centred on the stored location rather than the current map centre, so
        // a zoom change also jumps the view back to that point.
        LocationInfoModel locationInfo = LocationStore.loadLocation(context);
        LatLng cenpt = new LatLng(locationInfo.latitude, locationInfo.longitude);
        ms = builder.zoom(zoom).target(cenpt).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.animateMapStatus(u);
        return true;
    }

    /**
     * 地图中心移动
     */
    public void centerTo(double latitude, double longitude) {
        // Only the target is set on the builder, and the move is animated.
        MapStatus.Builder builder = new MapStatus.Builder();
        LatLng cenpt = new LatLng(latitude, longitude);
        MapStatus ms = builder.target(cenpt).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(ms);
        baiduMap.animateMapStatus(u);
    }

    /**
     * Only the finish event reaches the caller, once per completed gesture or animation; start and
     * in-progress events are dropped, and a null listener is tolerated.
     */
    public void setMapStatusChangeListener(final OnMapStatusChangeListener mapStatusChangeListener) {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChange(MapStatus arg0) {
            }

            public void onMapStatusChangeFinish(MapStatus arg0) {
                if (mapStatusChangeListener != null)
                    mapStatusChangeListener.onMapStatusChanged(arg0);
            }

            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
            }
        });
    }

    public void setMarkerClickListener(final OnMarkerClickListener onMarkerClickListener) {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker arg0) {
                // With no listener registered, the click is reported as not consumed.
                return onMarkerClickListener == null ? false : onMarkerClickListener.onMarkerClick2(arg0);
            }
        });
    }

    public void setMapClickListener(final OnMapClickListener onMapClickListener) {
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // POI taps are not forwarded to the callback.
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            public void onMapClick(LatLng arg0) {
                onMapClickListener.onMapClick2(arg0);
            }
        });
    }

    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    /**
     * Longitude comes before latitude here, unlike centerTo. The builder maps each to its own
     * field, so callers must pass them in this order.
     */
    public void setMyLocation(float accuracy, float direction, double lng, double lat, int satellitesNum, float speed) {
        MyLocationData locData = new MyLocationData.Builder().accuracy(accuracy).direction(direction).latitude(lat).longitude(lng).satellitesNum(satellitesNum).speed(speed).build();
        baiduMap.setMyLocationData(locData);
    }

    /**
     * Jumps without animation to the smallest bounds containing every given point; a null list
     * leaves the map as it is.
     */
    public void fitBounds(List<LatLng> markers) {
        if (markers != null) {
            LatLngBounds.Builder ba = new LatLngBounds.Builder();
            for (LatLng latLngs : markers) {
                ba.include(latLngs);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(ba.build()));
        }
    }

    public Marker addMarker(LatLng location, BitmapDescriptor icon) {
        // Each marker is drawn at z-index 9, can be dragged, and drops in with an animation when
        // added.
        MarkerOptions ooA = new MarkerOptions().position(location).icon(icon).zIndex(9).draggable(true);
        ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
        // The returned Marker can be kept by the caller to update or remove this overlay later.
        Marker mMarker = (Marker) baiduMap.addOverlay(ooA);
        return mMarker;
    }

    public void showInfoWindow(InfoWindow mInfoWindow) {
        baiduMap.showInfoWindow(mInfoWindow);
    }

    public void clearMap() {
        // Removes all overlays, including every marker added through addMarker.
        baiduMap.clear();
    }

    public interface OnMarkerClickListener {
        public boolean onMarkerClick2(Marker marker);
    }

    public interface OnMapClickListener {
        public void onMapClick2(LatLng arg0);
    }

    public interface OnMapStatusChangeListener {
        public void onMapStatusChanged(MapStatus mapStatus);
    }
}
