/*
 * Groups string codes for verification templates, one for each use: logins, anonymous orders by
 * product, registration, feedback and password recovery. These are compile-time constants, so
 * callers that use them must be recompiled if a value changes.
 */
package com.alsaria.hotel.bean;

public class ValidateTemplateId {
    //密码登录校验码
    public static final String LOGIN = "18";

    //快速登录校验码
    public static final String FAST_LOGIN = "19";

    //匿名订单  景点
    public static final String ANONYMOUS_ORDER_TICKET = "2";

    //匿名订单  度假
    public static final String ANONYMOUS_ORDER_HOLIDAY = "6";


    //匿名订单  酒店
    public static final String ANONYMOUS_ORDER_HOTEL = "10";

    //注册校验码
    public static final String REGISTER = "20";

    //意见反馈校验码
    public static final String FEEDBACK = "22";

    //找回密码校验码
    public static final String RECOVER_PASSWORD = "24";


}
