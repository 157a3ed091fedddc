/*
 * Serializable bean holding the parameters of a hotel list query from an H5 page: city,
 * coordinates, paging and sort, filters, stay dates, keyword, landmarks, distance, price, star,
 * subject, brand and version.
 */
package com.tellevio.android.webview.bean;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class HotelH5RequestModel implements Serializable {

    /**
     * Every field is a public String, so numbers such as page size, distance or price are held as
     * text.
     */
    public String cityId;

    public String cityName;
    public String latitude;
    public String longitude;
    public String pageIndex;
    public String pageSize;
    public String sort;


    public String facilities;


    public String rebateFlag;
    public String promotionFlag;

    public String arrivalDate;
    public String departureDate;


    public String queryText;

    public String landMarkIds;
    public String distance;
    public String price;
    public String hotelStar;

    public String subjectCode;
    public String hotel_brand;

    public String version;

    public HotelH5RequestModel() {
        // 仅引用 ClassVerifier，无其他操作
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }
}
