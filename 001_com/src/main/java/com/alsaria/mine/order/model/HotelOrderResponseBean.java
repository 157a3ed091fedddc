/*
 * Wraps a RopBaseOrderResponse from the payment package as the hotel order payload, reachable
 * through getData and setData.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

import java.io.Serializable;

/**
 * 描述：酒店订单管理bean
 * <p/>
 */

public class HotelOrderResponseBean extends BaseModel implements Serializable{

    /**
     * 后端返回的酒店详情
     */
    private RopBaseOrderResponse data;


    /**
     * Returns the stored reference without copying, or null if it was never assigned.
     */
    public RopBaseOrderResponse getData() {
        return data;
    }

    public void setData(RopBaseOrderResponse data) {
        this.data = data;
    }
}
