/*
 * Plain data holder for a paged response of travelling-abroad items, with no logic. The outer
 * class carries code, page markers and version as strings, plus the list of DatasBean items.
 * RopTicketSearchBean keeps one DatasBean through getDatasBean and setDatasBean.
 */
package com.alsaria.android.nearby.ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * des: TravelingAbroadBean
 */
public class TravelingAbroadBean {

        public String code;
        public String currentPage;
        public String nextPage;
        public String version;
        /**
         * Null until it is assigned, unlike the tag list inside each item.
         */
        public List<DatasBean> datas;
        public static class DatasBean {
            public String city;
            public String cityName;
            public String commentGood;
            public String content;
            public String images;
            public String departure;
            public String distanceStr;
            public String provinceName;
            public String stationId;
            public String productLabel;
            public String price;
            public String marketPrice;
            public String hotelDetailUrl;
            public String checkInInfo;
            public String toProductType;
            public String url;
            public String name;
            public String cashBack;
            public String keyword;
            public String title;
            public String type;

            public String star;
            public String search_type;
            public String salesLabel;
            public String firstDestName;
            public String virtualSaleQuantity;

            /**
             * An int here, whereas RopTicketSearchBean holds productId as a String.
             */
            public int productId;

            /**
             * Starts as an empty list, so it is non-null by default, unlike the nullable tag array
             * in RopTicketSearchBean.
             */
            public List<String> tagNames = new ArrayList<>();
            /**
             * These flags match the ones RopTicketSearchBean uses for the row badge and promotion
             * marker.
             */
            public boolean promotionFlag; // 优
            public boolean recommend; // 荐
            public boolean forPhone; // 手机专享
            public boolean orderTodayAble;
            public boolean hasBuyPresent;
        }
}
