/*
 * One browsing-history entry covering several product kinds. The constructor is private, so
 * entries come from static factories; each sets a productType tag ("DATE", "SHIP", "GROUP",
 * "ROUTE", "NS_ROUTE" or "TICKET") and only the fields that kind uses, leaving the rest null,
 * false or 0. After creation, timestamp, date, the date count and a handful of other fields can
 * still change through setters or addUpDateHistoryCount.
 */
package com.alsaria.android.foundation.bean;

import java.util.List;

public class HistoryBean {

    private String productId;
    private String productType;
    private String imageUrl;
    private String price;
    private String productName;
    private String detailUrl;

    /**
     * Filled by the group, route and ticket factories; left null for date and ship entries.
     */
    private List<String> destinationIds; //目的地

    private String departure; //出发
    private String leaveTime; //日期
    private String routeType;
    private String routeProductDestId;
    /**
     * Only the ticket factory sets this; every other kind keeps false.
     */
    private boolean orderTodayAble;//是否可以当天预订
    private String star;//评分星星
    private int virtualSaleQuantity;//虚拟销量
    private String commentGood;//评论好评

    private String suppGoodsId;
    private String branchType;
    private String cmCategoryName;

    /**
     * No factory sets this, so it stays 0 until setTimestamp is called.
     */
    private long timestamp;
    private String date;
    /**
     * Starts at 1 for date entries and at 0 for all other kinds.
     */
    private int dateHistoryCount;
    private String marketPrice;
    private String shareImageUrl;
    private String priceYuan;

    /**
     * Private, so entries can only be made through the factory methods below.
     */
    private HistoryBean() {

    }

    /**
     * A date entry holds only the date, the tag and a count of 1; its product fields stay null.
     */
    public static HistoryBean newInstanceDateType(String date) {
        HistoryBean bean = new HistoryBean();
        bean.date = date;
        bean.productType = "DATE";
        bean.dateHistoryCount = 1;
        return bean;
    }

    public static HistoryBean newInstanceShipType(String productId, String productName, String imageUrl, String price, String departure, String leaveTime) {
        HistoryBean bean = new HistoryBean();
        // Concatenating with "" turns a null argument into the text "null", so every string field
        // of a ship entry is non-null.
        bean.productId = productId + "";
        bean.productType = "SHIP";
        bean.productName = productName + "";
        bean.imageUrl = imageUrl + "";
        bean.price = price + "";
        bean.departure = departure + "";
        bean.leaveTime = leaveTime + "";
        return bean;
    }

    /**
     * Stores the destinationIds list object as passed, so later changes to that list show through
     * in this entry.
     */
    public static HistoryBean newInstanceGroupType(String productId, String productName, String imageUrl, String price, String suppGoodsId, String branchType, List<String> destinationIds, String cmCategoryName) {
        HistoryBean bean = new HistoryBean();
        bean.productId = productId;
        bean.productType = "GROUP";
        bean.productName = productName;
        bean.imageUrl = imageUrl;
        bean.price = price;
        bean.suppGoodsId = suppGoodsId;
        bean.branchType = branchType;
        bean.destinationIds = destinationIds;
        bean.cmCategoryName = cmCategoryName;
        return bean;
    }

    public static HistoryBean newInstanceRouteType(String productId, String productName, String imageUrl, String price, String routeType, String routeProductDestId, List<String> destinationIds) {
        HistoryBean bean = new HistoryBean();
        bean.productId = productId;
        bean.productType = "ROUTE";
        bean.productName = productName;
        bean.imageUrl = imageUrl;
        bean.price = price;
        bean.routeType = routeType;
        bean.routeProductDestId = routeProductDestId;
        bean.destinationIds = destinationIds;
        return bean;
    }

    /**
     * Builds a route entry and then overwrites its tag, so it differs from ROUTE only in
     * productType.
     */
    public static HistoryBean newInstanceNsRouteType(String productId, String productName, String imageUrl, String price, String routeType, String routeProductDestId, List<String> destinationIds) {
        HistoryBean bean = newInstanceRouteType(productId, productName, imageUrl, price, routeType, routeProductDestId, destinationIds);
        bean.productType = "NS_ROUTE";
        return bean;
    }

    /**
     * Sets the listing fields a ticket shows, including marketPrice, the star rating, the sale
     * count and the orderTodayAble flag.
     */
    public static HistoryBean newInstanceTicketType(String productId, String productName, String imageUrl,
                                                    String price, String marketPrice, boolean orderTodayAble, String star,
                                                    int virtualSaleQuantity, String commentGood, List<String> destinationIds) {

        HistoryBean bean = new HistoryBean();
        bean.productId = productId;
        bean.productType = "TICKET";
        bean.productName = productName;
        bean.imageUrl = imageUrl;
        bean.price = price;
        bean.marketPrice = marketPrice;
        bean.orderTodayAble = orderTodayAble;
        bean.star = star;
        bean.virtualSaleQuantity = virtualSaleQuantity;
        bean.commentGood = commentGood;
        bean.destinationIds = destinationIds;
        return bean;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getDestinationIds() {
        return destinationIds;
    }

    public String getDeparture() {
        return departure;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getRouteProductDestId() {
        return routeProductDestId;
    }

    public boolean isOrderTodayAble() {
        return orderTodayAble;
    }

    public String getStar() {
        return star;
    }

    public int getVirtualSaleQuantity() {
        return virtualSaleQuantity;
    }

    public String getCommentGood() { return commentGood; }

    public String getSuppGoodsId() {
        return suppGoodsId;
    }

    public String getBranchType() {
        return branchType;
    }

    public String getCmCategoryName() {
        return cmCategoryName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDateHistoryCount() {
        return dateHistoryCount;
    }

    /**
     * Adds one per call; a date entry from newInstanceDateType that is bumped twice reads 3.
     */
    public void addUpDateHistoryCount() {
        dateHistoryCount++;
    }

    /**
     * Replaces the list reference; no copy is made.
     */
    public void setDestinationIds(List<String> destinationIds) {
        this.destinationIds = destinationIds;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceYuan() {
        return priceYuan;
    }
}
