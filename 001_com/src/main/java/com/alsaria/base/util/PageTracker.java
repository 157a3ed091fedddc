/*
 * Reports page lifecycle and page-view events to analytics. The event methods go through
 * EventTracker, while onPause and onResume only tell Analytics about the page and log no event.
 */
package com.alsaria.base.util;

import android.content.Context;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

/**
 * Page-view tracking, reported through EventTracker.
 */
public class PageTracker {

    public static void onEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * Unlike trackPageEnd, this records no "pause" event, so use trackPageEnd when the event is
     * needed as well.
     */
    public static void onPause(Context context) {
        Analytics.onPagePause(context);
    }

    public static void onResume(Context context) {
        Analytics.onPageResume(context);
    }

    public static void track(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPage(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * Goes through EventTracker.onPagePause, so Analytics is told of the pause and the event is
     * logged with the label "pause"; trackPageStart does the same with "resume".
     */
    public static void trackPageEnd(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void trackPageStart(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    public static void trackPageView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageWithParams(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
