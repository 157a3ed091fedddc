/*
 * Response model that extends BaseModel. Its payload is a list of GuessLikeData product records.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class OrderPaySuccessGuessLikeModel extends BaseModel {
    private List<GuessLikeData> data;

    public List<GuessLikeData> getData() {
        return data;
    }

    public void setData(List<GuessLikeData> data) {
        this.data = data;
    }

    /**
     * Unlike most records in this package, this one does not implement Serializable. Its prices
     * are strings.
     */
    public static class GuessLikeData {
        public String imageUrl;
        public String productId;
        public String productName;
        public String topic;
        public String memo;
        public String productType;
        public String productDestId;
        public String sellPrice;
        public String marketPrice;
        public String visitDay;
        public String type;
        /**
         * tagNames is an array and may be null when no tags were given, so check it before reading
         * its length.
         */
        public String[] tagNames;
        public String hotelDetailUrl;
        public String nsDetailUrl;
    }

}
