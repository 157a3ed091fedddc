/*
 * Forwards CM page, click and view tracking to EventTracker.onEvent, so each method here logs one
 * analytics event and none keeps state. Enum overloads use the constant's name as the event id,
 * while the String ones (onEvent, trackPageView, trackUser) pass the id unchanged. The extra args
 * are joined by "_" into the event's label, with nulls and empty values dropped. When the label
 * comes out empty, the event is sent without one.
 */
package com.alsaria.base.util;

import android.content.Context;


/**
 * CM page and click tracking, reported through EventTracker.
 */
public class CmViewTracker {

    /**
     * The event must not be null, because EventTracker reads it with name() and a null constant
     * throws before anything is logged.
     */
    public static void onCmViewEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * For example, onEvent(ctx, "share", "list", 3) logs the event "share" with the label
     * "list_3".
     */
    public static void onEvent(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void sendClick(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void sendEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void sendPageView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void track(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackClick(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackCmView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPage(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPagePath(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageView(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPageViewWithAttributes(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPath(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackProductView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackSearchView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackShow(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * Args may contain arrays, and each element is appended in order, so trackUser(ctx, "login",
     * "u1", new int[]{7, 8}) gives the label "u1_7_8".
     */
    public static void trackUser(Context context, String event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackView(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackViewDetail(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackViewWithArgs(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    /**
     * A value whose string form is empty adds nothing, not even a separator, so ("a", "", "b")
     * gives the label "a_b".
     */
    public static void trackWithParams(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
