/*
 * Serializable record of one product on the nearby map, kept as two groups. Private fields go
 * through getters and setters, while public fields are read and written directly. Apart from the
 * two coordinates, every value is a string and is never parsed here.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

/**
 * A product shown as a point on the nearby map: where it is, its title, price and picture.
 */
public class NearbyMapModel implements Serializable {
    /**
     * Left unset, both coordinates read as 0.0 and not as missing, so an item without a position
     * sits at latitude 0, longitude 0.
     */
    private double lat;
    private double lon;
    private String title;
    private String price;
    private String pic;
    private String id;
    private String hotelDetailUrl;
    /**
     * These public fields have no accessors; numeric-looking ones such as distance and marketPrice
     * stay unparsed strings.
     */
    public String distance;
    public String mainDestId;
    public String marketPrice;
    public String proDestination;
    public String productId;
    public String satDegree;
    public String commentScore;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPic() {
        return pic;
    }

    public String getId() {
        return id;
    }

    public String getHotelDetailUrl() {
        return hotelDetailUrl;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHotelDetailUrl(String hotelDetailUrl) {
        this.hotelDetailUrl = hotelDetailUrl;
    }
}
