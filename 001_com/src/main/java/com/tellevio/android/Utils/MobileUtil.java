/*
 * Reads device ids and screen size, keeping the Android id and screen dimensions in static fields
 * so later calls skip the system lookups.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.StringUtils;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class MobileUtil {

    private static String deviceId;

    private static String androidId;

    private static int screenWidth;
    private static int screenHeight;

    /**
     * Returns deviceId when it is not blank. Otherwise it reads the telephony device id on each
     * call, giving "" instead of null.
     */
    public static String getDeviceId2(Context context) {
        if (!StringUtils.isBlank(deviceId)) {
            return deviceId;
        }

        String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (id == null) {
            id = "";
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        // A blank stored value is read again on the next call.
        if (StringUtils.isBlank(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static int getScreenWidth(Activity act) {
        // Zero means not yet measured. The first Activity's display fixes the value for the
        // process, so later rotations are not picked up.
        if (screenWidth != 0) {
            return screenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        MobileUtil.screenWidth = dm.widthPixels;
        return MobileUtil.screenWidth;
    }

    public static int getScreenHeight(Activity act) {
        // Same caching as the width, kept in its own field.
        if (screenHeight != 0) {
            return screenHeight;
        }

        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }
}
