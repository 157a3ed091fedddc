/*
 * Base order result carrying the user data, the order id and resource-audit information.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.UserInfo;

import java.util.List;

public class ClientOrderBaseVo {
    private static final long serialVersionUID = 2638579716260698707L;
    /**
     * Private with a getter only, and separate from the public userInfo field; the two are not
     * linked here.
     */
    private UserInfo.LoginResultData userRegisterResponse;//用户信息
    public UserInfo.LoginResultData userInfo;
    private String orderId;

    //资源审核标识符
    public boolean resourceAduitFlag;
    //2：门票需要确认
    public List<String> resourcedesc;

    public UserInfo.LoginResultData getUserRegisterResponse() {
        return userRegisterResponse;
    }

    public String getOrderId() {
        return orderId;
    }
}
