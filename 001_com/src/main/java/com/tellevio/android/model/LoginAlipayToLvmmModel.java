/*
 * BaseModel whose data field holds an AlipayData with accessToken, lvsessionid and refreshToken
 * strings, each exposed by a getter and setter.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class LoginAlipayToLvmmModel extends BaseModel {
    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public void setData(AlipayData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing instance, as in
     * outer.new AlipayData().
     */
    public class AlipayData {
        private String accessToken;
        private String lvsessionid;
        private String refreshToken;
        
        public String getAccessToken() {
            return accessToken;
        }
        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }
        public String getLvsessionid() {
            return lvsessionid;
        }
        public void setLvsessionid(String lvsessionid) {
            this.lvsessionid = lvsessionid;
        }
        public String getRefreshToken() {
            return refreshToken;
        }
        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }
    }
}
