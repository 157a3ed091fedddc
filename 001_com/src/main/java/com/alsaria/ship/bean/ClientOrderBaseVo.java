/*
 * Order result holding the order id, the login data of a newly registered user, a user record, a
 * resource-confirmation flag and its descriptions. orderId and the registered-user data are
 * private with getters only, while the other fields are public.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.UserInfo;

import java.util.List;

/**
 * 线路订单
 */
public class ClientOrderBaseVo {
    private static final long serialVersionUID = 2638579716260698707L;
    // 新注册用户
    private UserInfo.LoginResultData userRegisterResponse;
    //是否是资源确认单(客人自订自游时)
    public boolean resourceAduitFlag;
    //前台显示的新出确认单的时间点
    public List<String> resourcedesc;
    //主键 订单id
    private String orderId;
    //userInfo
    public UserInfo.LoginResultData userInfo;

    public UserInfo.LoginResultData getUserRegisterResponse(){
        return userRegisterResponse;
    }

    public String getOrderId() {
        return orderId;

    }
}
