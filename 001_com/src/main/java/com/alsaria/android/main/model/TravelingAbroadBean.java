/*
 * Nested data holders for recommendation and search results. One DatasBean shape is reused in
 * three places: the top-level datas list, HotelDatasBean.recommendList, and
 * TravelHotelInfos.datas. Almost every field is a String, including prices and coordinates;
 * productId and the flags are the exceptions.
 */
package com.alsaria.android.main.model;

import java.util.ArrayList;
import java.util.List;

public class TravelingAbroadBean {

    public String code;
    public HotelDatasBean data;
    public String currentPage;
    public String nextPage;
    public String version;
    public List<DatasBean> datas;


    /**
     * One page of recommendations: hasNext, a batch id, and the recommended items.
     */
    public static class HotelDatasBean {
        public boolean hasNext;
        public String recBatchId;
        public List<DatasBean> recommendList;
    }

    /**
     * productId is an int here, while HotelSuit stores its productId as a String.
     */
    public static class DatasBean {
        public String toProductType;
        public int productId;
        public String productName;
        public boolean recommend;
        public String applauseRate;
        public String commentGood;
        public String images;
        public String url;
        public String level;
        public String cashBack;
        public boolean hasBuyPresent;
        public String distanceStr;
        public String districtName;
        public String provinceName;
        public boolean todayOrderableFlag;
        public boolean promotionFlag;
        public String type;
        public String content;
        public String price;
        public String destId;
        public String distance;
        public String city;
        public String cityName;
        public String keyword;
        public String departure;
        public String productLabel;
        /**
         * Starts as an empty list, so it is non-null unless something assigns null.
         */
        public List<String> tagNames = new ArrayList<>();
        public String imageUrl;
        public String marketPrice;
        public String star;
        public String title;
        public String search_type;
        public String name;
        public String sellPrice;
        public String virtualSaleQuantity;
        public String salesLabel;
        public String stationId;
        public boolean orderTodayAble;
        public String firstDestName;

        public boolean forPhone;

        public String googleLongitude;
        public String googleLatitude;
        public NearbyHotel nearbyHotel;
        public String checkInInfo;
        public String hotelDetailUrl;
        public List<String> subjectNames;

        /**
         * Pairs one user comment with one suggested room or package. Either part may be null.
         */
        public static class NearbyHotel {
            public UserComment userCommentVO;
            public HotelSuit hotelSuit;

            public static class UserComment {
                public String content;
                public String userName;
                public String userId;
            }

            public static class HotelSuit {
                public String categoryName;
                public String productName;
                public String productId;
                public String imageUrl;
                public String sellPrice;
                public String h5DetailUrl;
            }
        }
    }
}
