/*
 * Wraps a list of recommended products in a BaseModel response. getData returns the held list
 * itself, which is null until setData is called.
 */
package com.alsaria.resource.other;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 猜你喜欢model
 */
public class OrderPaySuccessGuessLikeModel extends BaseModel {
    private List<GuessLikeData> data;

    public List<GuessLikeData> getData() {
        return data;
    }

    public void setData(List<GuessLikeData> data) {
        this.data = data;
    }

    /**
     * Every field is a String except tagNames, so prices arrive as text and must be parsed by
     * callers.
     */
    public static class GuessLikeData {
        public String productDestId;
        public String marketPrice;
        public String sellPrice;
        public String productName;
        public String topic;
        public String imageUrl;
        public String productId;
        public String visitDay;
        public String[] tagNames;
        public String memo;
        public String productType;
        public String type;
        public String hotelDetailUrl;
    }
}
