/*
 * Forwards the home and holiday screens' location reads and writes to LocationUtils, so every
 * method here returns or stores exactly what LocationUtils does. Each read builds a new model from
 * the values in the location store. The one-argument city getters read the ROOT channel, and the
 * two-argument ones read the given channel.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.LocationInfoModel;

/**
 * Located position and chosen departure city of the home and holiday screens (see
 * LocationUtils).
 */
public class CityUtil {

    public static LocationInfoModel getLocation(Context context) {
        return LocationUtils.getLocation(context);
    }

    public static LocationInfoModel getLocationInfo(Context context) {
        return LocationUtils.getLocation(context);
    }

    public static CitySelectedModel getSelectedCity(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    /**
     * An empty channel falls back to ROOT inside LocationUtils, so getSelectedCity(context, "")
     * gives the same city as getSelectedCity(context).
     */
    public static CitySelectedModel getSelectedCity(Context context, String channel) {
        return LocationUtils.getSelectedCity(context, channel);
    }

    public static CitySelectedModel getCitySelected(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    public static CitySelectedModel getChannelCity(Context context, String channel) {
        return LocationUtils.getSelectedCity(context, channel);
    }

    public static void saveCity(Context context, String cityName, String destId) {
        LocationUtils.saveCity(context, cityName, destId);
    }

    /**
     * This saveCity overload stores a station, not an outset city: it calls
     * LocationUtils.saveStation, as saveStation below does, and never calls
     * LocationUtils.saveCity.
     */
    public static void saveCity(Context context, String stationName, String stationCode, String type, String pinyin) {
        LocationUtils.saveStation(context, stationName, stationCode, type, pinyin);
    }

    public static void saveStation(Context context, String stationName, String stationCode, String type, String pinyin) {
        LocationUtils.saveStation(context, stationName, stationCode, type, pinyin);
    }
}
