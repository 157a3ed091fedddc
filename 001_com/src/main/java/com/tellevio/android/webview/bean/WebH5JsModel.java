/*
 * Serializable holder of a status, message, target class and method names, parameter and return
 * payloads of type WebH5ReturnModel, and login data.
 */
package com.tellevio.android.webview.bean;

import com.alsaria.resource.user.UserInfo;

import java.io.Serializable;

public class WebH5JsModel implements Serializable {
	public int status;
	public String message;
	public WebH5ReturnModel parameter;
	public String productId;
	public String className;
	public String methodName;
	public String needReturnValue;
	public WebH5ReturnModel returnValue;
	public UserInfo.LoginResultData userInfo;
}
