/*
 * Forwards sort and filter tracking to EventTracker and keeps no state, so calls may come in any
 * order. Every event-style method passes context, event name and arguments to EventTracker.onEvent
 * unchanged. Every page-style method becomes EventTracker.onPageResume or onPagePause.
 */
package com.alsaria.base.util;

import android.content.Context;


/**
 * Sort and filter tracking, reported through EventTracker.
 */
public class SortTracker {

    public static void onEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * Makes the same call as onEvent; any values travel inside args and get no separate handling
     * here.
     */
    public static void onEventWithValues(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * The end of a page is reported as a pause, the same call that onPageStop makes.
     */
    public static void onPageEnd(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void onPageResume(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    /**
     * Starting a page is reported as a resume, so onPageStart and onPageResume reach EventTracker
     * identically.
     */
    public static void onPageStart(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    public static void onPageStop(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void record(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void track(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * args is a varargs array, so a single map passed here arrives as its only element.
     */
    public static void trackEventMap(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackWithLabel(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
