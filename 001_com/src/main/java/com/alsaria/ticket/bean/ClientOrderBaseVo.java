/*
 * Carries order data: logged-in user, registration result, order id, resource descriptions and a
 * resource flag.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.UserInfo;

import java.util.List;

/**
 * 订单基类
 */
public class ClientOrderBaseVo {

	private static final long serialVersionUID = 2638579716260698707L;

	/**
	 * 订单登录用户
	 */
	public UserInfo.LoginResultData userInfo;
	/**
	 * 注册返回信息
	 */
	private UserInfo.LoginResultData userRegisterResponse;
	/**
	 * 订单ID
	 */
	private String orderId;
	public List<String> resourcedesc;

	public boolean resourceAduitFlag;

	/**
	 * The only way to read the registration result, which is private with no setter here.
	 */
	public UserInfo.LoginResultData getUserRegisterResponse(){
		return userRegisterResponse;
	}

	public String getOrderId() {
		return orderId;
	}

}
