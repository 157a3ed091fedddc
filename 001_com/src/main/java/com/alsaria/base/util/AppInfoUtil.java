package com.alsaria.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alsaria.route.common.HolidayUtils;

import java.util.Collection;
import java.util.List;

/**
 * App facts and moves the older screens share: the main screen's tabs, the version, sizes and
 * running services.
 */
public class AppInfoUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The installed version name, with its version code after a dot when withCode is set. */
    public static String getVersionName(Context context, boolean withCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return withCode ? info.versionName + "." + info.versionCode : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Back to the main screen on tab index (0 to 4; another index opens the first tab). */
    public static void backToMain(Activity activity, int tabIndex) {
        HolidayUtils.launchMainActivity(activity, new Intent(), tabIndex);
    }

    public static void goMainPage(Activity activity, int tabIndex) {
        backToMain(activity, tabIndex);
    }

    public static void goMainTab(Activity activity, int tabIndex) {
        backToMain(activity, tabIndex);
    }

    public static void startMainTab(Activity activity, int tabIndex) {
        backToMain(activity, tabIndex);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service != null && className.equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
