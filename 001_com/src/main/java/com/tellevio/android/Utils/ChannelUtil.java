/*
 * Resolves a channel string for the installed app and caches it at three levels.
 * getChannelOrDefault first checks a static field. It then checks a SharedPreferences value, which
 * is used only when it was stored under the same version code. Last, it scans the APK's zip
 * entries for a name containing the tag and takes the text after the tag. A value found in the APK
 * is written to preferences together with the current version code, so a different installed
 * version rescans the package. When all three lookups are empty, the given default is returned.
 */
package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.StringUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 用于读取渠道号 注:先从缓存中读取，如果为空，再从自身的包中读取。
 * 
 * 
 */
public class ChannelUtil {
    // 缓存的渠道号
    private static String channel = null;

    /**
     * 获取渠道号,默认LVMM
     * 
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // 使用getChannelOrDefault
        return getChannelOrDefault(context, "LVMM");
    }

    /**
     * Returns the cached, saved or APK channel, in that order, else defaultChannel. When nothing
     * is found the static field holds an empty string, so later calls repeat the preference and
     * APK lookups.
     */
    public static String getChannelOrDefault(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            // 如果已经找到了，直接返回
            defaultChannel = channel;
        } else {
            // 如果没找到，从缓存中找
            channel = readSavedChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                defaultChannel = channel;
            } else {
                // 如果缓存中也没找到，从包中找
                channel = readChannelFromApk(context, "lvmchannel");
                if (!TextUtils.isEmpty(channel)) {
                    defaultChannel = channel;
                    saveChannel(context, channel);
                }
            }
        }

        return defaultChannel;
    }

    private static String readChannelFromApk(Context context, String channelTag) {
        String channel = "";
        // 从apk包中获取
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        ZipFile zipfile = null;
        try {
            // Opens the installed APK as a zip and takes the first entry whose path contains the
            // tag anywhere.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(channelTag)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String ret = "";
        if (!StringUtils.isEmpty(channel)) {
            // Example: for entry META-INF/lvmchannel_abc and tag lvmchannel, lastIndexOf gives 9
            // and adding 10 gives 19, so the result is _abc; an entry ending in the tag yields an
            // empty string.
            int i = channel.lastIndexOf(channelTag) + channelTag.length();
            if (channel.length() > i) {
                ret = channel.substring(i);
            }
        }
        return ret;
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the key that readSavedChannel reads; commit writes synchronously.
        editor.putString("lvmchannel", channel);
        // 顺便保存当前的版本号
        editor.putInt("lvmchannel_version", getVersionCode(context));

        editor.commit();
    }

    private static String readSavedChannel(Context context) {
        String channel = "";

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // 如果当前的版本与保存的版本不一直，即使读取到也不返回
        int versionCode = getVersionCode(context);
        // A failed version lookup (-1), a missing saved version or a different saved version
        // returns an empty string, which forces an APK rescan after each upgrade.
        if (versionCode != -1) {
            int lastVersionCode = preferences.getInt("lvmchannel_version", -1);
            if (lastVersionCode != -1 && versionCode == lastVersionCode) {
                channel = preferences.getString("lvmchannel", "");
            }
        }

        return channel;
    }

    /**
     * 获取版本号
     * 
     * @param context
     * @return
     */
    private static int getVersionCode(Context context) {
        // -1 marks that the package info could not be read; readSavedChannel then returns an empty
        // string.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
