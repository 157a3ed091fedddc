/*
 * Holds one ticket listing entry: place text, prices and refunds in yuan, coordinates, a distance
 * value, comment data, images and object fields. Most members are plain accessors. getFormatPrice
 * and getFormatMarketPrice turn the double prices into text and pass that text to
 * StringUtils.subZeroAndDot. Eight fields are public and also have accessors, so code can reach
 * them either directly or through the getters and setters, and both paths touch the same field.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * Unlike TicketDetailItem, this class does not implement Serializable.
 */
public class TicketItem {
    private String address;
    /**
     * This field is public and is also wrapped by getAvgScore and setAvgScore; both paths share
     * it.
     */
    public String avgScore;
    private double baiduLatitude;
    private double baiduLongitude;
    /**
     * cashRefundY and mobileCashRefundY are amounts kept apart from the boolean cashRefund, and
     * setting one does not change the others.
     */
    private double cashRefundY;
    private String cmtNum;
    private String cmtStarts;
    /**
     * createdTime is a public string; no date parsing or format check happens here.
     */
    public String createdTime;
    private String description;
    /**
     * Defaults to 0 when never set, the same value as an explicit zero.
     */
    private int freenessNum;

    private double googleLatitude;
    private double googleLongitude;
    /**
     * Stored as given; nothing here computes it from the coordinates.
     */
    private double juli;
    private double marketPriceYuan;
    private double mobileCashRefundY;
    /**
     * getFormatPrice turns this value into text.
     */
    private double sellPriceYuan;

    /**
     * hasFreeness and hasProduct are strings, not booleans, so a caller checking them has to
     * compare text.
     */
    private String hasFreeness;
    private String hasProduct;

    private String id;
    private String name;
    private String importantTips; //取票说明
    private String orderNotice;
    private String recommendReason; //推荐理由
    /**
     * The four object fields are public and also have accessors.
     */
    public String objectId;
    public String objectName;
    public String objectType;
    public String objectImageUrl;
    private String stage;
    private String subject;
    /**
     * This is declared as List, unlike the ArrayList in TicketDetailItem, so any List
     * implementation can be set.
     */
    private List<PlaceCmtScore> placeCmtScoreList;
    private String middleImage;
    private List<String> imageList; //头图地址

    /**
     * canOrderToday and the public todayOrderAble below are two independent flags with separate
     * accessors. Setting one leaves the other unchanged.
     */
    private boolean canOrderToday; //是否可以当天下单

    /**
     * Defaults to false until setHasBusinessCoupon runs.
     */
    private boolean hasBusinessCoupon;


    public boolean todayOrderAble;

    /**
     * This boolean flag is separate from the cashRefundY amount. It is public and is also set
     * through setCashRefund.
     */
    public boolean cashRefund;

    public String getAddress() {
        return address;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public double getCashRefundY() {
        return cashRefundY;
    }

    public String getCmtNum() {
        return cmtNum;
    }

    public String getCmtStarts() {
        return cmtStarts;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The double becomes text through Double.toString before StringUtils.subZeroAndDot sees it. For
     * example, 25.0 gives "25.0", 0.0001 gives "1.0E-4" and 12345678.0 gives "1.2345678E7". An
     * unset price passes "0.0".
     */
    public String getFormatMarketPrice() {
        return StringUtils.subZeroAndDot(marketPriceYuan + "");
    }

    /**
     * Follows the same path as getFormatMarketPrice, but for sellPriceYuan. For example, 88.5
     * becomes "88.5" and an unset price becomes "0.0" before subZeroAndDot runs.
     */
    public String getFormatPrice() {
        return StringUtils.subZeroAndDot(sellPriceYuan + "");
    }

    public int getFreenessNum() {
        return freenessNum;
    }

    public double getGoogleLatitude() {
        return googleLatitude;
    }

    public double getGoogleLongitude() {
        return googleLongitude;
    }

    public String getHasFreeness() {
        return hasFreeness;
    }

    public String getHasProduct() {
        return hasProduct;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list reference itself, so changes made through it alter this item.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getImportantTips() {
        return importantTips;
    }

    public double getJuli() {
        return juli;
    }

    public double getMarketPriceYuan() {
        return marketPriceYuan;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public double getMobileCashRefundY() {
        return mobileCashRefundY;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectImageUrl() {
        return objectImageUrl;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getOrderNotice() {
        return orderNotice;
    }

    public List<PlaceCmtScore> getPlaceCmtScoreList() {
        return placeCmtScoreList;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public double getSellPriceYuan() {
        return sellPriceYuan;
    }

    public String getStage() {
        return stage;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isCanOrderToday() {
        return canOrderToday;
    }

    public boolean isCashRefund() {
        return cashRefund;
    }

    public boolean isHasBusinessCoupon() {
        return hasBusinessCoupon;
    }

    /**
     * Returns the public todayOrderAble field, not canOrderToday.
     */
    public boolean isTodayOrderAble() {
        return todayOrderAble;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public void setCanOrderToday(boolean canOrderToday) {
        this.canOrderToday = canOrderToday;
    }

    public void setCashRefund(boolean cashRefund) {
        this.cashRefund = cashRefund;
    }

    public void setCashRefundY(double cashRefundY) {
        this.cashRefundY = cashRefundY;
    }

    public void setCmtNum(String cmtNum) {
        this.cmtNum = cmtNum;
    }

    public void setCmtStarts(String cmtStarts) {
        this.cmtStarts = cmtStarts;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreenessNum(int freenessNum) {
        this.freenessNum = freenessNum;
    }

    public void setGoogleLatitude(double googleLatitude) {
        this.googleLatitude = googleLatitude;
    }

    public void setGoogleLongitude(double googleLongitude) {
        this.googleLongitude = googleLongitude;
    }

    public void setHasBusinessCoupon(boolean hasBusinessCoupon) {
        this.hasBusinessCoupon = hasBusinessCoupon;
    }

    public void setHasFreeness(String hasFreeness) {
        this.hasFreeness = hasFreeness;
    }

    public void setHasProduct(String hasProduct) {
        this.hasProduct = hasProduct;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImportantTips(String importantTips) {
        this.importantTips = importantTips;
    }

    public void setJuli(double juli) {
        this.juli = juli;
    }

    public void setMarketPriceYuan(double marketPriceYuan) {
        this.marketPriceYuan = marketPriceYuan;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public void setMobileCashRefundY(double mobileCashRefundY) {
        this.mobileCashRefundY = mobileCashRefundY;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectImageUrl(String objectImageUrl) {
        this.objectImageUrl = objectImageUrl;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setOrderNotice(String orderNotice) {
        this.orderNotice = orderNotice;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits by the caller show through.
     */
    public void setPlaceCmtScoreList(List<PlaceCmtScore> placeCmtScoreList) {
        this.placeCmtScoreList = placeCmtScoreList;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setSellPriceYuan(double sellPriceYuan) {
        this.sellPriceYuan = sellPriceYuan;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTodayOrderAble(boolean todayOrderAble) {
        this.todayOrderAble = todayOrderAble;
    }
}
