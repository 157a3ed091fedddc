/*
 * Static front over DataCollector and Analytics for the detail and order screens, where several
 * names reach the same call. collect and onEvent report one event named by the joined codes, the
 * four page-view methods log a named event with a copied map, and the four exit methods log a
 * page's back. Only collect(Context, String), trackPage and the two code getters pass their
 * context on.
 */
package com.alsaria.base.collector;

import android.content.Context;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Page and behaviour data of the detail and order screens, reported as DataCollector does.
 */
public class AnalyticsCollector {

    public static void collect(Map<String, String> values, String... codes) {
        DataCollector.collect(values, codes);
    }

    public static void collect(Context context, String pageCode) {
        DataCollector.trackPage(context, pageCode);
    }

    public static void collect(Context context, Map<String, String> values, String... codes) {
        DataCollector.collect(values, codes);
    }

    public static void onEvent(Context context, Map<String, String> values, String... codes) {
        DataCollector.collect(values, codes);
    }

    /**
     * Logs without a context, since null is passed.
     */
    public static void collectEvent(String eventId) {
        Analytics.logEvent(null, eventId);
    }

    /** The page was shown (forward) under a page code. */
    public static void trackPage(Context context, Map<String, String> values, String action, String pageCode) {
        // Copies the map so the caller's map is never changed and a null map logs an empty one.
        // The event name joins the non-empty codes with '_': pageCode "P1" and action "forward"
        // give "P1_forward", while a null action gives "P1".
        HashMap<String, String> data = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        Analytics.logEventWithMap(context, DataCollector.eventName(pageCode, action), data);
    }

    public static void collectPageView(Map<String, String> values, String action, String pageCode) {
        trackPage(null, values, action, pageCode);
    }

    public static void recordPage(Map<String, String> values, String action, String pageCode) {
        trackPage(null, values, action, pageCode);
    }

    public static void enterPage(Map<String, String> values, String action, String pageCode) {
        trackPage(null, values, action, pageCode);
    }

    public static void trackBack(String pageCode) {
        DataCollector.trackBack(pageCode);
    }

    public static void collectBackEvent(String pageCode) {
        DataCollector.trackBack(pageCode);
    }

    public static void recordExit(String pageCode) {
        DataCollector.trackBack(pageCode);
    }

    public static void exitPage(String pageCode) {
        DataCollector.trackBack(pageCode);
    }

    public static String getDeviceCode(Context context) {
        return DataCollector.getDeviceCode(context);
    }

    public static String getChannelCode(Context context) {
        return DataCollector.getChannelCode(context);
    }
}
