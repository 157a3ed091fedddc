/*
 * Holds the detail data for one ticket entry: text, prices, images, two coordinate pairs, comment
 * scores and three feature flags. Every member is a plain accessor that stores or returns the
 * value or reference it is given, with no checks and no derived values. setFavorite and setHasIn
 * both write the same hasIn field.
 */
package com.tellevio.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization walks every field of an instance. Each PlaceCmtScore in placeCmtScoreList
 * must therefore be Serializable itself, or writeObject throws NotSerializableException.
 */
public class TicketDetailItem implements Serializable {
    private String address;
    private String middleImage; //封面主图
    private String id;
    /**
     * This list is separate from middleImage. The reference is kept as given and may be null.
     */
    private ArrayList<String> imageList; //头图地址
    /**
     * Both prices are doubles in yuan. They default to 0.0 when never set, the same value as an
     * explicit zero price.
     */
    private double sellPriceYuan;  //大致价格，单位yuan
    private double marketPriceYuan;  //市场价格
    /**
     * The score and the comment count are kept as strings, so any arithmetic needs them parsed
     * first.
     */
    private String cmtStarts;  //评分
    private String cmtNum;  //评论人数
    /**
     * The Baidu and Google coordinates are stored as two independent pairs. Nothing here converts
     * one pair into the other or keeps them in step.
     */
    private double baiduLatitude;  //百度纬度
    private double baiduLongitude;  //百度经度
    private boolean canOrderToday;  //是否可以当天下单
    private double googleLatitude;  //谷歌纬度
    private double googleLongitude;  //谷歌经度
    private String name;
    private String description;
    private String importantTips; //取票说明
    private String orderNotice;
    /**
     * This is declared as ArrayList, unlike the List in TicketItem, so its setter needs an
     * ArrayList argument.
     */
    private ArrayList<PlaceCmtScore> placeCmtScoreList;

    private String scenicOpenTime;  //开放时间
    /**
     * Kept as a free-form string; nothing in this class parses it.
     */
    private String stage; //导览列表数据的排列规格
    private String recommendReason; //推荐理由
    /**
     * All three feature flags default to false until their setters run.
     */
    private boolean hasTicket;//门票
    private boolean hasRoute;//路书
    private boolean hasIn;//资讯
    private String moreDetailUrl;//更多详情


    public String getAddress() {
        return address;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public String getCmtNum() {
        return cmtNum;
    }

    public String getCmtStarts() {
        return cmtStarts;
    }

    public String getDescription() {
        return description;
    }

    public double getGoogleLatitude() {
        return googleLatitude;
    }

    public double getGoogleLongitude() {
        return googleLongitude;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String getImportantTips() {
        return importantTips;
    }

    public double getMarketPriceYuan() {
        return marketPriceYuan;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public String getMoreDetailUrl() {
        return moreDetailUrl;
    }

    public String getName() {
        return name;
    }

    public String getOrderNotice() {
        return orderNotice;
    }

    public ArrayList<PlaceCmtScore> getPlaceCmtScoreList() {
        return placeCmtScoreList;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getScenicOpenTime() {
        return scenicOpenTime;
    }

    public double getSellPriceYuan() {
        return sellPriceYuan;
    }

    public String getStage() {
        return stage;
    }

    public boolean isCanOrderToday() {
        return canOrderToday;
    }

    public boolean isHasIn() {
        return hasIn;
    }

    public boolean isHasRoute() {
        return hasRoute;
    }

    public boolean isHasTicket() {
        return hasTicket;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCmtNum(String cmtNum) {
        this.cmtNum = cmtNum;
    }

    public void setCmtStarts(String cmtStarts) {
        this.cmtStarts = cmtStarts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Writes hasIn, the same field setHasIn writes. No separate favorite value exists, so
     * whichever of the two setters runs last decides what isHasIn() returns.
     */
    public void setFavorite(boolean hasIn) {
        this.hasIn = hasIn;
    }

    public void setGoogleLatitude(double googleLatitude) {
        this.googleLatitude = googleLatitude;
    }

    public void setGoogleLongitude(double googleLongitude) {
        this.googleLongitude = googleLongitude;
    }

    public void setHasIn(boolean hasIn) {
        this.hasIn = hasIn;
    }

    public void setHasRoute(boolean hasRoute) {
        this.hasRoute = hasRoute;
    }

    public void setHasTicket(boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImportantTips(String importantTips) {
        this.importantTips = importantTips;
    }

    public void setMarketPriceYuan(double marketPriceYuan) {
        this.marketPriceYuan = marketPriceYuan;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public void setMoreDetailUrl(String moreDetailUrl) {
        this.moreDetailUrl = moreDetailUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNotice(String orderNotice) {
        this.orderNotice = orderNotice;
    }

    public void setPlaceCmtScoreList(ArrayList<PlaceCmtScore> placeCmtScoreList) {
        this.placeCmtScoreList = placeCmtScoreList;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public void setScenicOpenTime(String scenicOpenTime) {
        this.scenicOpenTime = scenicOpenTime;
    }

    public void setSellPriceYuan(double sellPriceYuan) {
        this.sellPriceYuan = sellPriceYuan;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }
}
