package com.alsaria.android.foundation.utils;

/**
 * The name that part of the app calls {@link NotificationHelper} by; it has all of its members.
 */
public final class NotificationUtils extends NotificationHelper {

    private NotificationUtils() {
    }
}
