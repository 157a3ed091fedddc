/*
 * Response model holding a list of recommended products; each GuessLikeData keeps its prices, ids
 * and visit day as strings.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;


import java.util.List;

public class OrderPaySuccessGuessLikeModel extends BaseModel {
    /**
     * Null until setData runs; getData returns the stored list itself, not a copy.
     */
    private List<GuessLikeData> data;

    public List<GuessLikeData> getData() {
        return data;
    }

    public void setData(List<GuessLikeData> data) {
        this.data = data;
    }

    public static class GuessLikeData {
        public String productType;
        public String productDestId;
        /**
         * May be null when no tags were set, so check before iterating.
         */
        public String[] tagNames;
        public String productName;
        public String topic;
        public String imageUrl;
        public String type;
        public String marketPrice;
        public String productId;
        public String sellPrice;
        public String memo;
        public String visitDay;
    }
}
