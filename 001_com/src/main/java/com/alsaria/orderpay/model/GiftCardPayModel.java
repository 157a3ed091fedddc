/*
 * Holds the gift card payment result; unlike the other payloads here, its nested class is static.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class GiftCardPayModel extends BaseModel {

    public GiftCardPayResponse data;

    public static class GiftCardPayResponse {
        public boolean orderStatus ;
    }


}
