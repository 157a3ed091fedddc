/*
 * Reacts to DownloadManager broadcasts. Each broadcast reloads the saved "DownID" id. A completed
 * download builds a DownloadAppCursor from the intent, and notification clicks do nothing.
 */
package com.tellevio.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellevio.android.Utils.DownloadAppCursor;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;

public class CompleteReceiver extends BroadcastReceiver{
	
	private long downloadId;
	/**
	 * Static, so it is shared by every receiver instance, and it is copied to the "DownPath"
	 * preference only when it is non-null.
	 */
	private static String downPath = null;

	DownloadAppCursor downloadCursor;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		downloadId = SharedPrefencesHelper.getLong(context, "DownID");
		// 检测是否下载完毕
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			downloadCursor = new DownloadAppCursor(context, intent);
			if (downPath != null) {
				SharedPrefencesHelper.putString(context, "DownPath", downPath);
			}
		// 检测是否点通知栏
		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			// 点击通知栏时不做处理
		}
	}
	

}
