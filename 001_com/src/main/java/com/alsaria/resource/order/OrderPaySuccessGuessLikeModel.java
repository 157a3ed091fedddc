/*
 * Wraps a list of product recommendation entries in a BaseModel subclass; each GuessLikeData holds
 * an image URL, tag names, prices and identifiers as strings.
 */
package com.alsaria.resource.order;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OrderPaySuccessGuessLikeModel extends BaseModel {
    private List<GuessLikeData> data;
    /**
     * Returns the stored list itself, not a copy, so changes a caller makes affect this model.
     */
    public List<GuessLikeData> getData() {
        return data;
    }
    public void setData(List<GuessLikeData> data) {
        this.data = data;
    }
    public static class GuessLikeData {
        public String imageUrl;
        public String[] tagNames;
        public String topic;
        public String productId;
        public String hotelDetailUrl;
        public String marketPrice;
        public String memo;
        public String sellPrice;
        public String productType;
        public String productName;
        public String type;
        public String visitDay;
        public String productDestId;
    }
}
