/*
 * Serializable parameter holder for an H5 hotel search in which every field, including page index,
 * page size, dates and coordinates, is a public String, so an unset field stays null and numbers
 * travel as text.
 */
package com.alsaria.android.hybrid.bean;

import java.io.Serializable;

/**
 * 请求H5搜索的参数
 */

public class HotelH5RequestModel implements Serializable {

    public String cityId;

    public String cityName;

    public String pageIndex;
    public String pageSize;
    public String arrivalDate;
    public String departureDate;
    public String hotelStar;
    public String price;
    public String promotionFlag;
    public String sort;
    public String facilities;
    public String distance;
    public String landMarkIds;
    public String queryText;
    public String latitude;
    public String longitude;
    public String version;
    public String subjectCode;
    public String rebateFlag;
    public String hotel_brand;
}
