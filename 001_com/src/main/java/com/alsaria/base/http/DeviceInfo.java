/*
 * Gathers the device, app and user values a request carries. Each method reads one source
 * (CommonRequestParams, UserManager, SharedPrefsUtil or Build) with no caching, so every call
 * reflects the current state. Several names return the same value: udid and device token are both
 * the uuid, token is the session id, and client version is the version name.
 */
package com.alsaria.base.http;

import android.content.Context;
import android.os.Build;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;

import java.util.Map;

/**
 * Device, app and session values sent with every base-layer request; read from the same places
 * as the current network layer's (CommonRequestParams, UserManager).
 */
public class DeviceInfo {

    /**
     * Returns the same value as getDeviceToken; both read the uuid.
     */
    public static String getUdid(Context context) {
        return CommonRequestParams.getUuid(context);
    }

    /** The push/device token the server registers: the device's uuid. */
    public static String getDeviceToken(Context context) {
        return CommonRequestParams.getUuid(context);
    }

    public static String getSessionId(Context context) {
        return CommonRequestParams.getSessionId(context);
    }

    /** The token a signed request carries: the session id. */
    public static String getToken(Context context) {
        return getSessionId(context);
    }

    public static String getUserId(Context context) {
        // A missing user id becomes an empty string, so a logged-out user yields "" rather than
        // null; getUserNo and getMobile do the same.
        String userId = UserManager.getUserId(context);
        return userId == null ? "" : userId;
    }

    public static String getUserNo(Context context) {
        // Reads the login id, not the user id.
        String userNo = UserManager.getLoginId(context);
        return userNo == null ? "" : userNo;
    }

    public static String getMobile(Context context) {
        // Read from shared preferences under the key bindmobile through getString2.
        String mobile = SharedPrefsUtil.getString2(context, "bindmobile");
        return mobile == null ? "" : mobile;
    }

    public static String getFirstChannel(Context context) {
        return CommonRequestParams.getChannel(context);
    }

    public static String getVersionName(Context context) {
        return CommonRequestParams.getVersionName(context);
    }

    public static String getVersionCode(Context context) {
        return CommonRequestParams.getVersionCode(context);
    }

    /**
     * Returns the version name, not the version code.
     */
    public static String getClientVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Needs no Context, as it only reads the platform release string.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserAgent(Context context) {
        return CommonRequestParams.getUserAgent(context);
    }

    public static String getNetworkType(Context context) {
        return CommonRequestParams.getNetworkType(context);
    }

    public static String toQueryString(Map<String, String> params) {
        return CommonRequestParams.toQueryString(params);
    }
}
