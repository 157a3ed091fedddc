/*
 * Runnable that writes one NSData record through the ContentResolver to
 * NSDataProvider.contentUriAll, on whatever thread runs it.
 */
package com.alsaria.android.networkstatistic;

import android.content.Context;

import com.alsaria.android.networkstatistic.data.NSData;
import com.alsaria.android.networkstatistic.data.NSDataProvider;
import com.alsaria.android.networkstatistic.internal.NSLog;

/**
 * Stores one statistics record through the data provider; a failure is only logged.
 */
final class InsertTask implements Runnable {
    private final NSData data;
    private final Context context;

    InsertTask(NSData data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Any exception, including a provider failure, is caught and logged, so the record is
            // lost without the caller knowing.
            context.getContentResolver().insert(NSDataProvider.contentUriAll, data.toContentValues());
        } catch (Exception e) {
            NSLog.logError("ns.lib.client", "insert ns data err", e);
        }
    }
}
