/*
 * Stores one CPS id together with the time it was saved and whether it came from the APK, and
 * hands it back only while it is still valid.
 */
package com.alsaria.android.foundation.business;

import android.content.Context;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class CpsIdStore {

    public static void saveCpsId(Context context, String cpsId, boolean fromAPK) {
        if (StringUtils.isEmpty(cpsId)) {
            return;
        }

        // The save time is stored next to the id so that getCpsId can work out when it expires.
        long current = new Date().getTime();
        SharedPrefsUtil.putStringValue(context, "cpsID", cpsId);
        SharedPrefsUtil.putLong(context, "cpsID_time", current);
        SharedPrefsUtil.putBoolean(context, "cpsIdFromAPK", fromAPK);
    }

    public static String getCpsId(Context context) {
        boolean isFromAPK = SharedPrefsUtil.getBooleanOr(context, "cpsIdFromAPK", false);
        String cpsId = SharedPrefsUtil.getStringValue(context, "cpsID");
        Calendar expiredTime = Calendar.getInstance();
        Long orignalTime = SharedPrefsUtil.getLong2(context, "cpsID_time");
        expiredTime.setTimeInMillis(orignalTime);

        // 来自APK的有效期3个月，否则30天
        if (isFromAPK) {
            // Calendar clamps the day when adding months: an id saved on 31 November expires at
            // the same time of day on 28 or 29 February.
            expiredTime.add(Calendar.MONTH, 3);
        } else {
            expiredTime.add(Calendar.DAY_OF_MONTH, 30);
        }

        long expired = expiredTime.getTimeInMillis();
        long current = new Date().getTime();
        // Once the id has expired, all three keys are removed and an empty string is returned, so
        // the next call also returns empty until saveCpsId runs again.
        if (expired < current) {
            SharedPrefsUtil.remove(context, "cpsID");
            SharedPrefsUtil.remove(context, "cpsID_time");
            SharedPrefsUtil.remove(context, "cpsIdFromAPK");

            return "";
        }

        return cpsId;
    }
}
