/*
 * String template ids, one constant for each verification purpose, such as order lookup, login,
 * registration, password reset and feedback.
 */
package com.alsaria.account.login.model;

public class ValidateTemplateId {
    public static final String ANONYMOUS_ORDER_TICKET = "2";// 门票匿名订单追单
    public static final String ANONYMOUS_ORDER_HOLIDAY = "6";// 跟团游匿名订单追单
    public static final String ANONYMOUS_ORDER_HOTEL = "10";// 酒店匿名订单追单
    public static final String LOGIN = "18";// 登录
    public static final String FAST_LOGIN = "19";// 快速登录
    public static final String REGISTER = "20";// 注册
    public static final String RECOVER_PASSWORD = "24";// 重置密码
    /**
     * This shares "24" with RECOVER_PASSWORD, so comparing an id against either constant matches
     * both purposes.
     */
    public static final String CANCELLATION = "24";// 注销账户
    public static final String FEEDBACK = "22";// 意见反馈

}
