package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * The reply to a hotel card payment: the order it paid (data.orderId) or the failure message.
 */
public class HotelPayModel extends BaseModel {

    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData implements Serializable {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
