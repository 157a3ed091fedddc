/*
 * Defines string constants for the product types a coupon applies to. Callers compare against
 * these exact values.
 */
package com.tellevio.android.holiday.model;

/**
 * 
 * <优惠券 使用的产品类型>
 * 
 *
 */
public class CouponRouteType {
	
	/***
	 * 跟团游类型
	 */
	public static final String ROUTE = "ROUTE";
	/***
	 * 机票加酒店类型
	 */
	public static final String LVF = "LVF";
	
	public static final String LVFHOTEL = "LVFHOTEL";
}
