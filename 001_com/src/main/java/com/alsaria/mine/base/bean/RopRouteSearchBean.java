/*
 * Search result for one route-type product. It covers identity, origin and destination, category,
 * prices and comment counts as strings, images, tags, promotion flags, hotel and scenic names, two
 * coordinate pairs for the hotel, and a selection flag. Fields mix direct public access with
 * private get/set pairs, and the setters store lists by reference. clone is the shallow
 * Object.clone, so a copy shares every list with its source.
 */
package com.alsaria.mine.base.bean;

import java.util.List;

public class RopRouteSearchBean implements Cloneable {
    private String productId;
    private String toDest;
    private String productName;
    /**
     * Public with no accessors, unlike most private fields around them, so callers read and write
     * these directly.
     */
    public String catagoryName;         //产品类型名称

    public String categoryCode;          //产品类型
    private String productType;
    private String visitDay;
    public String desc;
    public String mainTitle;  //主标题
    public String subTitle;  //副标题
    public String distance;
    private String cmtNum;
    private String commentGood;
    /**
     * Prices stay as strings, so sorting or comparing them needs numeric parsing: as text, "99"
     * sorts after "1299".
     */
    private String marketPrice;
    private String sellPrice;
    public String startDates;
    private List<String> promotionTypes;//催销类型
    private String fromDest;
    private String topic;
    public String productGrade;//出游等级
    private String routeDataFrom;//数据来源
    private String routeProductType;
    /**
     * Defaults to an empty string, so it reads as blank rather than null until assigned.
     */
    public String showTour="";
    public String scenicName;
    public String hotelName;
    public String firstDistrictName;
    /**
     * The hotel and scenic name lists start null, unlike showTour, so callers must null-check them
     * before iterating.
     */
    public List<String> hotelNameList;
    public List<String> scenicNameList;
    public String destDistrictName;
    public String firstDestName;
    private String checkInInfo;//入住信息

    /**
     * Two separate lists, each with its own accessors; nothing here keeps them aligned or of equal
     * length.
     */
    private List<String> tagNames;
    private List<String> tags;

    private String smallImage;
    private String middleImage;


    /**
     * Held only through setSelected and isSelected; no other method in the class reads it.
     */
    private boolean selected;

    private String coupon;

    public List<String> recommendDeparture;
    private String tagsGroup;
    private String tagsDescript;

    public String cmsH5Url;


    /**
     * Like hasBuyPresent, these booleans read false until set.
     */
    private boolean promotionFlag;
    private boolean recommend;


    /**
     * Two latitude/longitude pairs as named. Unset doubles stay 0.0, so a missing location reads
     * as latitude 0, longitude 0 rather than as absent.
     */
    private double hotelBaiduLatitude;
    private double hotelBaiduLongitude;
    private double hotelGoogleLatitude;
    private double hotelGoogleLongitude;

    private String outingNum;
    private boolean hasBuyPresent; //有买赠
    private String productDestId;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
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


    public List<String> getPromotionTypes() {
        return promotionTypes;
    }

    /**
     * Stores the caller's list as is, so later edits to that list show up here too; the same holds
     * for setTags and setTagNames.
     */
    public void setPromotionTypes(List<String> promotionTypes) {
        this.promotionTypes = promotionTypes;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Declared among the accessors rather than with the other fields; it reads 0.0 when not set.
     */
    private double cashBack;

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


    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    /**
     * Copies field by field through Object.clone: primitives are duplicated but lists are shared,
     * so adding a tag to copy.getTags() also adds it to the original's list. Because the class
     * implements Cloneable, super.clone() does not throw here despite the declared exception.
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
     * Returns the field declared just below. It has no setter, so it stays null unless assigned
     * from outside these accessors.
     */
    public List<String> getBrandLvTuTag() {
        return brandLvTuTag;
    }

    private List<String> brandLvTuTag;
}
