/*
 * Parsed order-track response: a BaseModel whose data list holds one entry per track step, each
 * with date, content, hrel and state strings.
 */
package com.alsaria.mine.order.track.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OrderTrackInfoBean extends BaseModel {

    public List<OrderTrackInfo> data;

    public static class OrderTrackInfo {
        public String date;
        public String content;
        public String hrel;
        public String state;
    }
}
