/*
 * Carries the parsed reply of the points-mall free-login request: a flag and a URL held in a
 * nested Serializable Data object.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 兑吧免登录地址（接口 api.com.duiba.nologin.url）：need 为可以网页登录兑吧，url 为带登录信息的积分商城地址。
 */
public class DuibaFreeLoginModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the reply has no data object, so callers must check getData() before reading
     * need or url.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean need;
        private String url;

        public boolean isNeed() {
            return need;
        }

        public String getUrl() {
            return url;
        }
    }
}
