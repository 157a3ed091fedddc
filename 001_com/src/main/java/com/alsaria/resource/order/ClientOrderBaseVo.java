/*
 * Order response data: orderId and userRegisterResponse are private with getters only, while
 * resource descriptions, an audit flag and userInfo are public fields.
 */
package com.alsaria.resource.order;

import com.alsaria.resource.user.UserInfo;

import java.io.Serializable;
import java.util.List;

public class ClientOrderBaseVo implements Serializable {
	private static final long serialVersionUID = 2638579716260698707L;
	public List<String> resourcedesc;
	public boolean resourceAduitFlag;
	private UserInfo.LoginResultData userRegisterResponse;
	private String orderId;
	public UserInfo.LoginResultData userInfo;

	public UserInfo.LoginResultData getUserRegisterResponse() {
		return userRegisterResponse;
	}

	public String getOrderId() {
		return orderId;
	}
}
