package com.alsaria.mine.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One thing the user follows (a product, hotel, place, group buy ...): what it is, its name,
 * picture, price and tags, and where its page is.
 */
public class FavoriteData implements Serializable {
    public String objectId;
    public String objectType;
    public String objectName;
    public String objectImageUrl;
    public String productId;
    public String productName;
    public String productDestId;
    public String sellPriceYuan;
    public String marketPriceYuan;
    public String address;
    public String placeStar;
    public String commentGood;
    public String h5Url;
    public boolean isShowChecked;
    public List<String> tagNames;
    /** Where the product comes from ("VST" for the current product system). */
    public String dataFrom;
    public String suppGoodsId;
    public String branchType;
    public String supplierType;
    public String departure;
    public String visitDay;
    public String visaRange;
    public String visaAheadDays;
    public String mobileRebate;
    public double cashBack;
    public boolean cashRefund;
    public String cashRefundY;
    public boolean promotionFlag;
    public boolean canDeduction;
    public boolean hasBuyPresent;
    public boolean todayOrderAble;
    public String routeType;
    public String routeDataFrom;
    public String hotelDetailUrl;
    /** "2" = sold out. */
    public String isSoldOut;
    /** Price-drop reminder: "Y" set, "N" not set; shaveUrl sets one, expectPrice is the price asked for. */
    public String isSetPriceRemind;
    public String shaveUrl;
    public String shavePriceId;
    public String expectPrice;
    public String startDate;
    public String endDate;
    /** List state, not from the server: the row is in edit mode; the row is the last one. */
    public transient boolean isEditing;
    public transient boolean isLastFav;

    public List<String> getTagNames() {
        return tagNames;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getRouteDataFrom() {
        return routeDataFrom;
    }

    public String getHotelDetailUrl() {
        return hotelDetailUrl;
    }
}
