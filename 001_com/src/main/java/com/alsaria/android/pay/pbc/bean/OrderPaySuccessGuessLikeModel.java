/*
 * Wraps, in the BaseModel response shape, a list of products recommended after payment. Each
 * GuessLikeData carries display text, prices as strings, tag names, a type code and type-specific
 * detail paths. nsDetailUrl starts as "" while the other detail paths start as null, so readers
 * need to check both empty and null.
 */
package com.alsaria.android.pay.pbc.bean;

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
     * This is a static nested class, so it can be built without an outer instance.
     */
    public static class GuessLikeData {
        public String productType;
        public String recBatchId; //埋点
        public String productId;
        public String productName;
        public String topic;
        public String memo;
        public String imageUrl;
        /**
         * Both prices are kept as strings, and nothing here parses them.
         */
        public String marketPrice;
        public String sellPrice;
        public String commentGood;
        public String visitDay;
        public String[] tagNames;

        /**
         * 产品类型(BRANCH:门票，GROUP:跟团游，GROUP_LONG_CYCLE:邮轮，GROUP_FOREIGN:出境，GROUP_LOCAL:当地游
         */
        public String type;
        /**
         * 如果是一日亲子，这个有值，类似 /sports/topic/221
         */
        public String sportsDetailUrl;
        /**
         * 如果是一日亲子，或者夜生活，这个有值，类似 /nightlife/detail/7999
         */
        public String nsDetailUrl = "";
        /**
         * 如果是国内酒店，这个有值 /smarthotel/item/8000
         */
        public String hotelDetailUrl;
        /**
         * 如果是国内交通，这个有值 /flight/search?startCity=上海&endCity=香港
         */
        public String connectsDetailUrl;
        /**
         * 目的地ID
         */
        public String productDestId;
    }
}
