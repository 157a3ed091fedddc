// Stand-in for the Baidu map SDK, which no registry serves: the route planner. With no road data
// and no network, it plans the direct line from start to end as one step: its length is the
// great-circle distance and its time that length at an average speed (driving 30 km/h, walking 4.5
// km/h). The answer comes on the main thread after the call returns, as the service's would.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private static final double DRIVING_METERS_PER_SECOND = 30000 / 3600.0;
    private static final double WALKING_METERS_PER_SECOND = 4500 / 3600.0;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        if (plan(line, new DrivingRouteLine.DrivingStep(), option.from, option.to, DRIVING_METERS_PER_SECOND)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        WalkingRouteLine line = new WalkingRouteLine();
        if (plan(line, new WalkingRouteLine.WalkingStep(), option.from, option.to, WALKING_METERS_PER_SECOND)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    private static <T extends RouteStep> boolean plan(RouteLine<T> line, T step, PlanNode from, PlanNode to,
            double metersPerSecond) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return false;
        }
        LatLng start = from.location;
        LatLng end = to.location;
        double meters = CityTable.distance(start, end);
        step.entrance = new RouteNode(start);
        step.exit = new RouteNode(end);
        step.direction = bearing(start, end);
        step.wayPoints = new ArrayList<>();
        step.wayPoints.add(start);
        step.wayPoints.add(end);
        line.starting = new RouteNode(start);
        line.terminal = new RouteNode(end);
        line.distance = (int) Math.round(meters);
        line.duration = (int) Math.round(meters / metersPerSecond);
        List<T> steps = new ArrayList<>();
        steps.add(step);
        line.steps = steps;
        return true;
    }

    /** Initial heading from a to b, in whole degrees clockwise from north. */
    private static int bearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    public void destroy() {
        listener = null;
    }
}
