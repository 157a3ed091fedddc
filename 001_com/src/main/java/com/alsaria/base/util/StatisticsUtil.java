/*
 * Forwards the older screens' event and page calls to EventTracker and holds no state. Every
 * event-style method, whether it takes a String or an Enum event, makes the same
 * EventTracker.onEvent call with its arguments unchanged. Every page lifecycle method maps to
 * EventTracker.onPageResume or onPagePause. The many names exist side by side; each one only picks
 * which of these three calls is made.
 */
package com.alsaria.base.util;

import android.content.Context;


/**
 * Event and page calls of the older screens, reported through EventTracker.
 */
public class StatisticsUtil {

    public static void onDomesticEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * The enum constant is handed on as it is; no name conversion happens here.
     */
    public static void onEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void onEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void onEventWithParams(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * A page end is reported as a pause, like onPagePause, onPause and pagePause.
     */
    public static void onPageEnd(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void onPageEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void onPagePause(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void onPageResume(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    /**
     * A page start is reported as a resume, like onPageResume, onResume and pageResume.
     */
    public static void onPageStart(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    /**
     * Despite its name, a page view goes through onEvent as an ordinary event, not through
     * onPageResume.
     */
    public static void onPageView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void onPause(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void onResume(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    public static void pagePause(Context context, String event) {
        EventTracker.onPagePause(context, event);
    }

    public static void pageResume(Context context, String event) {
        EventTracker.onPageResume(context, event);
    }

    public static void recordPage(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
