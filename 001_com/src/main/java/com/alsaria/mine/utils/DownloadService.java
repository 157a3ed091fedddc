/*
 * Runs downloads through the system DownloadManager, started by intents that carry DOWNLOAD_URL,
 * FILE_NAME and DOWNLOAD_DIR. Each request writes into a public external directory under a
 * temporary name and is recorded in static maps keyed by file name. A content observer on the
 * downloads provider re-queries every recorded download whenever that data changes, turns byte
 * counts into percentages, and reports progress, completion or failure to the static listener set;
 * on success it renames the temporary file to its real name. A completion broadcast receiver
 * reports downloads that ended without success. The observer and the receiver are registered in
 * onCreate and removed in onDestroy.
 */
package com.alsaria.mine.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alsaria.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 后台下载服务，基于DownloadManager
 */
public class DownloadService extends Service {
    /**
     * File name to DownloadManager id; static, so it outlives a single service instance. A second
     * request for the same name replaces the earlier id, so only the latest one is polled.
     */
    private static Map<String, Long> downloadIds = new HashMap<String, Long>();
    /**
     * Public directory name per file, used to find the temporary file when renaming.
     */
    private static Map<String, String> downloadDirs = new HashMap<String, String>();
    private Context context;
    private DownloadManager downloadManager;
    private static DownloadStatusQuery downloadHelper;
    /**
     * Every notify method walks this set, skipping null entries.
     */
    private static Set<DownloadListener> listeners = new HashSet<DownloadListener>();
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
    private CompleteReceiver completeReceiver;
    private DownloadObserver observer;
    
    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getBaseContext();
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        observer = new DownloadObserver();
        downloadHelper = new DownloadStatusQuery(downloadManager);
        completeReceiver = new CompleteReceiver();
        // notifyForDescendants is true, so a change to any single download's row reaches the
        // observer.
        getContentResolver().registerContentObserver(DownloadStatusQuery.myDownloadsUri, true, observer);
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer);
		unregisterReceiver(completeReceiver);
		handler.removeCallbacksAndMessages(null);
	}
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		return super.onStartCommand(intent, flags, startId);
	}
    
    private static String toTempName(String fileName) {
    	// For example "a.pdf" becomes "a.pdf$|$_TEMP", so an unfinished file never carries its
    	// real name.
    	return fileName + "$|$_TEMP";
    }
    
    private static String stripTempSuffix(String fileName) {
    	if (TextUtils.isEmpty(fileName))
    		return fileName;
    	// Cuts at the last "$|$", turning "a.pdf$|$_TEMP" back into "a.pdf".
    	return fileName.substring(0, fileName.lastIndexOf("$|$"));
    }

    protected void handleIntent(Intent intent) {
    	if (intent == null)
    		return;
        // Its result does not gate the enqueue; the download is queued even while the dialog is
        // up.
        checkDownloadManagerEnabled();
        String url = intent.getStringExtra("DOWNLOAD_URL");
        String fileName = intent.getStringExtra("FILE_NAME");
        String downloadDir = intent.getStringExtra("DOWNLOAD_DIR");
        // All three extras are required; if any is missing or empty nothing is queued or recorded.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(downloadDir)) {
        	return;
        }
        long downloadId = enqueueDownload(url, fileName, downloadDir);
        downloadIds.put(fileName, downloadId);
        downloadDirs.put(fileName, downloadDir);
    }
    
    private boolean checkDownloadManagerEnabled() {
        // Reads the enabled state of the system download provider; any of the three disabled
        // states shows a dialog that opens that package's app-details settings, falling back to
        // the app list when no activity handles the first intent. Always returns true.
        int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("系统下载管理器被禁止，需手动打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
						@SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                // 弹出系统的 "应用信息" Activity，便于打开 Download Manager
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:com.android.providers.downloads"));
                                context.startActivity(intent);
                            }catch (ActivityNotFoundException ex) {
                                // 没找到，打开应用管理 Activity
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                context.startActivity(intent);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
						@SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .create();
            dialog.show();
        }
        return true;
    }

    private long enqueueDownload(String url, String fileName, String downloadDir) {
    	DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    	// The file lands in the public directory named by downloadDir under the temporary name;
    	// the rename happens in renameCompletedFile.
    	request.setDestinationInExternalPublicDir(downloadDir, toTempName(fileName));
    	request.allowScanningByMediaScanner();
    	request.setTitle("文件下载");
    	request.setDescription(fileName);
    	request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    	// Uses the real name, not the temporary one, because the suffix would hide the extension.
    	request.setMimeType(getMimeType(fileName));
    	return downloadManager.enqueue(request);
    }
    
    /**
     * 根据文件名获取mime-type
     * 
     * @param filename
     * @return
     */
    public static String getMimeType(String filename) {
        String extension = extractExtension(filename);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }

    /**
     * 从路径或URL中取出文件扩展名
     *
     * @param fullPath
     * @return 扩展名，取不到时为空字符串
     */
    private static String extractExtension(String fullPath) {
        // Strips the anchor, then the query, then everything up to the last slash:
        // "files/report.v2.pdf?x=1#top" becomes "report.v2.pdf" and returns "pdf". A '#' or '?' at
        // index 0 is not treated as a separator.
        if (!TextUtils.isEmpty(fullPath)) {
            //find url anchor: #
            int lastAnchorPos = fullPath.lastIndexOf('#');
            if (lastAnchorPos > 0) {
                fullPath = fullPath.substring(0, lastAnchorPos);
            }
            //find url querystring: ?
            int lastQueryStrPos = fullPath.lastIndexOf('?');
            if (lastQueryStrPos > 0) {
                fullPath = fullPath.substring(0, lastQueryStrPos);
            }
            int lastSlash = fullPath.lastIndexOf('/');
            if (lastSlash >= 0) {
                fullPath = fullPath.substring(lastSlash + 1);
            }
            // Only letters, digits, underscore, dot, hyphen, parentheses, percent and CJK
            // ideographs are accepted; a name with a space, for example, gives "".
            if (fullPath.isEmpty() || !Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%\\u4e00-\\u9fa5]+", fullPath)) {
                return "";
            }
            // A name with no dot, such as "archive", gives "".
            int dotPos = fullPath.lastIndexOf('.');
            if (dotPos >= 0) {
                return fullPath.substring(dotPos + 1);
            }
        }
        return "";
    }
    
    private class DownloadObserver extends ContentObserver {
    	DownloadObserver() {
    		super(handler);
    	}
    	
    	@Override
    	public void onChange(boolean selfChange) {
    		// Any change triggers a full poll of every recorded download.
    		pollDownloadProgress();
    	}
    }
    
    private class CompleteReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// -1 when the broadcast carries no id; an id not in downloadIds gives an empty name,
    		// and a failure is still reported under it.
    		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    		String fileName = findNameById(downloadId);
    		// Successful downloads are only reported by the observer's poll; this receiver reports
    		// only failures, always with progress 0.
    		if (!isSuccessStatus(downloadHelper.getStatus(downloadId))) {
    			notifyFailed(fileName, 0, "网络错误，请稍后再试");
    		}
    	}
    }
    
    private void pollDownloadProgress() {
		for (Map.Entry<String, Long> item : downloadIds.entrySet()) {
			// Expects [bytes so far, total bytes, status]; any other shape is skipped.
			int[] progressData = downloadHelper.queryProgress(item.getValue());
			if (progressData == null || progressData.length != 3)
				continue;
			int soFar = progressData[0];
			int total = progressData[1];
			int status = progressData[2];
			
			// Skips downloads whose size or progress is not yet known; otherwise 512 of 2048 bytes
			// gives 512*100/2048 = 25.
			if (soFar <= 0 || total <= 0)
				continue;
			int progress = soFar * 100 / total;
			if (isSuccessStatus(status)) {
				// The rename comes before the completion report, so a listener that opens the file
				// finds it under its real name.
				renameCompletedFile(item.getKey());
				notifyCompleted(item.getKey(), progress);
			} else if (isFailureStatus(status)) {
				LogUtil.d("error code:"+downloadHelper.getReason(item.getValue()));
				notifyFailed(item.getKey(), progress, "网络错误，请稍后再试");
			} else {
				notifyProgress(item.getKey(), progress);
			}
		}
	}
    
    /**
     * Looks in the recorded public directory for a file named exactly the temporary name and
     * renames it in place to the real name; the result is only logged.
     */
    private void renameCompletedFile(String fileName) {
    	String tempName = toTempName(fileName);
    	if (TextUtils.isEmpty(tempName) || TextUtils.isEmpty(downloadDirs.get(fileName)))
    		return;
    	File downloadDir = Environment.getExternalStoragePublicDirectory(downloadDirs.get(fileName));
    	if (!downloadDir.exists()) {
    		return;
    	}
    	File[] list = downloadDir.listFiles();
    	if (list == null || list.length < 1) {
    		return;
    	}
    	for (File file : list) {
    		if (file != null && file.exists() && TextUtils.equals(file.getName(), tempName) && !TextUtils.isEmpty(file.getName())) {
    			String newName = stripTempSuffix(tempName);
    			boolean result = file.renameTo(new File(downloadDir.getAbsolutePath() + File.separator + newName));
    			LogUtil.d("file rename "+result);
    		}
    	}
    }
    
    private void notifyCompleted(String packageName, int progress) {
    	for (DownloadListener listener : listeners) {
    		if (listener == null)
    			continue;
    		// onProgress comes before onComplete, so listeners get the final percentage first.
    		listener.onProgress(packageName, progress);
    		listener.onComplete(packageName);
    	}
    }
    
    private void notifyFailed(String packageName, int progress, String reason) {
    	for (DownloadListener listener : listeners) {
    		if (listener == null)
    			continue;
    		// Progress is reported before the error, with 0 when called from the completion
    		// receiver.
    		listener.onProgress(packageName, progress);
    		listener.onError(packageName, reason);
    	}
    }
    
    private void notifyProgress(String packageName, int progress) {
    	for (DownloadListener listener : listeners) {
    		if (listener == null)
    			continue;
    		listener.onProgress(packageName, progress);
    	}
    }
    
    private String findNameById(long id) {
    	String result = "";
    	for (Map.Entry<String, Long> item : downloadIds.entrySet()) {
    		if (item == null || item.getValue() == null)
    			continue;
    		// The boxed value is unboxed here, so this compares numbers, not object identity.
    		if (item.getValue() == id) {
    			return item.getKey();
    		}
    	}
    	// "" when no recorded download has this id.
    	return result;
    }
    
    private static boolean isSuccessStatus(int status) {
    	return DownloadManager.STATUS_SUCCESSFUL == status;
    }
    
    private static boolean isFailureStatus(int status) {
    	return DownloadManager.STATUS_FAILED == status;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    /**
     * The packageName argument carries the FILE_NAME value the download was recorded under.
     */
    public interface DownloadListener {
    	void onProgress(String packageName, int progress);
    	void onComplete(String packageName);
    	void onError(String packageName, String reason);
    }
}
