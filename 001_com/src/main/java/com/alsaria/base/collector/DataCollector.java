package com.alsaria.base.collector;

import android.content.Context;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Behaviour data of the list and detail screens: each call reports one event named by its codes
 * (event type, page code, module; empty ones left out), carrying the given values and, for a
 * search, the query that was sent.
 */
public class DataCollector {
    /** Event id of a product click in a search list. */
    public static final String EVENT_ID_590 = "590";

    public static void collect(Map<String, String> values, String eventType, String pageCode, String module,
                               RequestParams query) {
        HashMap<String, String> data = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        if (query != null) {
            data.put("query", query.toQueryString());
        }
        Analytics.logEventWithMap(null, eventName(eventType, pageCode, module), data);
    }

    public static void collect(Map<String, String> values, String... codes) {
        HashMap<String, String> data = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        Analytics.logEventWithMap(null, eventName(codes), data);
    }

    public static void trackEvent(Map<String, String> values, String eventType, String pageCode, String module,
                                  RequestParams query) {
        collect(values, eventType, pageCode, module, query);
    }

    public static void track(Map<String, String> values, String... codes) {
        collect(values, codes);
    }

    public static void sendEvent(Map<String, String> values, String... codes) {
        collect(values, codes);
    }

    public static void trackEvent(Context context, String eventId) {
        Analytics.logEvent(context, eventId);
    }

    /** The page was shown. */
    public static void trackPage(Context context, String pageCode) {
        Analytics.logEventWithLabel(context, pageCode, "forward");
    }

    /** The user left the page with back. */
    public static void trackBack(String pageCode) {
        Analytics.logEventWithLabel(null, pageCode, "back");
    }

    public static void onPageResume(Context context) {
        Analytics.onPageResume(context);
    }

    public static String getDeviceCode(Context context) {
        return DeviceInfo.getUdid(context);
    }

    public static String getChannelCode(Context context) {
        return DeviceInfo.getFirstChannel(context);
    }

    static String eventName(String... codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes) {
            if (code != null && code.length() > 0) {
                if (sb.length() > 0) {
                    sb.append('_');
                }
                sb.append(code);
            }
        }
        return sb.toString();
    }
}
