/*
 * Coordinate record with address, coordinate type and search key; all fields are null until set.
 */
package com.tellevio.android.travel.bean;

//////经纬地址
public class TravelDataCoord {
    public String address;
    public String coordType;
    public String latitude;
    public String longitude;
    public String objectType;
    public String searchKey;
}
