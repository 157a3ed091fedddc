/*
 * Answers questions about the device's current connection by reading the active NetworkInfo from
 * ConnectivityManager, and reads SIM operator and Wi-Fi details from TelephonyManager and
 * WifiManager. Every connection check goes through activeInfo, so a null context or an absent
 * service reads as no connection rather than throwing. getNetworkTypeName maps the active
 * network's type and mobile subtype to a generation label, and is4GNetwork builds on that label.
 * Several public methods only forward to another one, so a change in behaviour belongs in the
 * method they forward to.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * The device's connection: whether there is one, Wi-Fi or mobile, its generation and operator.
 */
public class NetworkUtils {

    protected NetworkUtils() {
    }

    /**
     * Returns null for a null context or when the service is unavailable; every caller treats null
     * as not connected.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // An active network that exists but is still connecting or has dropped counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Needs the active network to be both connected and of Wi-Fi type, so a Wi-Fi link that is
        // not the active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only the mobile type counts; a connected network of any other type gives false here and
        // in isWifiConnected alike.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" for another mobile network, "NONE" without one. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Reached only for a connected network that is not Wi-Fi, and the subtype names its radio
        // technology: NETWORK_TYPE_HSPAP gives "3G" and NETWORK_TYPE_LTE gives "4G". Any subtype
        // not listed, including the subtype of other network types, gives "UNKNOWN".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "UNKNOWN";
        }
    }

    public static String getNetworkType(Context context) {
        return getNetworkTypeName(context);
    }

    public static boolean is4GNetwork(Context context) {
        // Exact comparison with the label, so a 5G connection returns false.
        return "4G".equals(getNetworkTypeName(context));
    }

    /** The SIM operator's name, or "" without one. */
    public static String getOperatorName(Context context) {
        // Unlike the connection checks, this calls the context directly, so the context must not
        // be null; a missing service or a null name gives "".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getOperator(Context context) {
        return getOperatorName(context);
    }

    /** The SIM operator's code (MCC and MNC, "46000"), or "" without one. */
    public static String getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = manager == null ? null : manager.getSimOperator();
        return code == null ? "" : code;
    }

    private static WifiInfo wifiInfo(Context context) {
        // Asks the application context for the Wi-Fi service, so the context must not be null; a
        // missing manager or null connection info makes every caller return "".
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static String getWifiBssid(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getWifiSsid(Context context) {
        WifiInfo info = wifiInfo(context);
        // The system reports the SSID wrapped in double quotes when it is readable text, so every
        // quote is removed: "\"Office\"" gives Office.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getMacAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * Not tied to Wi-Fi: returns the first non-loopback IPv4 address of any interface, or ""
     * without one.
     */
    public static String getLocalIpAddress() {
        return StringUtils.getIpAddress();
    }
}
