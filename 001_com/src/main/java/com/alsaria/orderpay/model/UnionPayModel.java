/*
 * Wraps the UnionPay reply in data: the tn value and a success field that is a string, not a
 * boolean.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 银联 tn
 * */
public class UnionPayModel extends BaseModel {
    private UnionPaySuccess data;

    public UnionPaySuccess getData() {
        return data;
    }

    public void setData(UnionPaySuccess data) {
        this.data = data;
    }

    public class UnionPaySuccess {
        public String tn;
        public String success;
    }
}
