/*
 * Coordinate record with address, coordinate type and search key; all fields start null.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataCoord {
    public String address;
    public String coordType;
    public String latitude;
    public String longitude;
    public String objectType;
    public String searchKey;

}
