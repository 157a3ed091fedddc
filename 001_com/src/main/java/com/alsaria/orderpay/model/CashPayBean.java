/*
 * Holds the cash payment result: a success flag and a message in data.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class CashPayBean extends BaseModel {
    public CashPayData data;
    public class CashPayData {
        public boolean success;
        public String msg;
    }
}
