/*
 * Helpers that read app and package state. They guess whether this is a first launch from two
 * stored version strings and an external-storage folder, check the build's channel setting, test
 * whether another app has a launch intent, and read the version name, optionally prefixed by the
 * app name. isAppInstalled and getVersionName swallow failures and fall back to a fixed value
 * instead of throwing.
 */
package com.alsaria.android.foundation.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.config.DebugConfig;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUtils {
    /**
     * 安装之后，app 是否是第一次打开
     *
     * @param context
     * @return
     */
    public static boolean isFirstLaunchAfterUpdate(Context context) {
        boolean isFirstLaunch = true;
        String cureentverion = SharedPrefsUtil.getString2(context, "preVersion");
        String firstLaunch = SharedPrefsUtil.getString2(context, "currentVersion");
        // The result is false only when a previous version is stored and differs from the current
        // one. For example, "1.0" against "1.1" gives false, while an empty previous value or two
        // equal values give true.
        if ((!StringUtils.isEmpty(cureentverion)) && (!cureentverion.equals(firstLaunch))) {
            isFirstLaunch = false;
        } else {
            isFirstLaunch = true;
        }

        // Without read permission the folder check below is skipped, so the answer rests on the
        // stored versions alone.
        if (!EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return isFirstLaunch;
        }

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String SDpath = Environment.getExternalStorageDirectory().getPath() + File.separator;
            File sdPath = new File(SDpath + "alsaria");
            boolean isExist = sdPath.exists();
            // An existing "alsaria" folder at the external storage root forces false, overriding
            // the version comparison.
            if (isExist) {
                isFirstLaunch = false;
            }
        }
        return isFirstLaunch;
    }


    /**
     * 判断是否是非正式渠道
     *
     * @return
     */
    public static boolean isNonProductionChannel() {
        String channel = DebugConfig.channel;
        // Only the "app" channel or an empty one count as production. A null channel counts as
        // non-production, because both equals calls return false for it.
        if ("app".equals(channel) || "".equals(channel)) {
            return false;
        }

        return true;
    }

    /**
     * 判断某个app是否已经安装
     *
     * @param context
     * @param packageName (包名)
     * @return
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // A package with no launcher activity reads as not installed, as does any exception
            // from the package manager.
            Intent openInstallapp = packageManager.getLaunchIntentForPackage(packageName);
            if (openInstallapp != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String getVersionName(Context context, boolean isPreNameString) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // An empty version name yields "" with no prefix. Otherwise, with isPreNameString set,
            // "1.2" becomes the app name followed by "v1.2".
            if (StringUtils.isEmpty(versionName)) {
                versionName = "";
            } else if (isPreNameString) {
                String appName = context.getResources().getString(R.string.app_name);
                versionName = appName + "v" + versionName;
            }
        } catch (Exception e) {
            versionName = "";
        }
        return versionName;
    }
}
