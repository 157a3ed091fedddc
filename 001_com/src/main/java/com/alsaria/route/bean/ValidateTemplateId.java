/*
 * Constant string ids, one for each purpose named in the comments: login, fast login, register,
 * feedback, password recovery, and anonymous ticket, hotel and holiday orders.
 */
package com.alsaria.route.bean;

public class ValidateTemplateId {

	/**
	 * 登陆
	 */
	public static final String LOGIN = "18";

	/**
	 * 快速登陆
	 */
	public static final String FAST_LOGIN = "19";
	/**
	 * 注册
	 */
	public static final String REGISTER= "20";


	/**
	 * 意见反馈
	 */
	public static final String FEEDBACK = "22";

	/**
	 * 取回密码
	 */
	public static final String RECOVER_PASSWORD = "24";

	/**
	 * 匿名下单-门票
	 */
	public static final String ANONYMOUS_ORDER_TICKET = "2";

	/**
	 * 匿名下单-酒店
	 */
	public static final String ANONYMOUS_ORDER_HOTEL = "10";

	/**
	 * 匿名下单-度假
	 */
	public static final String ANONYMOUS_ORDER_HOLIDAY = "6";
}
