/*
 * Wraps an order as the data payload of a BaseModel, the same order type the resource audit page
 * reads from its arguments.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

public class BookOrderVSTDetailResponse extends BaseModel {
    private RopBaseOrderResponse data;

    public RopBaseOrderResponse getData() {
        return data;
    }

    public void setData(RopBaseOrderResponse data) {
        this.data = data;
    }
}
