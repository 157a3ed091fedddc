// Stand-in for the Baidu map SDK, which no registry serves: one leg of a route: where it starts and
// ends, its heading (degrees clockwise from north) and the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class RouteStep {
    RouteNode entrance;
    RouteNode exit;
    int direction;
    List<LatLng> wayPoints;

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public int getDirection() {
        return direction;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
