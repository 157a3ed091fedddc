package com.alsaria.base.route;

import com.alsaria.route.common.HolidayUtils;

/**
 * Kind of a holiday route by its route type: domestic (INBOUNDLINE), abroad (OUTBOUNDLINE) or
 * nearby group tour (AROUNDLINE).
 */
public class RouteTypeChecker {

    public static boolean isAroundLine(String routeType) {
        return HolidayUtils.isAroundLine(routeType);
    }

    public static boolean isInboundLine(String routeType) {
        return HolidayUtils.isInboundLine(routeType);
    }

    public static boolean isOutboundLine(String routeType) {
        return HolidayUtils.isOutboundLine(routeType);
    }

    public static boolean isDomestic(String routeType) {
        return isInboundLine(routeType);
    }

    public static boolean isAbroad(String routeType) {
        return isOutboundLine(routeType);
    }

    /** A route abroad, where travellers go on a passport. */
    public static boolean isValid(String routeType) {
        return isOutboundLine(routeType);
    }
}
