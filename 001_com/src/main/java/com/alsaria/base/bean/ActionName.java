/*
 * String codes for product kinds, held as text constants so they can be compared directly with
 * string fields.
 */
package com.alsaria.base.bean;

public class ActionName {

    public static final String ANDROID_TICKET = "2";// 门票
    public static final String ANDROID_WIFI = "8";// wifi上网产品
    public static final String ANDROID_ROUTE = "5";// 度假产品
    public static final String ANDROID_HOTEL = "11";// 酒店产品
    public static final String CODE_TRAVEL = "13";
    public static final String TIAN_NIU_PLAN = "14";
}
