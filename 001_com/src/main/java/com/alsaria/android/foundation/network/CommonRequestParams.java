/*
 * Gathers device and app values that accompany requests: a persistent device id, a user-agent
 * string, channel, version and session values, and a query-string helper. The device id is cached
 * in a static field and, when first needed, taken from shared preferences, a file readable with
 * external storage permission, the telephony device id, or a random string, in that order.
 * Whatever source supplies it, the id is written back to the stores it was missing from.
 * fillCommonParams adds these values to request parameters without overriding any the caller
 * already set and without adding blank ones.
 */
package com.alsaria.android.foundation.network;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.utils.ChannelUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.http.HttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 与请求相关的共参数支持
 *
 */
public final class CommonRequestParams {
    /**
     * Shared by getUuid, initUuid and resolveUuid; once non-empty it is returned without touching
     * storage.
     */
    private static String uuid = null;//设备号（唯一）

    /**
     * 获取设备号
     * @param context 上下文
     * @return 返回对应的设备号
     */
    public static String getUuid(Context context) {
        // The unsynchronized check is a fast path; resolveUuid repeats it under the class lock.
        return !StringUtils.isEmpty(uuid) ? uuid : resolveUuid(context);
    }

    /**
     * 初始化uuid（需要READ_PHONE_STATE权限）
     * @param context 上下文
     */
    public static void initUuid(Context context) {
        if (context == null) {
            context = ComponentManager2.getInstance().getApplication();
        }

        // Unlike resolveUuid, this replaces any cached id with the telephony device id when
        // permission is held and the id is usable, so a random id generated earlier can be swapped
        // for it.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            String udid = tm.getDeviceId();
            // Ids that are empty or contain thirteen zeros in a row are rejected and nothing
            // changes.
            if (!StringUtils.isEmpty(udid) && !udid.contains("0000000000000")) {
                SharedPrefsUtil.putString(context, "uuid", udid);
                if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    FileUtils.writeTextFileOverwrite(context, "uuid", udid);
                }

                uuid = udid;
            }
        }
    }

    private static String resolveUuid(Context context) {
        synchronized (CommonRequestParams.class) {
            if (context == null) {
                context = ComponentManager2.getInstance().getApplication();
            }

            if (!StringUtils.isEmpty(uuid)) {
                return uuid;
            }

            // Preferences come first, so once stored, an id wins over the file and telephony
            // sources on later runs.
            String udid = SharedPrefsUtil.getString2(context, "uuid");
            if (!StringUtils.isEmpty(udid)) {
                uuid = udid;
                return uuid;
            }

            if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Copying the file value into preferences means the next lookup stops at the
                // preferences step.
                udid = FileUtils.readTextFile(context, "uuid");
                if (!StringUtils.isEmpty(udid)) {
                    SharedPrefsUtil.putString(context, "uuid", udid);
                    uuid = udid;
                    return uuid;
                }
            }

            if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                udid = tm.getDeviceId();
                if (!StringUtils.isEmpty(udid) && !udid.contains("0000000000000")) {
                    SharedPrefsUtil.putString(context, "uuid", udid);
                    if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        FileUtils.writeTextFileOverwrite(context, "uuid", udid);
                    }

                    uuid = udid;
                    return uuid;
                }
            }

            // Last resort when no source gave an id; it is saved so the same value returns after a
            // restart.
            udid = generateRandomUuid();
            SharedPrefsUtil.putString(context, "uuid", udid);
            if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.writeTextFileOverwrite(context, "uuid", udid);
            }

            uuid = udid;
            return uuid;
        }
    }

    /**
     * Example: each of the 32 draws is 0 to 31 written in decimal, so the result holds only digits
     * and is 32 to 64 characters long; draws 3, 17, 0 start it with "3170".
     */
    public static String generateRandomUuid() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();

        for(int i = 0; i < 32; ++i) {
            sb.append(rand.nextInt(32));
        }

        return sb.toString();
    }

    public static String getUserAgent(Context context) {
        if (context == null) {
            context = ComponentManager2.getInstance().getApplication();
        }

        String first_channel = context.getString(R.string.first_channel);
        String second_channel = ChannelUtils.getChannel(context);
        String channel_name = first_channel + "_" + second_channel;
        String versionName = "ACME/" + getVersionName(context);
        String deviceVersion = HttpClient.urlEncode(getDeviceModel());
        String deviceName = HttpClient.urlEncode(DisplayUtils.getDeviceName());

        // Device name fills the first parenthesised slot and the model the "Android OS" slot,
        // giving a shape like "first_second ACME/2.1 (name; Android OS model; WIFI)".
        Object[] args = {channel_name, versionName, deviceName, deviceVersion, getNetworkType(context)};
        return String.format("%s %s (%s; Android OS %s; %s)", args);
    }

    public static String getDeviceModel() {
        return DisplayUtils.getDeviceModel();
    }

    public static String getNetworkType(Context context) {
        // "WIFI" is returned whenever the active network is connected, of whatever type, and when
        // no ConnectivityManager is available; otherwise the operator code from TelephonyManager
        // is returned, which may be empty.
        String extraInfo = "WIFI";
        ConnectivityManager connMgr = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo.State mobile = null;
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                mobile = activeNetworkInfo.getState();
            }

            if (NetworkInfo.State.CONNECTED != mobile) {
                TelephonyManager mTelephonyMgr = (TelephonyManager)context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyMgr != null) {
                    extraInfo = mTelephonyMgr.getNetworkOperator();
                }
            }
        }

        return extraInfo;
    }

    public static String getChannel(Context context) {
        String channelValue = null;
        if (context == null) {
            context = ComponentManager2.getInstance().getApplication();
        }

        // The first channel comes from resources; ChannelUtils supplies the second channel
        // separately.
        channelValue = context.getResources().getString(R.string.first_channel);
        return TextUtils.isEmpty(channelValue) ? "" : channelValue;
    }

    public static String getVersionCode(Context context) {
        // Any lookup failure, including a null context, yields "" rather than an exception.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            String version = String.valueOf(versionCode);
            return TextUtils.isEmpty(version) ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return TextUtils.isEmpty(version) ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSessionId(Context context) {
        String sessionId = null;
        sessionId = UserManager.getSessionId(context);
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    public static String getUserId(Context context) {
        String userid = null;
        userid = SharedPrefsUtil.getString2(context, "user_id");
        return TextUtils.isEmpty(userid) ? "" : userid;
    }

    public static String getBindMobile(Context context) {
        String bindmobile = null;
        bindmobile = SharedPrefsUtil.getString2(context, "bindmobile");
        return TextUtils.isEmpty(bindmobile) ? "" : bindmobile;
    }

    /**
     * Keys and values are appended without URL encoding, in the map's iteration order; a null or
     * empty map gives "". Example: {a=1, b=2} in that order gives "a=1&b=2".
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            Iterator i = params.entrySet().iterator();

            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                if (builder.length() > 0) {
                    builder.append("&");
                }

                builder.append((String)entry.getKey());
                builder.append("=");
                builder.append((String)entry.getValue());
            }
        }

        return builder.toString();
    }

    public static HttpRequestParams fillCommonParams(HttpRequestParams params) {
        // A null params gets a new object, which is the one returned; every value is read through
        // the Application held by ComponentManager2.
        if (params == null) {
            params = new HttpRequestParams();
        }

        Application context = ComponentManager2.getInstance().getApplication();
        putParam(params, "lvsessionid", getSessionId(context));
        putParam(params, "udid", getUuid(context));
        putParam(params, "firstChannel", getChannel(context));
        putParam(params, "secondChannel", ChannelUtils.getChannel(context));
        putParam(params, "lvversion", getVersionName(context));
        putParam(params, "lvversionCode", getVersionCode(context));
        putParam(params, "osVersion", HttpClient.urlEncode(getDeviceModel()));
        LocationInfoModel model = LocationStore.loadLocation(context);
        if (model != null) {
            // A zero coordinate becomes "", which putParam drops, so an unset location sends no
            // coordinate key rather than 0.0.
            if (model.longitude == 0.0D) {
                putParam(params, "globalLongitude", "");
            } else {
                putParam(params, "globalLongitude", "" + model.longitude);
            }

            if (model.latitude == 0.0D) {
                putParam(params, "globalLatitude", "");
            } else {
                putParam(params, "globalLatitude", "" + model.latitude);
            }
        }

        putParam(params, "formate", "json");
        putParam(params, "clientTimestamp", String.valueOf(System.currentTimeMillis()));

        try {
            // Encoded here as UTF-8; if that fails the literal "null" is sent instead.
            String e = URLEncoder.encode(DisplayUtils.getDeviceName(), "UTF-8");
            putParam(params, "deviceName", e);
        } catch (UnsupportedEncodingException ex) {
            putParam(params, "deviceName", "null");
        }

        return params;
    }

    /**
     * Caller-supplied values win because existing keys are skipped; null and whitespace-only
     * values are never added.
     */
    private static void putParam(HttpRequestParams params, String key, String value) {
        if (params != null && value != null && value.trim().length() != 0 && !params.hasParam(key)) {
            params.addParam(key, value);
        }

    }
}
