/*
 * Serializable snapshot of one position fix and its resolved address, kept in public mutable
 * fields.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class LocationInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public double longitude;
    public double latitude;
    public float accuracy;
    public int satellitesNum;
    public float speed;
    public float direction;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNum;
    public String address;
    public String blockId;
    public String inOrOut;
    public String last_city;
    /**
     * Candidate values for inOrOut; that field is a free String, so nothing restricts it to these
     * two.
     */
    public final static String LOCATION_IN = "location_in";
    public final static String LOCATION_OUT = "location_out";
}
