package com.alsaria.android.foundation.utils;

import android.content.Context;

/**
 * The name that part of the app calls {@link NotificationHelper} by; it has all of its members.
 */
public final class NotificationUtils extends NotificationHelper {

    private NotificationUtils(Context context, int id) {
        super(context, id);
    }
}
