/*
 * String constants giving the verification-code template id for each flow. The values are strings,
 * so they must be compared with equals, not ==.
 */
package com.alsaria.resource.other;

/**
 * 验证码模板
 *
 */
public class ValidateTemplateId {
    public static final String LOGIN = "18";
    public static final String FAST_LOGIN = "19";
    public static final String REGISTER = "20";
    public static final String ANONYMOUS_ORDER_HOLIDAY = "6";
    public static final String ANONYMOUS_ORDER_HOTEL = "10";
    public static final String ANONYMOUS_ORDER_TICKET = "2";
    public static final String FEEDBACK = "22";
}
