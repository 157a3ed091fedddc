/*
 * Carries the parameters of a hotel query as plain public String fields, including numeric ones
 * such as pageSize, pageIndex, latitude and distance. Any parsing or formatting is left to the
 * code that fills or reads it.
 */
package com.alsaria.android.nearby.beans;

import java.io.Serializable;

public class HotelH5RequestModel implements Serializable {

    public String version;
    public String landMarkIds;
    public String cityId;
    public String latitude;
    public String longitude;
    public String queryText;
    public String rebateFlag;
    public String promotionFlag;
    public String cityName;
    public String arrivalDate;
    public String departureDate;
    public String distance;
    public String subjectCode;
    public String facilities;
    public String hotelStar;
    public String price;
    public String sort;
    public String pageSize;
    public String pageIndex;
    public String hotel_brand;
}
