/*
 * Wraps one FlowerChantInfoBean behind getData and setData in a BaseModel subclass.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 花呗信息
 */
public class FlowerChantInfoData extends BaseModel {

    /**
     * 花呗分期付款总金额信息
     */
    private FlowerChantInfoBean data;


    /**
     * Returns null until setData assigns a bean.
     */
    public FlowerChantInfoBean getData() {
        return data;
    }

    public void setData(FlowerChantInfoBean data) {
        this.data = data;
    }

}
