// Stand-in for the Baidu map SDK, which no registry serves: a planned route: its ends, length
// (metres), time (seconds) and steps.
package com.baidu.mapapi.search.route;

import java.util.List;

public class RouteLine<T> {
    RouteNode starting;
    RouteNode terminal;
    int distance;
    int duration;
    List<T> steps;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
