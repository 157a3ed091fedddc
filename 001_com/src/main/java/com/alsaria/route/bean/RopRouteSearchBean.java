/*
 * One route product in search results. It holds identity and names, prices and cash-back, images,
 * tags, destinations, hotel coordinates from two map sources, comment figures, and display flags
 * such as selected, recommend and presell. Public fields are set and read directly, while private
 * ones go through getters and setters that copy nothing. clone relies on Object.clone, so a copy
 * shares every list with its source.
 */
package com.alsaria.route.bean;

import java.util.List;

/**
 * Implements Cloneable so that the overridden clone can call super.clone without it throwing
 * CloneNotSupportedException.
 */
public class RopRouteSearchBean implements Cloneable {

    public String startDates;
    /**
     * 是否已选中
     */
    private boolean selected;

    public String mainTitle;
    public String subTitle;
    /**
     * A newly constructed bean has an empty string here rather than null.
     */
    public String showTour = "";

    public String cmsH5Url;
    /**
     * 百度获取的酒店纬度
     */
    private double hotelBaiduLatitude;

    /**
     * 百度获取的酒店经度
     */
    private double hotelBaiduLongitude;
    /**
     * google 纬度
     */
    private double hotelGoogleLatitude;
    /**
     * google 经度
     */
    private double hotelGoogleLongitude;

    /**
     * 外出次数
     */
    private String outingNum;

    private String routeDataFrom;

    private String routeProductType;

    private String checkInInfo;
    /**
     * 商品物料列表
     */
    private List<String> promotionTypes;
    /**
     * Kept separately from tags and promotionTypes. Each list has its own getter and setter and
     * stays null until set.
     */
    private List<String> tagNames;
    /**
     * 商品标签列表
     */
    private List<String> tags;

    /**
     * 酒店名字标签
     */
    public List<String> hotelNameList;
    /**
     * 酒店名字
     */
    public String hotelName;

    /**
     * 酒店距离
     */
    public String distance;


    public String nsDetailUrl;

    public String categoryCode;

    /**
     * 是否是视频路线
     */
    public boolean mediaFlag;

    /**
     * 视频的目的地
     */
    public String desc;


    /**
     * 视频的一级目的地名字
     */
    public String firstDistrictName;
    /**
     * 品牌部
     */
    private List<String> brandLvTuTag;

    /**
     * 描述
     */
    public String catagoryName;


    /**
     * 推荐的出发地
     */
    public List<String> recommendDeparture;

    /**
     * 路线评分
     */
    public String productGrade;


    /**
     * 一级目的地名字
     */
    public String firstDestName;

    /**
     * 预售tag 标志
     */
    public boolean presellFlag;

    /**
     * 从目的地
     */
    private String fromDest;

    /**
     * 返现
     */
    private double cashBack;

    /**
     * 待点评数
     */
    private String cmtNum;

    /**
     * 映射的是产品的好评率
     */
    private String commentGood;

    /**
     * 需转化成数字类型，优惠券
     */
    private String coupon;

    /**
     * 市场价
     */
    private String marketPrice;

    /**
     * 中图
     */
    private String middleImage;

    /**
     * 产品ID
     */
    private String productId;

    /**
     * 产品名
     */
    private String productName;

    /**
     * 产品类型
     */
    private String productType;

    /**
     * true:有返现，false:创售的没有返现;非创售的有返现
     */
    private boolean promotionFlag;

    /**
     * 售价
     */
    private String sellPrice;

    /**
     * 小图
     */
    private String smallImage;

    /**
     * 标签
     */
    private String tagsDescript;

    /**
     * 标签分组
     */
    private String tagsGroup;

    /**
     * 目的地
     */
    private String toDest;

    /**
     * 编辑表达能力
     */
    private String topic;

    /**
     * 游玩天数
     */
    private String visitDay;

    /**
     * 目的地ID
     */
    private String productDestId;

    /**
     * 是否购买赠品
     */
    private boolean hasBuyPresent;

    /**
     * Public, like hotelNameList and hotelName, so the list and the single name are filled
     * independently; nothing in this class keeps them in step.
     */
    public List<String> scenicNameList;
    public String scenicName;

    public String destDistrictName;

    /**
     * 是否推荐
     */
    private boolean recommend;

    /**
     * Selection state for display. clone copies it with everything else, so a clone starts with
     * the same selected value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Baidu and Google coordinates are separate pairs with separate accessors. A double field that
     * is never set reads as 0.0.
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

    /**
     * Returned as text, as are cmtNum, commentGood, coupon, marketPrice, sellPrice and visitDay,
     * so callers must parse these before doing arithmetic.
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
     * Returns the stored list itself, so a caller's changes show in this bean and in any clone
     * that shares the list.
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
     * Kept as a double, unlike sellPrice and marketPrice, which are strings. An unset value reads
     * as 0.0.
     */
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
     * Shallow copy through Object.clone. Primitives are duplicated, but each List field in the
     * copy refers to the same list, so adding a tag through one bean shows in the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Named isHasBuyPresent to follow the JavaBeans is-prefix for the boolean field hasBuyPresent.
     */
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
     * Getter only: no method in this class assigns brandLvTuTag, so it stays null unless something
     * writes the field directly.
     */
    public List<String> getBrandLvTuTag() {
        return brandLvTuTag;
    }

}
