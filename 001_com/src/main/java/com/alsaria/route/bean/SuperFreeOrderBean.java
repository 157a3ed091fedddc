/*
 * Wraps the id of a created order in the data field of a BaseModel.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class SuperFreeOrderBean extends BaseModel {

    public SuperFreeOrderData data;

    public static class SuperFreeOrderData {
        public String orderId;
    }
}
