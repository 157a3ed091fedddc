/*
 * Models one page of product search results as public fields: paging and response metadata at the
 * top level, plus a list of DatasBean entries. Each entry is a flat record of one product's name,
 * prices, location, labels and flags.
 */
package com.alsaria.android.search.pbc.bean;

import java.util.List;

/**
 * 产品搜索结果实体类
 */

public class TravelingAbroadBean {

    public String currentPage;
    public String nextPage;
    public String code;
    public String version;
    public List<DatasBean> datas;

    /**
     * Fields are public and mostly Strings, prices and star level included, so any number parsing
     * falls to the reader; productId is the one int field.
     */
    public static class DatasBean {

        public String departure;
        public String cashBack;
        public String commentGood;
        public String toProductType;
        public String salesLabel;
        public String search_type;
        public String type;
        public String checkInInfo;
        public String content;
        public String images;
        public String url;
        public String productLabel;
        public String price;
        public String marketPrice;
        public String cityName;
        public String distanceStr;
        public String hotelDetailUrl;
        public String firstDestName;
        public String keyword;
        public String virtualSaleQuantity;
        public String name;
        public String star;
        public String stationId;
        public String title;
        public boolean promotionFlag;
        public boolean recommend;
        public int productId;
        public boolean forPhone;
        public boolean hasBuyPresent;
        public String city;
        public String provinceName;
        public boolean orderTodayAble;
         public  List<String> tagNames;
    }
}
