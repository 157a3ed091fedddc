package com.tellevio.android.Utils;

import android.content.Context;
import android.os.SystemClock;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.umeng.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * The older app's event and page counts, sent through {@link Analytics}: an event by its code,
 * and a page's stay from its start (resume) to its end (pause) under the page's code, logged with
 * the time spent. M and EventTracker are this class under their own names.
 */
public class AnalyticsTracker {

    /** Start time of each page code that has started and not yet ended. */
    private static final Map<String, Long> PAGE_STARTS = new HashMap<>();

    protected AnalyticsTracker() {
    }

    public static void onEvent(Context context, String code) {
        Analytics.logEvent(context, code);
    }

    public static void onEvent(Context context, String code, String label) {
        Analytics.logEventWithLabel(context, code, label);
    }

    public static void onEvent(Context context, EventIdsVo event, String label) {
        Analytics.logEventWithLabel(context, event.name(), label);
    }

    public static void onEventWithMap(Context context, String code, HashMap<String, String> params) {
        Analytics.logEventWithMap(context, code, params);
    }

    public static void trackEventWithParams(Context context, String code, HashMap<String, String> params) {
        Analytics.logEventWithMap(context, code, params);
    }

    public static void trackEvent(Context context, String code) {
        onEvent(context, code);
    }

    public static void trackEvent(Context context, String code, String label) {
        onEvent(context, code, label);
    }

    public static void e(Context context, String code) {
        onEvent(context, code);
    }

    public static void e(Context context, String code, String label) {
        onEvent(context, code, label);
    }

    /** The page of the code starts being shown. */
    public static void onPageStart(Context context, String code) {
        synchronized (PAGE_STARTS) {
            PAGE_STARTS.put(code, SystemClock.elapsedRealtime());
        }
        Analytics.onPageResume(context);
    }

    /** The page of the code stops being shown; its stay is logged in milliseconds. */
    public static void onPageEnd(Context context, String code) {
        Long start;
        synchronized (PAGE_STARTS) {
            start = PAGE_STARTS.remove(code);
        }
        Analytics.onPagePause(context);
        if (start != null) {
            Analytics.logEventWithLabel(context, code, String.valueOf(SystemClock.elapsedRealtime() - start));
        }
    }

    public static void onPageResume(Context context, String code) {
        onPageStart(context, code);
    }

    public static void onPagePause(Context context, String code) {
        onPageEnd(context, code);
    }

    public static void trackResume(Context context, String code) {
        onPageStart(context, code);
    }

    public static void trackPause(Context context, String code) {
        onPageEnd(context, code);
    }

    public static void eb(Context context, String code) {
        onPageStart(context, code);
    }

    public static void ee(Context context, String code) {
        onPageEnd(context, code);
    }
}
