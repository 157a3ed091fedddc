/*
 * Holds one product row for route, group-tour and ticket lists. Some fields are private behind
 * getters and setters; others are public and read directly. Only clone adds behaviour: it returns
 * a field-by-field copy from Object.clone, so lists such as tags or scenicNameList are shared
 * between the copy and the original, and a change to one list shows in both. brandLvTuTag has a
 * getter but no setter, so only deserialization or reflection can fill it.
 */
package com.alsaria.ticket.bean;

import java.util.List;

/**
 * Implementing Cloneable is what lets the inherited Object.clone succeed; without it, clone would
 * throw CloneNotSupportedException.
 */
public class    RopRouteSearchBean implements Cloneable{
    private String outingNum;   //交易数 要求格式：001 卖过5次
    private String middleImage; //缩略图地址
    private String productId;
    private String productName;
    private String productType;
    private boolean promotionFlag; // 是否有优惠 true：有 false：无
    private String sellPrice; //现价
    /**
     * Stored as a double, while sellPrice, marketPrice and coupon are strings, so amount
     * arithmetic needs parsing for those but not for cashBack.
     */
    private double cashBack;    //购买后返现
    private String smallImage;
    private String tagsDescript;
    private String  tagsGroup;
    private String toDest;
    private String topic;
    private String visitDay; //出发日期
    private boolean recommend; //是否推荐
    private boolean hasBuyPresent; // 是否有买赠 true：有 false：无
    private String marketPrice;
    private String coupon; //优惠券金额
    private String cmtNum;    // 评论数
    private String commentGood; // 好评率
    private String fromDest;   //出发地
    /**
     * Private with a getter only; getBrandLvTuTag returns the stored list itself, so callers who
     * edit it change this bean.
     */
    private List<String> brandLvTuTag;   //标签
    private String routeDataFrom;  //提供特价的接口，app 中将这个接口返回的数据与其他数据分开处理  LVTU_APP--》表这个接口返回的数据
    private String routeProductType; //提供特价的接口  首页 "productCategory" 与ROUTE比  true
    //跟团游特价 -begin

    private boolean selected; //是否选中


    private String productDestId; //目的地id

    //跟团游特价 -end

    // 跟团游列表
    private double hotelBaiduLatitude;

    /**
     * Forms one coordinate pair with hotelBaiduLatitude, and the Google fields below form another;
     * fields never set read as 0.0.
     */
    private double hotelBaiduLongitude;

    private double hotelGoogleLatitude;

    private double hotelGoogleLongitude;

    private List<String> promotionTypes; // 优惠类型

    private List<String> tagNames; //供应商标签 -跟团游提示与推荐因子

    /**
     * tags, tagNames and promotionTypes are set and read as whole lists; the setters store the
     * passed list without copying it.
     */
    private List<String> tags;

    private String checkInInfo; // 入住信息

    // 门票列表
    public String cmsH5Url;
    public String hotelName;      // GroupIncubatorHotel -> HotelName 酒店名
    public boolean presellFlag;
    public String firstDestName;
    public String firstDistrictName;
    public String destDistrictName;
    public String mainTitle;
    public String subTitle;
    /**
     * Paired with categoryCode; both are public and filled directly rather than through setters.
     */
    public String catagoryName;
    public String categoryCode;
    public String distance;
    public String desc;
    public String scenicName; // 提供页面多个景点名称
    public String productGrade;
    public List<String> scenicNameList;
    public List<String> hotelNameList;
    public String startDates;         // 有效期格式字符串。 注意：景点与度假共用的字段等等。

    public boolean mediaFlag;  //产品是否支持多媒体(声音、照片、视频)true:代表不需要语音讲解 false:代表需要语音讲解
    public List<String> recommendDeparture;
    /**
     * Starts as an empty string, unlike the other string fields, so it reads as empty rather than
     * null until assigned.
     */
    public String showTour = "";
    /**
     * The accessors below return or overwrite their field as is, with no checks or copies; only
     * clone differs.
     */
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


    /**
     * The only writer of selected, which has no public form; isSelected reads it back.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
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

    public List<String> getBrandLvTuTag() {
        return brandLvTuTag;
    }

    /**
     * Widens Object.clone to public while keeping the Object return type, so callers cast the
     * result to RopRouteSearchBean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: primitive and String fields are copied, but each List field still points
        // to the same list object.
        return super.clone();
    }

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }
}
