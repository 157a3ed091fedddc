package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Reply of the balance, shells and base pay requests: whether the order is paid in full, and the
 * third-party pay info (result) when one follows.
 */
public class BasePayOrderModel extends BaseModel {
    private PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public static class PayOrderData {
        public boolean payFinished;
        public String result;
    }
}
