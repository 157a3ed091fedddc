/*
 * Holds the password state payload: a status string, a mobile number, a fail count, a lock time
 * and a boolean flag.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 是否锁住
 */
public class DecidePassBean extends BaseModel {

    public DecidePassData data;

    public class DecidePassData {
        public String status;
        public String mobileNumber;
        public long failCount;
        public long lockTime;
        public boolean bool;
    }



}
