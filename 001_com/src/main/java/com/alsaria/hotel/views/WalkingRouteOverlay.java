/*
 * Turns a Baidu walking route into map overlays and handles taps on them. After setRoute supplies
 * the route, buildOverlayOptions builds step-node markers, start and end markers and one polyline.
 * The inherited overlays list is what onMarkerClick, onPolylineClick and setFocused search to
 * match tapped objects. Node markers carry their step's index in a Bundle, which onMarkerClick
 * passes on to onRouteNodeClick. Icons and line color come from overridable getters, and a null or
 * 0 result from them selects the built-in defaults.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.hotel.R;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay extends MapOverlayManager {
    /**
     * Null until setRoute is called; buildOverlayOptions then returns null and nothing is built.
     */
    private WalkingRouteLine route = null;
    private Context context;
    boolean focused = false;
    /**
     * 构造函数
     *
     * @param baiduMap 百度地图对象
     */
    public WalkingRouteOverlay(BaiduMap baiduMap , Context context) {
        super(baiduMap);
        this.context = context;
    }

    /**
     * 设置起终点图标
     */
    public BitmapDescriptor getStartIcon() {
        // Null makes buildOverlayOptions fall back to R.drawable.navigation_start; a subclass
        // overrides this to supply its own start icon.
        return null;
    }

    public BitmapDescriptor getEndIcon() {
        // Null makes buildOverlayOptions fall back to R.drawable.navigation_end.
        return null;
    }

    /**
     * 返回0时使用默认颜色
     */
    public int getLineColor(){
        // A nonzero value is used as is; 0 selects Color.argb(178, 0, 78, 255), a blue at about
        // 70% opacity (178/255).
        return 0;
    }

    /**
     * 构建节点、起终点及路线的覆盖物
     */
    @Override
    public final List<OverlayOptions> buildOverlayOptions() {
        // Without a route the result is null rather than an empty list, so callers must handle
        // null.
        if (route == null) {
            return null;
        }

        List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
        if (route.getAllStep() != null && route.getAllStep().size() > 0) {

            // One node marker per step at its entrance, rotated by 360 minus the step direction
            // and drawn at zIndex 10 above the route line at zIndex 0. The Bundle's "index" tells
            // onMarkerClick which step was tapped.
            for (WalkingRouteLine.WalkingStep step : route.getAllStep()) {
                Bundle b = new Bundle();
                // indexOf returns the first equal element, so for distinct steps this equals the
                // loop position.
                b.putInt("index",
                        route.getAllStep().indexOf(step));

                if (step.getEntrance() != null) {
                    overlays.add((new MarkerOptions())
                            .position(step.getEntrance().getLocation()).anchor(0.5f, 0.5f).zIndex(10)
                            .rotate((360 - step.getDirection())).extraInfo(b)
                            .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_line_node.png")));
                }
                // Only the last step also gets a marker at its exit, which closes the chain of
                // nodes at the route's end. That marker has no Bundle, so tapping it calls
                // nothing.
                if (route.getAllStep().indexOf(step) == route.getAllStep().size()-1 && step.getExit() != null) {
                    overlays.add((new MarkerOptions())
                            .position(step.getExit().getLocation()).anchor(0.5f, 0.5f).zIndex(10)
                            .icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_line_node.png")));
                }
            }
        }
        //起点
        if (route.getStarting() != null) {
            // The start and end markers carry no extra info either, so onMarkerClick ignores taps
            // on them.
            overlays.add((new MarkerOptions())
                    .position(route.getStarting().getLocation())
                    .icon(getStartIcon() != null?getStartIcon():BitmapDescriptorFactory.fromResource(R.drawable.navigation_start)).zIndex(10));
        }
        //终点
        if (route.getTerminal() != null) {
            overlays.add((new MarkerOptions())
                    .position(route.getTerminal().getLocation())
                    .icon(getEndIcon() != null?getEndIcon():BitmapDescriptorFactory.fromResource(R.drawable.navigation_end)).zIndex(10));
        }
        //道路
        if (route.getAllStep() != null && route.getAllStep().size() > 0) {
            List<WalkingRouteLine.WalkingStep> walkingSteps = route.getAllStep();
            int stepNum = walkingSteps.size();

            List<LatLng> points = new ArrayList<LatLng>();
            ArrayList<Integer> indexs = new ArrayList<Integer>();
            // Joins every step's way points into one list: each step but the last drops its final
            // point, and the last step keeps all of its points. Example: steps with 3, 4 and 2
            // points give 2 + 3 + 2 = 7 points.
            for (int j = 0; j < stepNum; j++) {
                if(j == stepNum -1){
                    points.addAll(walkingSteps.get(j).getWayPoints());
                }else{
                    points.addAll(walkingSteps.get(j).getWayPoints().subList(0, walkingSteps.get(j).getWayPoints().size()-1));
                }
                walkingSteps.get(j).getWayPoints().size();
            }

            //路虚实线
            boolean dashedLine = indexs.size() > 0;

            // Width 7 at zIndex 0 keeps the node and end markers (zIndex 10) drawn on top. The
            // custom texture list is attached only when dashedLine is true.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .points(points)
                    .textureIndex(indexs)
                    .width(7)
                    .dottedLine(dashedLine)
                    .focus(true)
                    .color(getLineColor()!=0?getLineColor():Color.argb(178, 0, 78, 255))
                    .zIndex(0);
            if(dashedLine){
                polylineOptions.customTextureList(getCustomTextureList());
            }

            overlays.add(polylineOptions);
        }
        return overlays;
    }

    /**
     * 覆写此方法以改变默认点击行为
     *
     * @param i 被点击的step在
     *          {@link WalkingRouteLine#getAllStep()}
     *          中的索引
     * @return 是否处理了该点击事件
     */
    public boolean onRouteNodeClick(int i) {
        // Logs only when step i exists and always returns false. Here i comes from the tapped
        // marker's "index" extra, and a subclass overrides this method to react to node taps.
        if (route.getAllStep() != null
                && route.getAllStep().get(i) != null) {
            AppLogger.logInfoWithTag("baidumapsdk","DrivingRouteOverlay onRouteNodeClick");
        }
        return false;
    }

    /**
     * 设置路线数据。
     *
     * @param route 路线数据
     */
    public void setRoute(WalkingRouteLine route) {
        // Only stores the route; nothing changes on the map until buildOverlayOptions runs again.
        this.route = route;
    }

    public List<BitmapDescriptor> getCustomTextureList(){
        // Builds a new list on every call, with five asset textures in fixed order: blue, green,
        // yellow and red arrows, then nofocus.
        ArrayList<BitmapDescriptor> list = new ArrayList<BitmapDescriptor>();
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
        list.add(BitmapDescriptorFactory.fromAsset("Icon_road_nofocus.png"));
        return list;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        // Matches the tapped marker against this overlay's own objects; only node markers with the
        // "index" extra reach onRouteNodeClick. The method returns true even for markers that
        // belong elsewhere, so every tap is reported as handled.
        for (Overlay mMarker : overlays) {
            if (mMarker instanceof Marker && mMarker.equals(marker)) {
                if (marker.getExtraInfo() != null) {
                    onRouteNodeClick(marker.getExtraInfo().getInt("index"));
                }
            }
        }
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Focus turns on when the tapped line belongs to this overlay and turns off otherwise, so
        // tapping some other polyline unfocuses this route.
        boolean found = false;
        for (Overlay mPolyline : overlays) {
            if (mPolyline instanceof Polyline && mPolyline.equals(polyline)) {
                found = true;
                break;
            }
        }
        setFocused(found);
        return true;
    }

    public void setFocused(boolean focused){
        this.focused = focused;
        // Only the first Polyline in overlays is updated, since buildOverlayOptions adds a
        // single polyline.
        for (Overlay mPolyline : overlays) {
            if (mPolyline instanceof Polyline) {
                ((Polyline) mPolyline).setFocus(focused);
                break;
            }
        }
    }

}
