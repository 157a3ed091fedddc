/*
 * A response model whose data payload carries only a trip id string.
 */
package com.alsaria.travelnote.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class NoteSynchronizeResponse extends BaseModel {

    public TripIdBean data;

    public static class TripIdBean {

        public String tripid;
    }
}
