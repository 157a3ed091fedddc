package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link DateUtils} by; it has all of its members.
 */
public final class CalendarUtil extends DateUtils {

    private CalendarUtil() {
    }
}
