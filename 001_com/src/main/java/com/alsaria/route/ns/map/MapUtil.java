/*
 * Wraps a Baidu MapView for the nearby screen. The constructor fetches the BaiduMap and turns on
 * the my-location layer in following mode with a custom icon. It then zooms to the closest level,
 * centred on the stored location. The other methods move the camera, add markers, show info
 * windows and clear overlays. They also pass marker clicks to a single MarkerClickListener, and
 * all of them use the map field that the constructor sets.
 */
package com.alsaria.route.ns.map;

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
import com.baidu.mapapi.model.LatLng;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.route.R;

public class MapUtil {
    private BaiduMap map;
    private MapView mapView;
    private Context context;

    private float minZoom = 3;//最小缩放级别
    private float maxZoom = 21;//最大缩放级别

    public MapUtil(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        initMap();
    }

    private void initMap() {
        map = mapView.getMap();

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.marker_location);
        map.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING,
                true,
                bitmap,
                0xAAFFFF88,
                0xAA00FF00);
        map.setMyLocationConfigeration(configuration);

        // Starts at level 21, centred on the location from LocationStore (see zoomTo).
        zoomTo(maxZoom);
    }

    //-------------------------------  地图缩放  start  ----------------------------------
    //缩放   取值 zoom：3-21
    public boolean zoomTo(float zoom) {
        // Both bounds are inclusive, so 3 and 21 pass while 2.5 or 22 return false without
        // touching the map.
        if (zoom < minZoom | zoom > maxZoom) {
            return false;
        }
        MapStatus oldMapStatus = map.getMapStatus();
        // An exact float match counts as done: nothing is animated and the map is not re-centred.
        if (oldMapStatus.zoom == zoom) {
            return true;
        }
        MapStatus.Builder builder1 = new MapStatus.Builder();
        // The centre is the last stored location, not the current map centre, so every zoom change
        // also moves the camera back to that location.
        LocationInfoModel locationInfoModel = LocationStore.loadLocation(context);
        LatLng center = new LatLng(locationInfoModel.latitude, locationInfoModel.longitude);
        //设置Zoom
        MapStatusUpdate u1 = MapStatusUpdateFactory.newMapStatus(builder1.zoom(zoom).target(center).build());
        map.animateMapStatus(u1);
        return true;
    }
//  ---------------------------------  地图缩放  end  ----------------------------------

    /**
     * 移动到指定位置
     *
     * @param latitude 纬度
     * @param lon      经度
     */
    public void moveTo(double latitude, double lon) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Only the target is set here, and the move is animated rather than a jump.
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder
                .target(new LatLng(latitude, lon)).build());
        map.animateMapStatus(update);
    }

    /**
     * 设置Marker 点击监听
     *
     * @param listener 点击回调
     */
    public void setMarkerClickListener(final MarkerClickListener listener) {
        /**
         * 标记点 点击监听
         */
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // The listener's result goes back to the SDK unchanged; with no listener the click
                // is reported as not handled.
                if (listener != null) {
                    return listener.onMarkerClick3(marker);
                }
                return false;
            }
        });
    }

    /**
     * 添加标注
     *
     * @param target 将要显示的坐标
     * @param icon   图标
     * @return 添加的标注
     */
    public Marker addMarker(LatLng target, BitmapDescriptor icon) {
        MarkerOptions option = new MarkerOptions().position(target)
                .icon(icon).zIndex(9).draggable(true);
        option.animateType(MarkerOptions.MarkerAnimateType.drop);
        // addOverlay returns the generic overlay type, so the cast gives callers a Marker to
        // attach extras, titles and icons to.
        return (Marker) map.addOverlay(option);
    }

    public void showInfoWindow(InfoWindow window) {
        map.showInfoWindow(window);
    }

    /**
     * 清除所有标注
     */
    public void clearMarkers() {
        // BaiduMap.clear removes every overlay on the map, so callers that keep Marker references
        // must drop them too.
        map.clear();
    }

//  -----------------------------  监听回调 start ------------------------------------

    public interface MarkerClickListener {
        /**
         * Returning true tells the map the click was consumed.
         */
        boolean onMarkerClick3(Marker marker);
    }
//  -----------------------------  监听回调 end ------------------------------------
}
