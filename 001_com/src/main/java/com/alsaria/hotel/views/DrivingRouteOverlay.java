/*
 * Turns one DrivingRouteLine into overlay options for MapOverlayManager: a start marker, an end
 * marker and one polyline joining the way points of every step, in step order. Until setRoute
 * supplies a route, buildOverlayOptions returns null. This overlay consumes no taps on its markers
 * or its line.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.alsaria.hotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay for one driving route: start and end markers and one line through the way points of all
 * its steps, built from the route passed to setRoute.
 */
public class DrivingRouteOverlay extends MapOverlayManager {
    private DrivingRouteLine route = null;

    public DrivingRouteOverlay(BaiduMap baiduMap, Context context) {
        super(baiduMap);
    }

    public void setRoute(DrivingRouteLine route) {
        this.route = route;
    }

    @Override
    public List<OverlayOptions> buildOverlayOptions() {
        if (route == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (route.getStarting() != null) {
            // Start and end markers use zIndex 10, which draws them above the route line at 0.
            // Each one is added only if the route has that end.
            options.add(new MarkerOptions().position(route.getStarting().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_start)).zIndex(10));
        }
        if (route.getTerminal() != null) {
            options.add(new MarkerOptions().position(route.getTerminal().getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_end)).zIndex(10));
        }
        // Way points from all steps are flattened into one list in order. A step with no way
        // points is skipped, so the line runs straight from the previous step's last point to the
        // next step's first point.
        List<LatLng> points = new ArrayList<LatLng>();
        if (route.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : route.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // A polyline needs at least two points. For example, a route whose steps give only one way
        // point returns just the markers.
        if (points.size() >= 2) {
            // The line is 7 wide, in blue at alpha 178 of 255 (about 70% opaque).
            options.add(new PolylineOptions().points(points).width(7).color(Color.argb(178, 0, 78, 255)).zIndex(0));
        }
        return options;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves taps on the route's markers unconsumed by this overlay.
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Taps on the route line are likewise not consumed.
        return false;
    }
}
