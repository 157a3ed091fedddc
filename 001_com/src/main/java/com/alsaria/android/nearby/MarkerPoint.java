/*
 * Holds one map marker: coordinates in two systems plus the list position and product fields
 * linked to that marker. It is a plain mutable bean with getter and setter pairs and no
 * validation. MapController.markLocations takes a list of these and expects the Baidu coordinates
 * to be in the Baidu system.
 */
package com.alsaria.android.nearby;

import com.baidu.mapapi.model.LatLng;

public class MarkerPoint {
    private LatLng googleLatLng;
    /**
     * The coordinates MapController.markLocations expects, in the Baidu system.
     */
    private LatLng baiduLatLng;
    private String msg;
    /**
     * Index of the matching list item; it stays 0 if never set.
     */
    private int itemPosition;
    private String routeDataFrom;
    /**
     * This and the remaining String fields stay null until set, and no setter checks its value.
     */
    private String productDestId;
    private String smallImage;
    private String hotelURL;
    private String productId;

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
