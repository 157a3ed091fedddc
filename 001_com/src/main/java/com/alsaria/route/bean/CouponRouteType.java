/*
 * Holds three string constants that name coupon route types.
 */
package com.alsaria.route.bean;

public class CouponRouteType {
    public static final String ROUTE = "ROUTE";
    public static final String LVF = "LVF";
    public static final String LVFHOTEL = "LVFHOTEL";
}
