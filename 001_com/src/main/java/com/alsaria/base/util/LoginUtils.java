/*
 * Gives the travel-note and special screens the signed-in user's ids and login data and the
 * offline travel notes. Each method forwards to DeviceInfo, UserManager or OfflineTravelDbUtils
 * and keeps nothing itself.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.base.http.DeviceInfo;
import com.alsaria.travelnote.fuck.utils.OfflineTravelDbUtils;
import com.tellevio.android.travel.bean.OfflineTravel;

/**
 * The signed-in user of the travel-note and special screens, and the travel notes kept offline
 * (stored under the trip id).
 */
public class LoginUtils {

    /**
     * The user id and the user number both come from DeviceInfo as separate values; neither is
     * derived from the other here.
     */
    public static String getUserId(Context context) {
        return DeviceInfo.getUserId(context);
    }

    public static String getUserNo(Context context) {
        return DeviceInfo.getUserNo(context);
    }

    public static UserInfo getUser(Context context) {
        return UserManager.getCurrentUser(context);
    }

    public static UserInfo getUserInfo(Context context) {
        return getUser(context);
    }

    public static UserInfo.LoginResultData getLoginData(Context context) {
        return UserManager.getLoginData(context);
    }

    public static UserInfo.LoginResultData getLoginResult(Context context) {
        return getLoginData(context);
    }

    /**
     * Looks the note up by trip id, and saveOfflineTravel below returns OfflineTravelDbUtils'
     * boolean unchanged.
     */
    public static OfflineTravel getOfflineTravel(Context context, String tripId) {
        return OfflineTravelDbUtils.queryOfflineTravel(context, tripId);
    }

    public static boolean saveOfflineTravel(Context context, OfflineTravel travel) {
        return OfflineTravelDbUtils.saveOfflineTravel(context, travel);
    }
}
