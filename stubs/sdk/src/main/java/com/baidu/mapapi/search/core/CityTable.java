// Stand-in for the Baidu map SDK, which no registry serves: the small built-in table of cities that
// the geocoder answers from, in place of the map service. Each entry is a city's name and its
// centre (bd09ll).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public final class CityTable {
    private static final Object[][] CITIES = {
        {"北京市", 39.915, 116.404},
        {"上海市", 31.2304, 121.4737},
        {"广州市", 23.1291, 113.2644},
        {"深圳市", 22.5431, 114.0579},
        {"杭州市", 30.2741, 120.1551},
        {"南京市", 32.0603, 118.7969},
        {"苏州市", 31.2990, 120.5853},
        {"天津市", 39.3434, 117.3616},
        {"重庆市", 29.5630, 106.5516},
        {"成都市", 30.5728, 104.0668},
        {"武汉市", 30.5928, 114.3055},
        {"西安市", 34.3416, 108.9398},
        {"厦门市", 24.4798, 118.0894},
        {"昆明市", 25.0389, 102.7183},
        {"三亚市", 18.2528, 109.5119},
    };
    /** A point farther than this from every city's centre lies in no city of the table. */
    private static final double CITY_RADIUS_METERS = 60000;

    private CityTable() {
    }

    /** The centre of the city the text names (with or without 市), or null. */
    public static LatLng find(String text) {
        if (text == null) {
            return null;
        }
        for (Object[] city : CITIES) {
            String name = (String) city[0];
            if (text.contains(name.substring(0, name.length() - 1))) {
                return new LatLng((Double) city[1], (Double) city[2]);
            }
        }
        return null;
    }

    /** The name (ending in 市) of the city around the point, or null. */
    public static String cityAt(LatLng point) {
        String best = null;
        double bestDistance = CITY_RADIUS_METERS;
        for (Object[] city : CITIES) {
            double d = distance(point, new LatLng((Double) city[1], (Double) city[2]));
            if (d <= bestDistance) {
                best = (String) city[0];
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
