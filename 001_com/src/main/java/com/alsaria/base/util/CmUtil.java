/*
 * Sends CM path and click events to analytics through EventTracker.onEvent. All four methods do
 * the same thing: the enum constant's name is the event id and the args become the label.
 */
package com.alsaria.base.util;

import android.content.Context;


/**
 * CM path tracking, reported through EventTracker.
 */
public class CmUtil {

    public static void recordButtonClick(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackClick(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackEvent(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }

    public static void trackPath(Context context, Enum<?> event, Object... args) {
        EventTracker.onEvent(context, event, args);
    }
}
