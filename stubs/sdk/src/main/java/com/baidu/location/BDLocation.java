// Stand-in for the Baidu location SDK, which no registry serves: a location fix, with the city it lies
// in from the map stand-in's city table (as the geocoder answers).
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityTable;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /** The city's name ("北京市"), or null where the table has no city. */
    public String getCity() {
        return CityTable.cityAt(new LatLng(latitude, longitude));
    }
}
