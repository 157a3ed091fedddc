/*
 * Response model for a seat lock whose nested Data carries lock seat info and a lock seat token as
 * strings. There is no setter for data, and it stays null until filled, so callers of getData must
 * handle null.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class FlightLockModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        private String lockSeatInfo;
        private String lockSeatToken;

        public String getLockSeatInfo() {
            return lockSeatInfo;
        }

        public void setLockSeatInfo(String lockSeatInfo) {
            this.lockSeatInfo = lockSeatInfo;
        }

        public String getLockSeatToken() {
            return lockSeatToken;
        }

        public void setLockSeatToken(String lockSeatToken) {
            this.lockSeatToken = lockSeatToken;
        }
    }
}
