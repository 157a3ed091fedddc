/*
 * String constants naming template ids for login, registration, feedback, password recovery and
 * anonymous orders. They are strings, so compare them with equals, not ==.
 */
package com.alsaria.ticket.bean;

public class ValidateTemplateId {
	/** 快速登录 */
	public static final String FAST_LOGIN = "19";
	/** 登录 */
	public static final String LOGIN = "18";
	/** 注册 */
	public static final String REGISTER = "20";
	/** 反馈 */
	public static final String FEEDBACK = "22";
	/** 找回密码 */
	public static final String RECOVER_PASSWORD = "24";

	public static final String ANONYMOUS_ORDER_HOLIDAY = "6";

	/** 门票 */
	public static final String ANONYMOUS_ORDER_TICKET = "2";

	/** 酒店 */
	public static final String ANONYMOUS_ORDER_HOTEL = "10";


}
