/*
 * Serializable holder for one location fix: address parts, coordinates, the last city, and
 * readings for satellites, speed, accuracy and direction.
 */
package com.tellevio.android.baidu;

import java.io.Serializable;

public class LocationInfoModel implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String address;
    public String province;
    public String city;
    public String district;
    public double longitude;
    public double latitude;
    public String last_city;
    public int satellitesNum;
    public float speed;
    public float accuracy;
    public float direction;

    /**
     * Getters exist for only five fields; callers read the rest through the public fields.
     */
    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
