package com.alsaria.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.LocationInfoModel;

/**
 * The base screens' view of the located position and the departure city chosen per channel
 * (ROOT, TICKET, CJY, GNY, ZBY, GTY), read from and written to the app's location store.
 */
public class LocationUtils {

    public static LocationInfoModel getLocation(Context context) {
        com.alsaria.android.foundation.bean.LocationInfoModel stored = LocationStore.loadLocation(context);
        LocationInfoModel model = new LocationInfoModel();
        model.province = stored.province;
        model.city = stored.city;
        model.last_city = stored.last_city;
        model.address = stored.address;
        model.district = stored.district;
        model.street = stored.street;
        model.streetNum = stored.streetNum;
        model.latitude = stored.latitude;
        model.longitude = stored.longitude;
        model.accuracy = stored.accuracy;
        model.direction = stored.direction;
        model.inOrOut = stored.inOrOut;
        return model;
    }

    public static LocationInfoModel getLocationInfo(Context context) {
        return getLocation(context);
    }

    /** The departure city of the whole app (ROOT). */
    public static CitySelectedModel getSelectedCity(Context context) {
        return getSelectedCity(context, "ROOT");
    }

    /** The departure city chosen for a channel; an empty channel means ROOT. */
    public static CitySelectedModel getSelectedCity(Context context, String channel) {
        com.alsaria.android.foundation.bean.CitySelectedModel stored =
                LocationStore.loadCitySelection(context, TextUtils.isEmpty(channel) ? "ROOT" : channel);
        CitySelectedModel model = new CitySelectedModel();
        model.setName(stored.getName());
        model.setSubName(stored.getSubName());
        model.setStationName(stored.getStationName());
        model.setStationCode(stored.getStationCode());
        model.setBlockId(stored.getStationId());
        model.setFromDestId(stored.getFromDestId());
        model.setPinyin(stored.getPinyin());
        return model;
    }

    /** Looks the city up among the stations and keeps it as the departure city (LocationStore.queryStations). */
    public static void queryCity(Context context, String keyword, String type, boolean root, ApiCallback callback) {
        LocationStore.queryStations(context, keyword, type, root, callback);
    }

    public static CitySelectedModel getChannelCity(Context context, String channel) {
        return getSelectedCity(context, channel);
    }

    public static CitySelectedModel getStation(Context context, String channel) {
        return getSelectedCity(context, channel);
    }

    public static CitySelectedModel getStartCity(Context context, String channel) {
        return getSelectedCity(context, channel);
    }

    public static CitySelectedModel getCityInfo(Context context, String channel) {
        return getSelectedCity(context, channel);
    }

    public static CitySelectedModel getCurrentCity(Context context) {
        return getSelectedCity(context);
    }

    public static CitySelectedModel getCurrentStation(Context context) {
        return getSelectedCity(context);
    }

    /** Keeps the departure city of the whole app and its destination id. */
    public static void saveCity(Context context, String cityName, String destId) {
        LocationStore.saveOutsetCity(context, cityName, destId);
    }

    /**
     * Keeps a chosen station: the app's own for an empty type or "route", else the ticket
     * channel's.
     */
    public static void saveStation(Context context, String stationName, String stationCode, String type, String pinyin) {
        LocationStore.saveTicketStation(context, stationName, stationCode, type, pinyin);
    }

    public static void saveSelectedCity(Context context, String stationName, String stationCode, String type, String pinyin) {
        saveStation(context, stationName, stationCode, type, pinyin);
    }

    /** A city name as the station searches take it: without a trailing "市". */
    public static String getStationName(String cityName) {
        if (cityName == null) {
            return "";
        }
        String name = cityName.trim();
        return name.length() > 1 && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    public static String formatStationName(String cityName) {
        return getStationName(cityName);
    }

    public static String toStationName(String cityName) {
        return getStationName(cityName);
    }

    public static String formatCityName(String cityName) {
        return getStationName(cityName);
    }

    public static String getProvinceName(String cityName) {
        return LocationStore.findProvinceName(cityName);
    }
}
