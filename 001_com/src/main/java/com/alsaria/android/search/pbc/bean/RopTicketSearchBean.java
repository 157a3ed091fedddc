/*
 * Holds one ticket product from a search result as mutable fields with getter and setter pairs.
 * Several accessors use a field with another name: getId uses productId, getCommentGood uses
 * applauseRate, getStar uses starLevel, isPromotionFlag uses preferentialFlag, isRecommend uses
 * recommendFlag and isOrderTodayAble uses todayOrderableFlag. A few getters derive their result:
 * getMiddleImage and getJuli fall back to a second field when the first is empty, and
 * getAddressAndStar builds one display line from city, province and star level. The nested enum
 * tells whether a type string names one of its two constants.
 */
package com.alsaria.android.search.pbc.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * selected 是否选中
 */
public class RopTicketSearchBean {

    /**
     * These four strings start as "" rather than null, unlike the other String fields, so their
     * getters return "" until a setter stores something else.
     */
    private String productName = "";
    private String address = "";
    /**
     * Coordinates default to 0, so a result without coordinates reads as 0,0 rather than as
     * missing; the Baidu and Google pairs are stored separately and this class never converts one
     * into the other.
     */
    private double baiduLongitude = 0;
    private double baiduLatitude = 0;
    private double googleLongitude = 0;
    private double googleLatitude = 0;
    private String stage = "";
    private String recommendReason = "";
    private boolean selected;

     /**
      * These fields are public and have no accessors, so callers read and write them directly.
      */
     public String showTour;
     public String specialSaleFlag;//是否显示秒杀与团购的标识
     public String categoryId;
     public String categoryName;
     public String tagId;
     public String subTitle;
     public String photoUrl;
     public String mainDestId;

    private boolean hasFreeInsurance;//是否有免费保险
    private String importantTips;//重要提醒
    private boolean hasBusinessCoupon = false;

    public double getGoogleLongitude() {
        return googleLongitude;
    }

    public void setGoogleLongitude(double googleLongitude) {
        this.googleLongitude = googleLongitude;
    }

    public double getGoogleLatitude() {
        return googleLatitude;
    }

    public void setGoogleLatitude(double googleLatitude) {
        this.googleLatitude = googleLatitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads and writes productId, declared further down; there is no separate id field.
     */
    public String getId() {
        return productId;
    }

    public void setId(String id) {
        this.productId = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    /**
     * Each constant carries a display label in desc, but isSpecialSale matches on the constant
     * name, not on that label.
     */
    public enum TICKET_PRODUCT_TYPE{
        TUANGOU("团购"),SECKILL("秒杀");

        private String desc;

        TICKET_PRODUCT_TYPE(String desc) {
            this.desc = desc;
        }

        /**
         * True only when type equals "TUANGOU" or "SECKILL" exactly, case included; null, the
         * Chinese label text or a lower-case name all give false, because name() is what gets
         * compared.
         */
        public static boolean isSpecialSale(String type) {
            return TUANGOU.name().equals(type) || SECKILL.name().equals(type);
        }
    }

    /**
     * productId	产品Id
     * sellPrice	现价
     * marketPrice	市场价
     * imageUrl	图片
     * applauseRate	好评率
     * todayOrderableFlag	今日可订标志
     * juli	距离
     */
    private String productId;
    /**
     * Link to a raw entry from TravelingAbroadBean; this class never fills it from its own fields,
     * so getDatasBean returns null until setDatasBean is called.
     */
    private TravelingAbroadBean.DatasBean datasBean;
    private String type;
    private String ticketProductType;
    private String url;
    private String sellPrice;
    private String marketPrice;
    private String imageUrl;
    private boolean forPhone;
    private String subjectId;
    private String subject;
    private String applauseRate;
    private boolean todayOrderableFlag;
    private String freenessNum;
    /**
     * Two distance fields: getJuli returns juli and falls back to distance when juli is empty, and
     * only juli has a setter in this class.
     */
    private String juli;
    private String distance;
    private String provinceName;
    private String cityName;
    private String starLevel;
    private String promotionTypes;
    private String middleImage;
    private String cmtNum;
    private String cmtStarts;
    private boolean hasActivity;
    private String featureDesc;
    private String featureId;
    private String orderNotice;
    private String scenicOpenTime;
    private String trafficInfo;

    private String maxCashRefund;

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Returns middleImage unless TextUtils.isEmpty finds it null or "", in which case imageUrl is
     * used; for example middleImage "" and imageUrl "a.jpg" give "a.jpg".
     */
    public String getMiddleImage() {
        return TextUtils.isEmpty(middleImage)?imageUrl : middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.imageUrl = middleImage;
    }

    public boolean isOrderTodayAble() {
        return todayOrderableFlag;
    }

    public void setOrderTodayAble(boolean orderTodayAble) {
        this.todayOrderableFlag = orderTodayAble;
    }

    public String getFreenessNum() {
        return freenessNum;
    }

    public void setFreenessNum(String freenessNum) {
        this.freenessNum = freenessNum;
    }

    public String getJuli() {
        // The fallback is decided by StringUtils.isEmpty on juli; for example juli null and
        // distance "1.2km" give "1.2km".
        return StringUtils.isEmpty(juli) ? distance : juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getCommentGood() {
        return applauseRate;
    }

    public void setCommentGood(String commentGood) {
        this.applauseRate = commentGood;
    }

    public String getStar() {
        return starLevel;
    }

    public void setStar(String star) {
        this.starLevel = star;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<String> TagNames) {
        this.tagNames = TagNames;
    }

    /**
     * Starts as an empty list, so getTagNames returns a list until setTagNames stores something
     * else, null included; the getter hands out this same list, so changes made through it change
     * the bean.
     */
    private List<String> tagNames = new ArrayList<>();

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    private String cashBack;

    public boolean isPromotionFlag() {
        return preferentialFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.preferentialFlag = promotionFlag;
    }

    private boolean preferentialFlag;

    public boolean isRecommend() {
        return recommendFlag;
    }

    public void setRecommend(boolean recommend) {
        this.recommendFlag = recommend;
    }

    private boolean recommendFlag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isForPhone() {
        return forPhone;
    }

    public void setForPhone(boolean forPhone) {
        this.forPhone = forPhone;
    }

    public String getTicketProductType() {
        return ticketProductType;
    }

    public void setTicketProductType(String ticketProductType) {
        this.ticketProductType = ticketProductType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Joins city then province with one space and skips whichever is null or empty: city "A" and
     * province "B" give "A B", the province alone gives "B", and neither gives "". It is private,
     * and getAddressAndStar is its only caller here.
     */
    private String getProvinceAndCity() {
        StringBuffer semanticResult = new StringBuffer();
        if (!TextUtils.isEmpty(cityName)) {
            semanticResult.append(cityName);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            if (semanticResult.length() > 0) {
                semanticResult.append(" ");
                semanticResult.append(provinceName);
            } else {
                semanticResult.append(provinceName);
            }
        }
        return semanticResult.toString();
    }

    /**
     * Appends starLevel after the place text with two spaces: "A B" and star "5" give "A B  5",
     * the star alone gives "5", and with city, province and star all empty the result is "".
     */
    public String getAddressAndStar() {
        StringBuffer semanticResult = new StringBuffer();
        String addressAndStar = getProvinceAndCity();
        if (!TextUtils.isEmpty(addressAndStar)) {
            semanticResult.append(addressAndStar);
        }
        if (!TextUtils.isEmpty(starLevel)) {
            if (semanticResult.length() > 0) {
                semanticResult.append("  ");
                semanticResult.append(starLevel);
            } else {
                semanticResult.append(starLevel);
            }
        }
        return semanticResult.toString();
    }

    public String getVirtualSaleQuantity() {
        return virtualSaleQuantity;
    }

    public void setVirtualSaleQuantity(String virtualSaleQuantity) {
        this.virtualSaleQuantity = virtualSaleQuantity;
    }

    private String virtualSaleQuantity;
    private boolean hasBuyPresent;

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }

    public TravelingAbroadBean.DatasBean getDatasBean() {
        return datasBean;
    }

    public void setDatasBean(TravelingAbroadBean.DatasBean datasBean) {
        this.datasBean = datasBean;
    }
    public String getCmtStarts() {
        return cmtStarts;
    }

    public void setCmtStarts(String cmtStarts) {
        this.cmtStarts = cmtStarts;
    }
}
