/*
 * Holds one ticket search result: product identity, names, address, map coordinates, prices,
 * ratings, tags and assorted flags, mostly as plain fields with getters and setters. Two derived
 * getters build display text: getAddressAndStar calls the private getProvinceAndCity to join city
 * and province, then appends the star rating. Empty parts are skipped, so no stray separators
 * appear. The nested enum TICKET_PRODUCT_TYPE names the special-sale values that ticketProductType
 * may hold and offers a static check against them.
 */
package com.alsaria.mine.base.bean;

import android.text.TextUtils;

/**
 * 门票列表bean
 */
public class RopTicketSearchBean {


    /**
     * Exposed through getId and setId rather than getProductId, so callers read and write it under
     * the shorter name.
     */
    private String productId;
    /**
     * Starts as an empty string, so getProductName returns "" rather than null until set; address,
     * recommendReason and stage follow the same rule.
     */
    private String productName = "";
    private String subjectId;//景点品类
    private String subject;
    private String address = "";
    /**
     * Coordinates default to 0.0 until set; the Baidu and Google pairs are separate fields, and
     * only the Baidu pair has accessors in this class.
     */
    private double baiduLongitude = 0.0d;
    private double baiduLatitude = 0.0d;
    private double googleLongitude = 0.0d;
    private double googleLatitude = 0.0d;
    private String juli;//距离
    private String star;//星级
    private String cityName;
    private String provinceName;
    private boolean hasBusinessCoupon = false;
    private String recommendReason = "";
    // -----------------门票 类型--标识  ticketProductType---
    private String ticketProductType;//TUANGOU:'团购'; SECKILL:'秒杀' ''
    // ---------- 营销 促销--------
    private String marketPrice;
    /**
     * Both prices are strings, so any parsing or formatting belongs to the caller.
     */
    private String sellPrice;

    private String trafficInfo;// 交通信息
    private String cashBack;//返现
    private String cmtNum;// 点评数 评论数
    private String commentGood;// 好评度 评分
    //------------Tag标签 -------
    private String[] tagNames;
    private String middleImage;// 门票图
    private String type;
    private String url;
    private boolean selected;
    private boolean forPhone;
    private boolean promotionFlag;
    private boolean orderTodayAble;// 可订当日
    private boolean hasFreeInsurance;// 赠送意外保险
    private String stage = "";
    private String featureId;
    private String featureDesc;
    private String orderNotice;//预订须知
    private String importantTips;//重要说明

    private boolean hasActivity;
    private boolean hasBuyPresent;// 购买赠送
    private String promotionTypes;
    private boolean recommend;// 推荐
    private String cmtStarts;// 评级
    private String virtualSaleQuantity;// 虚拟销量数


    private String freenessNum;
    private String scenicOpenTime;// 景点开放时间

    private String maxCashRefund;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getId() {
        return productId;
    }

    public void setId(String productId) {
        this.productId = productId;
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

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public boolean isOrderTodayAble() {
        return orderTodayAble;
    }

    public void setOrderTodayAble(boolean orderTodayAble) {
        this.orderTodayAble = orderTodayAble;
    }

    public String getFreenessNum() {
        return freenessNum;
    }

    public void setFreenessNum(String freenessNum) {
        this.freenessNum = freenessNum;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getCommentGood() {
        return commentGood;
    }

    public void setCommentGood(String commentGood) {
        this.commentGood = commentGood;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this bean.
     */
    public String[] getTagNames() {
        return tagNames;
    }

    public void setTagNames(String[] tagNames) {
        this.tagNames = tagNames;
    }

    public String getCashBack() {
        return cashBack;
    }

    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    public boolean isPromotionFlag() {
        return promotionFlag;
    }

    public void setPromotionFlag(boolean promotionFlag) {
        this.promotionFlag = promotionFlag;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }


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

    /**
     * Compare this value through TICKET_PRODUCT_TYPE.isSpecialSale; any other value, null or empty
     * included, makes that check return false.
     */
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
     * 徐州 江苏省
     */
    private String getProvinceAndCity() {
        // Empty parts are skipped: with cityName "A" and provinceName "B" the result is "A B",
        // with only provinceName "B" it is "B", and with both empty it is "".
        StringBuffer mapData = new StringBuffer();
        if (!TextUtils.isEmpty(cityName)) {
            mapData.append(cityName);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            // A space is added only when a city is already in the buffer, so a province alone gets
            // no leading space.
            if (mapData.length() > 0) {
                mapData.append(" ");
                mapData.append(provinceName);
            } else {
                mapData.append(provinceName);
            }
        }
        return mapData.toString();
    }

    public String getAddressAndStar() {
        StringBuffer addressAndStar = new StringBuffer();
        // Reuses the city-province text, then appends star after two spaces, again only when
        // something comes before it.
        String mapData = getProvinceAndCity();
        if (!TextUtils.isEmpty(mapData)) {
            addressAndStar.append(mapData);
        }
        if (!TextUtils.isEmpty(star)) {
            if (addressAndStar.length() > 0) {
                addressAndStar.append("  ");
                addressAndStar.append(star);
            } else {
                addressAndStar.append(star);
            }
        }
        // Example: cityName "A", provinceName "B", star "5" gives "A B  5"; with no city or
        // province it gives just "5".
        return addressAndStar.toString();
    }

    public String getVirtualSaleQuantity() {
        return virtualSaleQuantity;
    }

    public void setVirtualSaleQuantity(String virtualSaleQuantity) {
        this.virtualSaleQuantity = virtualSaleQuantity;
    }

    public boolean isHasBuyPresent() {
        return hasBuyPresent;
    }

    public void setHasBuyPresent(boolean hasBuyPresent) {
        this.hasBuyPresent = hasBuyPresent;
    }

    public String getCmtStarts() {
        return cmtStarts;
    }

    public void setCmtStarts(String cmtStarts) {
        this.cmtStarts = cmtStarts;
    }


    /**
     * Special-sale kinds of ticket; each constant's name() is what ticketProductType is compared
     * with, and desc holds its display label.
     */
    public enum TICKET_PRODUCT_TYPE {
        TUANGOU("团购"),
        SECKILL("秒杀");
        private String desc;

        TICKET_PRODUCT_TYPE(String desc) {
            this.desc = desc;
        }

        /**
         * Exact, case-sensitive match against the constant names: "TUANGOU" or "SECKILL" gives
         * true, while null, "" or "tuangou" give false because a constant's name never equals
         * them.
         */
        public static boolean isSpecialSale(String type) {
            return TUANGOU.name().equals(type) || SECKILL.name().equals(type);
        }
    }
}
