/*
 * Models one recommendation section: a category, a main title, a more title and its products.
 * RecommendProductBean is a wide, flat product record with hotel, route, ticket and visa fields
 * side by side, and visa details nest as VisaInfo in its map field. All three types are
 * public-field holders with no logic of their own.
 */
package com.alsaria.search.bean;

import java.util.List;

public class RecommendSearchBean {
    /**
     * This is a non-static inner class, so each instance refers to an enclosing
     * RecommendSearchBean. Fields that are never assigned stay null, 0 or false.
     */
    public class RecommendProductBean {
        public String productId;
        public String productName;
        public List<String> tagName;
        public String starDesc;
        public int starNum;
        public String applauseRate;
        public String routeCompany;
        public String imageUrl;
        /**
         * Coordinates come in two encodings. These doubles default to 0.0 when unset, so a reading
         * of 0 cannot be told apart from a missing value. The String pairs below stay null when
         * absent.
         */
        public double hotelGoogleLongitude;
        public double hotelGoogleLatitude;
        public double hotelBaiduLongitude;
        public double hotelBaiduLatitude;
        public double longitude;
        public double latitude;
        /**
         * cashBack is a double, whereas price, marketPrice, sellPrice and the other price fields
         * are Strings and need parsing before any arithmetic.
         */
        public double cashBack;
        public List<String> brandLvTuTag;
        public String googleLongitude;
        public String googleLatitude;
        public String baiduLongitude;
        public String baiduLatitude;
        public List<String> scenicNameList;
        public boolean recommend;
        public List<String> promotionNames;
        public List<String> tagNames;
        public boolean preferentialFlag;
        public boolean newProductFlag;
        public boolean adFlag;
        public boolean promotionFlag;
        public boolean hasBuyPresent;
        public String price;
        public String nearestPOI;
        public String provinceName;
        public String marketPrice; //市场价
        public String promotionPrice; //促销价
        public List<String> subjectNames;
        public List<String> cmsSubjectNames; //cms专题
        /**
         * The flag fields are plain booleans that are false until set. None of them is derived
         * from another field.
         */
        public boolean presellFlag;
        public boolean mediaFlag;
        public boolean videoFlag;
        public String commentGood;
        public String commentNum;
        public String nearBy;
        public String placeOfOriginName;
        public String placeOfUseName;
        public String virtualSaleQuantity;
        public String subCategoryName;
        public String subCategoryId;
        /**
         * selected is a plain mutable flag on the bean and is false until assigned.
         */
        public boolean selected;
        public boolean todayOrderableFlag;
        public String goodsId;

        public String h5Url; // 目的地落地页
        public String nsDetailUrl; // native详情页的URL
        public String categoryId; //路线品类id
        public String hotelName; // 酒店名称
        public String districtName; // 目的地名称
        public String distance; // 距离
        public String hotelDetailUrl; //h5地址
        public String categoryName; // 分类
        public String label; // 景点标签

        public String aheadDays; // 提前预定时间
        public String leaveTime; // 出发时间
        public String destDistrictName; // 目的地区域名称
        public String compensationTypeName;

        public String landmarkDistance;
        public String searchLandmarkName;
        public String smallImage;
        public String sort;
        public String visitDay;
        public String startDates;
        public boolean atFullFlag; // 满房
        public String categoryCode; // 品类ID
        public String remainRoomDesc; // 酒店剩余房间
        /**
         * This list is separate from promotionNames, so hotel promotions and general promotions
         * arrive in different lists.
         */
        public List<String> hotelPromotionNames;
        public String slogan;
        public String mainTitle;

        public String activityName;
        public String address;
        public String afterPay;
        public String brandStoreId;
        public String brandTicketName;
        public String catagoryName;
        public String checkInInfo;
        public String cityName;
        public String cmsActTheme;
        public String cmsPromotionFlag;
        public String commentScore;
        public String dailyLowestPrice;
        public String dataFrom;
        public String days;
        public String departure;
        public String firstDistrictName;
        public boolean freePark;
        public boolean freeWifi;
        public String hotelId;
        /**
         * The list can hold several hotel names, while hotelName holds a single String. The two
         * are not linked.
         */
        public List<String> hotelNameList;
        public String images;
        public String level;
        public String logoUrl;
        /**
         * map holds a single VisaInfo object, not a key-value collection.
         */
        public VisaInfo map;
        public String middleImage;
        public boolean mobileRebateFlag;
        public String multDepartureFlag;
        public String multiDistrictName;
        public String name;
        public String orderInfo;
        public String originPrice;
        public String placeType;
        public String productBelong;
        public String productBranchId;
        public String productDestId;
        public String productGradDesc;
        public String productGrade;
        public String productType;
        public String productURL;
        public String range;
        public boolean recommendFlag;
        public String recommendLabel;
        public String renovationDate;
        public String routeAttrName;
        public String routeDataFrom;
        public String scenicName;
        public String sellPrice;
        public String shipPrdType;
        public String showTour;
        public boolean soldOutFlag;
        public String starLevel;
        public String stockTypeName;
        public String subTitle;
        public String succeedProbability;
        public String succeedProbabilityStr;
        public String supplierType;
        public String throughPort;
        public String ticketProductType;
        public String topic;
        public boolean userOrNot;
        public String visaType;
    }

    /**
     * These field names use snake_case, unlike the camelCase used elsewhere, so any name-based
     * mapping must match these exact spellings. Every value is a String, including days and
     * counts.
     */
    public class VisaInfo {
        public String visa_type;
        public String visa_range;
        public String visa_validity;
        public String visa_handle_length;
        public String visa_ahead_days;
        public String visa_arrival_count;
        public String visa_stay_days;
        public String visa_price_include;
        public String visa_prompt;
        public String visa_face_pass;
        public String visa_address;
        public String visa_range_note;
        public String visa_note;
    }

    /**
     * These are the section's own fields: its products plus its category and titles.
     * RecommendListModel's groupList holds a list of these sections.
     */
    public List<RecommendProductBean> productList;
    public String category;
    public String mainTitle;
    public String moreTitle;
}
