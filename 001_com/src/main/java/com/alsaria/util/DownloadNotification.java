package com.alsaria.util;

import android.content.Context;

import com.alsaria.android.foundation.utils.NotificationHelper;

/**
 * The notification of a download that runs, as the offline travel notes show it: a
 * {@link NotificationHelper} with show and cancel.
 */
public final class DownloadNotification extends NotificationHelper {

    public DownloadNotification(Context context, int id) {
        super(context, id);
    }

    public void show(String text) {
        showNotification(text);
    }

    public void cancel() {
        cancelNotification();
    }
}
