/*
 * A named place with its address and two latitude/longitude pairs, one for each map coordinate
 * system.
 */
package com.alsaria.android.hybrid.bean;

/**
 * 地图坐标点对象
 */

public class WebH5MapObject {
    public LatLong baiduCoordinate;
    public LatLong googleCoordinate;
    public String placeName;
    public String address;

    public class LatLong {
        public double latitude;
        public double longitude;
    }
}
