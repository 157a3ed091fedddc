/*
 * Gives the holiday, ship and special-sale screens the located position, the departure city and
 * station-name formatting, all by forwarding to LocationUtils. Each position or city getter
 * returns a new model with the stored values copied into it, so changing its fields does not write
 * anything back.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.LocationInfoModel;

/**
 * Located position and chosen departure city of the holiday, ship and special-sale screens
 * (see LocationUtils).
 */
public class LocationHelper {

    public static LocationInfoModel getLocation(Context context) {
        return LocationUtils.getLocation(context);
    }

    public static LocationInfoModel getLocationInfo(Context context) {
        return LocationUtils.getLocation(context);
    }

    public static CitySelectedModel getSelectedCity(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    public static CitySelectedModel getCitySelected(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    public static CitySelectedModel getCurrentCity(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    /**
     * Returns the ROOT channel's selected city, the same as getSelectedCity. It takes no channel,
     * so a station chosen for another channel is not read here.
     */
    public static CitySelectedModel getStation(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    public static CitySelectedModel getCurrentStation(Context context) {
        return LocationUtils.getSelectedCity(context);
    }

    /**
     * Reads the city chosen for the given channel; a null or empty channel reads ROOT.
     */
    public static CitySelectedModel getCityByBusiness(Context context, String channel) {
        return LocationUtils.getSelectedCity(context, channel);
    }

    public static CitySelectedModel getDepartureCity(Context context, String channel) {
        return LocationUtils.getSelectedCity(context, channel);
    }

    public static void saveCity(Context context, String cityName, String destId) {
        LocationUtils.saveCity(context, cityName, destId);
    }

    /** The located position (its city is the one the user is in). */
    public static LocationInfoModel getInstance(Context context) {
        return LocationUtils.getLocation(context);
    }

    /**
     * The three name helpers below all return the trimmed name without a trailing "市", so " 杭州市 "
     * gives "杭州". A lone "市" is kept, and null gives "".
     */
    public static String toStationName(String cityName) {
        return LocationUtils.getStationName(cityName);
    }

    public static String formatStationName(String cityName) {
        return LocationUtils.getStationName(cityName);
    }

    public static String encodeStationName(String cityName) {
        return LocationUtils.getStationName(cityName);
    }

    public static String getProvinceName(String cityName) {
        return LocationUtils.getProvinceName(cityName);
    }
}
