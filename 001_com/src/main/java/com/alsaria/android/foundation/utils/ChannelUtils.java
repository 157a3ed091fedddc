/*
 * Resolves the app's channel name once per process and keeps it in a static field. Lookups try, in
 * order, the cached value, then the channel saved in default shared preferences (used only if it
 * was stored under the running app's version code), then the name of an APK zip entry containing
 * "lvmchannel", and finally the caller's default. A channel read from the APK is written back to
 * preferences with the current version code, so later launches of the same version skip the zip
 * scan. The no-argument overloads take their context from ComponentManager2.
 */
package com.alsaria.android.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alsaria.android.foundation.framework.component.ComponentManager2;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    private static String cachedChannel;

    public static String getChannel(Context context) {
        return getChannelWithDefault(context, "LVMM");
    }

    public static String getChannelWithDefault(Context context, String defaultChannelName) {
        // Any non-empty cached value wins, including a cached default, so a later call with a
        // different default still gets the first result.
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;
        cachedChannel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(cachedChannel)) return cachedChannel;
        // Reached when preferences hold no usable value, for example on first launch or after an
        // app update changes the version code.
        cachedChannel = readChannelFromApk(context, "lvmchannel");
        if (!TextUtils.isEmpty(cachedChannel)) {
            saveChannel(context, cachedChannel);
            return cachedChannel;
        }
        // The default is cached as well, so later calls skip both preferences and the APK scan for
        // the rest of the process.
        cachedChannel = defaultChannelName;

        return defaultChannelName;
    }

    /**
     * 从APK中读取渠道值
     *
     * @param channelKey 渠道文件名中包含的关键字
     */
    private static String readChannelFromApk(Context context, String channelKey) {
        ZipFile zipfile = null;
        String channelName = "";
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            String sourceDir = appinfo.sourceDir;
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            // Entries are scanned in zip order and the first name that contains the key wins; a
            // directory prefix in the name is kept here and cut off below.
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                if (entryName.contains(channelKey)) {
                    channelName = entryName;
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
        String result = "";
        if (!StringUtils.isEmpty(channelName)) {
            // The channel is the text after the last "lvmchannel" in the entry name, e.g.
            // "META-INF/lvmchannel_abc" gives "_abc"; a name ending exactly in the key gives "".
            int startIndex = channelName.lastIndexOf("lvmchannel") + "lvmchannel".length();
            if (channelName.length() > startIndex) {
                result = channelName.substring(startIndex);
            }
        }
        return result;
    }

    /**
     * 保存渠道到本地文件
     */
    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lvmchannel", channel);
        // The version code is stored next to the channel so that readChannelFromPrefs discards the
        // value once the installed version changes.
        editor.putInt("lvmchannel_version", getVersionCode(context));
        editor.apply();
    }


    /**
     * 从本地文件读取渠道信息
     */
    private static String readChannelFromPrefs(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int currentVersion = getVersionCode(context);
        // -1 means the version code could not be read, and prefs are then ignored entirely.
        if (currentVersion == -1) return "";
        int channelVersion = preferences.getInt("lvmchannel_version", -1);
        if (channelVersion == -1) return "";
        if (currentVersion != channelVersion) return "";
        String channel = preferences.getString("lvmchannel", "");
        return channel;
    }

    /**
     * @return version code of app
     */
    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 signals that the package lookup failed.
        return -1;
    }

    public static String getChannel() {
        return getChannel(ComponentManager2.getInstance().getContext());
    }

    /** The second channel sent with requests and to pages: the install channel, as the request parameters send it. */
    public static String getSecondChannel() {
        // Returns exactly what getChannel() returns.
        return getChannel();
    }
}
