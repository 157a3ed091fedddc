/*
 * Extends BaseModel with a data payload carrying a single lvsessionid session string.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 匿名订单登录SessionBean
 */
public class SessionBean extends BaseModel {
    public Session data;

    public static class Session{
        public String lvsessionid;
    }
}
