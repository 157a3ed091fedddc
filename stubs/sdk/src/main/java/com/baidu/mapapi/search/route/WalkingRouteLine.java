// Stand-in for the Baidu map SDK, which no registry serves: a planned walking route.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
    }
}
