/*
 * Reads one DownloadManager row by download id and returns selected integer columns, with -1 when
 * the id has no row. Each call runs its own query and closes its cursor before returning.
 */
package com.alsaria.mine.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

class DownloadStatusQuery {
    /**
     * Content URI of the download provider's own-downloads table, parsed once when the class
     * loads.
     */
    static final Uri myDownloadsUri;

    static {
        myDownloadsUri = Uri.parse("content://downloads/my_downloads");
    }

    private DownloadManager downloadManager;

    DownloadStatusQuery(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * The literal "status" is the same column name as DownloadManager.COLUMN_STATUS.
     */
    int getStatus(long downloadId) {
        return queryColumn(downloadId, "status");
    }

    int[] queryProgress(long downloadId) {
        // Result is [bytes downloaded, total bytes, status]; the defaults -1, -1, 0 come back
        // unchanged when no row matches.
        int progress[] = {-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                progress[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // DownloadManager reports -1 here while the total size is not yet known.
                progress[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                progress[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    int getReason(long downloadId) {
        return queryColumn(downloadId, DownloadManager.COLUMN_REASON);
    }

    private int queryColumn(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // The finally block still closes the cursor when this returns early.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(columnName));
            }
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
