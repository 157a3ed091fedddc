/*
 * Holds one route search result item; RouteListModel also uses the type for custom routes and
 * brand tickets. Some fields are private behind getters and setters, some are public, and several
 * are both public and exposed through accessors. Only getProductDestId changes a value on the way
 * out. clone makes a shallow copy, so copies share every list and the nested ticket object with
 * the original.
 */
package com.alsaria.search.bean;

import java.util.List;

/**
 * Implementing Cloneable is what lets the inherited Object.clone, used below, copy the fields.
 */
public class RouteSearchBean implements Cloneable {
    private String productId;// 产品ID
    private String productName;// 产品名称
    public String productGrade;// 出发地
    /**
     * Starts as an empty string, unlike productGrade, so reading it on a fresh bean never gives
     * null.
     */
    public String productGradDesc = "";// 出发地
    private String productDestId;// 目的地ID
    public String productType;// 产品类型
    private String routeDataFrom;// 品牌/系列
    public String brandTicketName;// 品牌票名称
    public List<TicketSearchBean> brandTicketList;// 品牌票
    /**
     * A single ticket entry, kept separate from brandTicketList; either one can be null.
     */
    public TicketSearchBean ticketSearchBean;// 门票

    public String scenicName;//景点名称
    public String subTitle;//文案
    public String destDistrictName;
    private String sellPrice;// 售价
    private String middleImage;// 图片
    private List<String> tagNames;
    private String commentGood;//点评满意度
    public String commentScore;//点评分数
    private String checkInInfo;
    /**
     * otherRecommend and isFirstOther are public booleans with no accessors. isFirstOther is set
     * to false explicitly, which is also the Java default.
     */
    public boolean otherRecommend;
    public boolean isFirstOther = false;
    public String mainTitle;

    public String ratio;
    public String title;

    private boolean hasBuyPresent;
    private boolean promotionFlag;
    public boolean presellFlag;
    public boolean mediaFlag;
    private boolean recommend;
    public boolean newProductFlag = false;
    public String url;

    public String hotelName;
    public String categoryCode;
    public String catagoryName;
    private double cashBack;
    private List<String> brandLvTuTag;

    /**
     * The hotel coordinates are doubles that default to 0.0, so an unset coordinate reads as 0
     * rather than null.
     */
    private double hotelBaiduLongitude;  //百度坐标推荐产品地图用
    private double hotelBaiduLatitude;  //百度坐标用
    private double hotelGoogleLongitude;
    private double hotelGoogleLatitude;//捷易通
    public List<String> scenicNameList;
    public List<String> hotelNameList;
    public String productBelong;
    public String dataFrom;
    public String logoUrl;

    public String firstDistrictName;
    private String smallImage;
    /**
     * Kept as text, so any numeric use, such as ordering or placement, must parse it first; for
     * example "3" becomes 3.
     */
    public String sort;
    public String fromDistrictId; //始发地id
    public String fromDistrictName; //始发地

    /**
     * This recommendDeparture belongs to each item and is separate from the list of the same name
     * on SearchRouteData.
     */
    public List<String> recommendDeparture;
    public String afterPay;
    public String recommendLabel;
    /**
     * Defaults to an empty string, like productGradDesc, so a fresh bean has no null here.
     */
    public String showTour = "";
    public String h5Url;
    public String nsDetailUrl;
    public String startDates;
    public String routeAttrName;
    public String slogan;
    public String imageUrl;
    public String orderInfo;
    public List<String> promotionNames;
    public String brandStoreId;
    public String label;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductGrade() {
        return productGrade;
    }

    public void setProductGrade(String productGrade) {
        this.productGrade = productGrade;
    }

    public String getProductDestId() {
        // Returns only the first id of a comma list, e.g. "12,34" gives "12"; the field itself
        // keeps every id. A leading comma gives an empty string, and a
        // null productDestId gives null.
        if (productDestId != null && productDestId.contains(",")) {
            return productDestId.substring(0, productDestId.indexOf(","));
        }
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
    }

    public String getRouteDataFrom() {
        return routeDataFrom;
    }

    public void setRouteDataFrom(String routeDataFrom) {
        this.routeDataFrom = routeDataFrom;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getCommentGood() {
        return commentGood;
    }

    public void setCommentGood(String commentGood) {
        this.commentGood = commentGood;
    }

    public String getCheckInInfo() {
        return checkInInfo;
    }

    public void setCheckInInfo(String checkInInfo) {
        this.checkInInfo = checkInInfo;
    }

    public String getFirstDistrictName() {
        return firstDistrictName;
    }

    public void setFirstDistrictName(String firstDistrictName) {
        this.firstDistrictName = firstDistrictName;
    }

    /**
     * recommend is private, so isRecommend and setRecommend are the only ways to reach it.
     */
    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * mediaFlag is also public, so this getter and direct field access read the same value. The
     * same holds for productGrade, presellFlag, hotelName, scenicName, catagoryName, categoryCode,
     * firstDistrictName and scenicNameList.
     */
    public boolean isMediaFlag() {
        return mediaFlag;
    }

    public void setMediaFlag(boolean mediaFlag) {
        this.mediaFlag = mediaFlag;
    }

    public boolean isPresellFlag() {
        return presellFlag;
    }

    public void setPresellFlag(boolean presellFlag) {
        this.presellFlag = presellFlag;
    }

    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }


    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public void setCatagoryName(String catagoryName) {
        this.catagoryName = catagoryName;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * cashBack is a double, while sellPrice is a String.
     */
    public double getCashBack() {
        return cashBack;
    }

    public void setCashBack(double cashBack) {
        this.cashBack = cashBack;
    }

    public double getHotelBaiduLatitude() {
        return hotelBaiduLatitude;
    }

    public void setHotelBaiduLatitude(double hotelBaiduLatitude) {
        this.hotelBaiduLatitude = hotelBaiduLatitude;
    }

    public double getHotelBaiduLongitude() {
        return hotelBaiduLongitude;
    }

    public void setHotelBaiduLongitude(double hotelBaiduLongitude) {
        this.hotelBaiduLongitude = hotelBaiduLongitude;
    }

    public double getHotelGoogleLatitude() {
        return hotelGoogleLatitude;
    }

    public void setHotelGoogleLatitude(double hotelGoogleLatitude) {
        this.hotelGoogleLatitude = hotelGoogleLatitude;
    }

    public double getHotelGoogleLongitude() {
        return hotelGoogleLongitude;
    }

    public void setHotelGoogleLongitude(double hotelGoogleLongitude) {
        this.hotelGoogleLongitude = hotelGoogleLongitude;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this bean and
     * in any clone that shares the list.
     */
    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public List<String> getBrandLvTuTag() {
        return brandLvTuTag;
    }

    public void setBrandLvTuTag(List<String> brandLvTuTag) {
        this.brandLvTuTag = brandLvTuTag;
    }

    public List<String> getScenicNameList() {
        return scenicNameList;
    }

    public void setScenicNameList(List<String> scenicNameList) {
        this.scenicNameList = scenicNameList;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    /**
     * Object.clone copies each field one level deep. Strings and numbers end up with equal values,
     * but lists such as tagNames and brandTicketList, and the ticketSearchBean object, are shared.
     * Adding a tag through the copy's getTagNames therefore changes the original too, while
     * calling setTagNames on the copy does not. Because the class is Cloneable, the exception is
     * not thrown here, but callers must still handle it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
