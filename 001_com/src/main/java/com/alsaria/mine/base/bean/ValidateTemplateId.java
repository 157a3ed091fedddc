package com.alsaria.mine.base.bean;

/**
 * 验证码模板ID
 */
public class ValidateTemplateId {

	/**
	 * 2 --- 国内门票
     */
	public static final String ANONYMOUS_ORDER_TICKET = "2";

	/**
	 * 6 --- 国内度假
     */
	public static final String ANONYMOUS_ORDER_HOLIDAY = "6";

	/**
	 * 10 --- 酒店特惠
     */
	public static final String ANONYMOUS_ORDER_HOTEL = "10";


	/**
	 * 18 --- 登录（非快速登录）
	 */
	public static final String  LOGIN = "18";

	/**
	 * 19 --- 登录（快速登录）
     */
	public static final String  FAST_LOGIN= "19";

    /**
     * 20 --- 注册
     */
    public static final String REGISTER = "20";

	/**
	 * 22 --- 意见反馈
	 */
	public static final String FEEDBACK = "22";

    /**
     * 24 --- 找回登录密码
      */
    public static final String RECOVER_PASSWORD = "24";

}
