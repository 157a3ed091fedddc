/*
 * Plain data holder for one map marker, filled by the nearby presenters and passed in lists to
 * MapController.markLocations. Hotel markers set both coordinate pairs, the name, the detail URL
 * and the item position. Local-tour markers set only the Baidu position, the name, the product
 * fields and the item position. Fields left unset stay null, or 0 for itemPosition.
 */
package com.tellevio.android.nearby;

import com.baidu.mapapi.model.LatLng;

/**
 * 点对象
 */
public class MarkerPoint {

    private LatLng baiduLatLng;
    /**
     * Filled by the hotel presenter from the Gaode coordinates; null for local-tour markers.
     */
    private LatLng googleLatLng;
    private String msg;
    private String hotelURL;
    /**
     * This field and the three below are set only for local-tour markers, mirroring what a route
     * click passes on.
     */
    private String productId;
    private String smallImage;
    private String productDestId;
    private String routeDataFrom;

    /**
     * Adapter index of the row this marker came from, preLength + i in both presenters.
     */
    private int itemPosition;

    public MarkerPoint() {

    }

    public LatLng getGoogleLatLng() {
        return googleLatLng;
    }

    public void setGoogleLatLng(LatLng googleLatLng) {
        this.googleLatLng = googleLatLng;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getRouteDataFrom() {
        return routeDataFrom;
    }

    public void setRouteDataFrom(String routeDataFrom) {
        this.routeDataFrom = routeDataFrom;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getHotelURL() {
        return hotelURL;
    }

    public void setHotelURL(String hotelURL) {
        this.hotelURL = hotelURL;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public LatLng getBaiduLatLng() {
        return baiduLatLng;
    }

    public void setBaiduLatLng(LatLng baiduLatLng) {
        this.baiduLatLng = baiduLatLng;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
