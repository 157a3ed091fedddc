/*
 * Offers static entry points that check arguments and forward them to the SensorsManager
 * singleton, which calls the Sensors Analytics SDK unless tracking is disabled or paused. track
 * copies a property map into a JSONObject before handing it on. The other methods pass their
 * arguments through with at most a null or empty check.
 */
package com.alsaria.android.foundation.statistic.sensors;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alsaria.android.foundation.utils.AppLogger;

import java.util.Map;

import org.json.JSONObject;

public class SensorsFacade {

    /**
     * 发送神策事件日志
     *
     * @param eventName  事件标识ID
     * @param properties 事件发送的属性
     */
    public static void track(String eventName, Map<String, Object> properties) {
        // An empty map drops the event, so events without properties are never sent; a null map
        // with a non-empty name throws NullPointerException here.
        if (TextUtils.isEmpty(eventName) || properties.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // If a put throws, for example a JSONException, the loop stops and the event is still sent
        // with the entries added so far.
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {

        }
        // The property map is logged in debug output before it is sent.
        AppLogger.logDebugWithTag("SensorsApi", "eventName=" + eventName + ",,properties=" + jsonObject);
        SensorsManager.getInstance().track2(eventName, jsonObject);
    }

    /**
     * 发送页面浏览事件
     */
    public static void trackScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        SensorsManager.getInstance().trackScreen(activity);
    }

    /**
     * @param accountId 用户唯一ID
     */
    public static void login(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        SensorsManager.getInstance().login2(accountId);
    }

    /**
     * 为WebView注入sdk
     */
    public static void showWebView(WebView webView) {
        // Passes false and true for the SDK's two WebView flags, with no null check on webView.
        SensorsManager.getInstance().showWebView(webView, false, true);
    }

    public static void setGpsLocation(double latitude, double longitude) {
        // The coordinates are passed on without any range check.
        SensorsManager.getInstance().setGpsLocation(latitude, longitude);
    }

    /**
     * 注册每个事件都会发送的属性
     */
    public static void registerSuperProperties(Context context, String cityName, boolean ignoreLastPageInfo) {
        SensorsManager.getInstance().registerSuperProperties2(context, cityName, ignoreLastPageInfo);
    }

}
