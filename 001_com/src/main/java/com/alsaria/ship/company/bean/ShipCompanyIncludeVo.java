/*
 * Serializable record of text fields plus a list of image URL strings, with no behaviour of its
 * own; every field is public and may be null.
 */
package com.alsaria.ship.company.bean;

import java.io.Serializable;
import java.util.List;

public class ShipCompanyIncludeVo implements Serializable {

    public String openTime;
    public String clothDemand;
    public String title;
    public String description;
    public String specialFeature;
    public List<String> imageUrl;
    public String fee;
    public String floor;
}
