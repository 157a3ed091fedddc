/*
 * Opens a finished APK download when the user taps its system download notification. On that
 * click, onReceive looks up the tapped download in DownloadManager, reads its local URI, and
 * passes it to openApk, which starts an installer view for it. The receiver's context is kept in a
 * field so that openApk can start the activity.
 */
package com.tellevio.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 下载完成通知接收器
 * 
 */
@SuppressLint("NewApi") @TargetApi(9)
public class CompleteNotifiReceiver extends BroadcastReceiver {

	/**
	 * Set at the start of each onReceive and read by openApk; only valid during that broadcast.
	 */
	private Context context;

    private DownloadManager downloadManager;


    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        // Only notification clicks are handled; every other broadcast action is ignored.
        if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // 0 means the extra was missing; the match check below then never opens anything.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = downloadManager.query(query);
            int columnCount = c.getColumnCount();
            String localUri = null;
            // Checks every column of every matching row and keeps the last local-URI value seen,
            // which stays null if the query returns no rows.
            while (c.moveToNext()) {
                for(int j = 0; j < columnCount; j++) {
                    String columnName = c.getColumnName(j);
                    String value = c.getString(j);
                    if(columnName.equals(DownloadManager.COLUMN_LOCAL_URI)) {
                    	localUri = value;
                    }
                }
            }
            c.close();
            long[] completeDownloadIds = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            // The APK is opened only if the tapped download is among the clicked IDs.
            for (long id : completeDownloadIds) {
                if (downloadId != 0 && id == downloadId) {
                    openApk(localUri);
                }
            }
        }
    }

    /**
     * An empty or null URI returns early, so no installer is launched for a download without a
     * local file.
     */
    private void openApk(String localUri) {
        if(StringUtils.isEmpty(localUri)) {
        	return;
        }
    	Intent intent = new Intent(Intent.ACTION_VIEW);  
        // NEW_TASK is needed because the activity is started from a receiver's context, not from
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse(localUri), "application/vnd.android.package-archive");  
        context.startActivity(intent);
    }
}
