/*
 * Handles a download-complete broadcast. It reads the download id from the intent and queries the
 * download manager for that one row. When the download succeeded and is an app package, it opens
 * the system installer on the file's content URI. A missing id, manager, row or URI ends it
 * quietly.
 */
package com.tellevio.android.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * The download that the system's download manager reports as complete: when it is a finished
 * app package, the installer opens for it.
 */
public class DownloadAppCursor {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public DownloadAppCursor(Context context, Intent intent) {
        // -1 stands for an intent with no id; any negative id stops below.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (id < 0 || manager == null) {
            return;
        }
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    && APK_TYPE.equals(cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE)))) {
                Uri uri = manager.getUriForDownloadedFile(id);
                if (uri != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, APK_TYPE);
                    // NEW_TASK is needed because the context may be an application or receiver
                    // context, not an activity; the read grant lets the installer open the content
                    // URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
