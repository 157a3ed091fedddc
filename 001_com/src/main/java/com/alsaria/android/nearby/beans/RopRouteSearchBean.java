/*
 * Holds one product entry of a route search result: ids, names, prices, images, tags, dates,
 * coordinates and display flags. A few fields are public, and the rest are private with getter and
 * setter pairs that only read or write the field, with no conversion or checks. The class is
 * Cloneable, and clone() gives a shallow copy, so the original and the copy share every list.
 */
package com.alsaria.android.nearby.beans;

import java.util.List;

/**
 * Numeric values are split by type: the four coordinates and cashBack are doubles that read 0.0
 * when never set. Prices, counts such as cmtNum and outingNum, and visitDay are Strings that read
 * null.
 */
public class RopRouteSearchBean implements Cloneable {

    private double hotelBaiduLongitude;
    private double hotelGoogleLatitude;
    private String outingNum;
    public boolean mediaFlag;
    public String nsDetailUrl;
    private String middleImage;
    public boolean presellFlag;
    private String routeDataFrom;
    private String routeProductType;
    private String productType;
    private String checkInInfo;
    private List<String> promotionTypes;
    private double hotelGoogleLongitude;
    /**
     * showTour is the only String field given a start value; every other String starts null.
     */
    public String showTour = "";
    private String toDest;
    private String topic;
    private String productId;
    private List<String> tags;
    private boolean promotionFlag;
    private String sellPrice;
    private String commentGood;
    /**
     * selected starts false and is changed only through setSelected.
     */
    private boolean selected;
    private String cmtNum;
    private String fromDest;
    private double cashBack;
    private String productName;
    public String hotelName;
    private double hotelBaiduLatitude;
    private boolean hasBuyPresent;
    private List<String> tagNames;
    private String smallImage;
    public String h5Url;
    public String cmsH5Url;
    public String desc;
    private String marketPrice;
    private String tagsDescript;
    private String tagsGroup;
    public String mainTitle;
    public String subTitle;
    public String distance;
    private String productDestId;
    public String scenicName;
    public String startDates;
    public String categoryCode;
    public String destDistrictName;
    public String firstDestName;
    public String firstDistrictName;

    public List<String> hotelNameList;//商品列表酒店名
    public List<String> scenicNameList;//商品列表景点名
    public String productGrade;//商品列表等级
    public String catagoryName;//商品列表分类

    private String visitDay;
    /**
     * recommendDeparture is a public list with no accessor, unlike the private list fields.
     */
    public List<String> recommendDeparture;
    private boolean recommend;
    private List<String> brandLvTuTag;
    private String coupon;


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The four hotel coordinate accessors hold a latitude and a longitude for each of two sources;
     * each setter stores the value as given, with no range check.
     */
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

    public String getOutingNum() {
        return outingNum;
    }

    public void setOutingNum(String outingNum) {
        this.outingNum = outingNum;
    }

    public String getRouteDataFrom() {
        return routeDataFrom;
    }

    public void setRouteDataFrom(String routeDataFrom) {
        this.routeDataFrom = routeDataFrom;
    }

    public String getRouteProductType() {
        return routeProductType;
    }

    public void setRouteProductType(String routeProductType) {
        this.routeProductType = routeProductType;
    }


    public String getCheckInInfo() {
        return checkInInfo;
    }

    public void setCheckInInfo(String checkInInfo) {
        this.checkInInfo = checkInInfo;
    }

    /**
     * List getters return the stored list itself, not a copy, so adding to the result changes this
     * bean and any shallow clone of it.
     */
    public List<String> getPromotionTypes() {
        return promotionTypes;
    }

    public void setPromotionTypes(List<String> promotionTypes) {
        this.promotionTypes = promotionTypes;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    /**
     * setTagNames keeps the caller's list reference, so later edits to that list show through
     * getTagNames.
     */
    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public double getCashBack() {
        return cashBack;
    }

    public void setCashBack(double cashBack) {
        this.cashBack = cashBack;
    }

    public String getCmtNum() {
        return cmtNum;
    }

    public void setCmtNum(String cmtNum) {
        this.cmtNum = cmtNum;
    }

    public String getCommentGood() {
        return commentGood;
    }

    public void setCommentGood(String commentGood) {
        this.commentGood = commentGood;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getFromDest() {
        return fromDest;
    }

    public void setFromDest(String fromDest) {
        this.fromDest = fromDest;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * isPromotionFlag reports promotionFlag, while presellFlag and mediaFlag are public fields
     * read directly.
     */
    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }


    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getTagsDescript() {
        return tagsDescript;
    }

    public void setTagsDescript(String tagsDescript) {
        this.tagsDescript = tagsDescript;
    }

    public String getTagsGroup() {
        return tagsGroup;
    }

    public void setTagsGroup(String tagsGroup) {
        this.tagsGroup = tagsGroup;
    }

    public String getToDest() {
        return toDest;
    }

    public void setToDest(String toDest) {
        this.toDest = toDest;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getVisitDay() {
        return visitDay;
    }

    public void setVisitDay(String visitDay) {
        this.visitDay = visitDay;
    }

    /**
     * recommend is separate from recommendDeparture; this pair only reads and writes the boolean.
     */
    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Relies on Object.clone(), which works because the class implements Cloneable. Primitives and
     * String references are copied field by field, but each List is shared with the original. The
     * return type is Object, so callers cast to RopRouteSearchBean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
    }

    /**
     * No setter exists for this list, so it stays null unless something outside these accessors
     * writes the field.
     */
    public List<String> getBrandLvTuTag() {
        return brandLvTuTag;
    }
}
