/*
 * Serializable message that holds class and method names, a WebH5ReturnModel both as parameter and
 * as return value, and a callback id. It also holds login data, an int status that reads 0 until
 * set, a message and a product id.
 */
package com.alsaria.android.hybrid.bean;

import com.alsaria.android.foundation.bean.UserInfo;

import java.io.Serializable;

public class WebH5JsModel implements Serializable {

    public String className;
    public String methodName;
    public WebH5ReturnModel parameter;

    public String needReturnValue;
    public WebH5ReturnModel returnValue;

    public String callbackId;
    //app给web端传递参数
    public UserInfo.LoginResultData userInfo;
    /**
     * 登录是否成功，如果失败则返回失败信息
     */
    public int status;
    //	登录失败时返回的信息
    public String message;

    public String productId;
}
