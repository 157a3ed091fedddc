/*
 * Background service that downloads an application update and offers it for install. Each start
 * command reads the saved update response, builds the download URL and the target APK path, then
 * starts a DownloadFileThread. That thread reports to progressListener, which redraws a custom
 * progress notification (notification id 0) and attaches an install intent at 100%. Clients bind
 * through MyBinder to register their own DownloadListener or to turn notification updates off. The
 * notification must be created before the first progress report, because the listener dereferences
 * it.
 */
package com.tellevio.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.tellevio.android.model.UpdateApplicationResponse;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.DevicePair;
import com.alsaria.storage.Storage;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载服务
 * 
 */
public class DownloadFileService extends Service {
	NotificationManager notificationManager;
	Notification notification;
	DownloadFileUtil.DownloadFileThread downloadThread;
	String apkPath;
	/**
	 * Starts at -1 so that the first report of any value, including 0, counts as a change.
	 */
	int progress = -1;
//	initerface to notify
	DownloadListener listener;
	boolean notifiable = true;
	private String downloadUrl;
	private String version;
	private DownloadFileUtil fileUtil;
	
	
	/**
	 * Uses notification id 0, the same id that progressListener cancels on an out-of-range value.
	 */
	final void updateNotification(){
		if(notification != null && notificationManager != null)
			notificationManager.notify(0, notification);
	}
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	public interface DownloadListener {
		void onProgress(int progress);
	}
	
	/**
	 * Repeated reports of the same value are dropped. Reports 0 to 99 only redraw the bar. 100
	 * marks the download finished and attaches the install intent. A value below 0 or above 100
	 * cancels the notification. The external listener is told of every change, whether or not
	 * notifications are on.
	 */
	private DownloadListener progressListener = new DownloadListener() {

		@Override
		public void onProgress(int progress) {
			LogUtil.log("progressListener onProgress progress:" + progress);
			if( progress != DownloadFileService.this.progress ){
				DownloadFileService.this.progress = progress;
					if( notifiable){
//						progress 0-100
						RemoteViews remoteViews = notification.contentView;
						remoteViews.setTextViewText(R.id.titleView, "已下载"  + DownloadFileService.this.progress + "%...");
						// The bar is indeterminate only at -1 and 100; for example, 42 shows a
						// fixed bar at 42 of 100.
						remoteViews.setProgressBar(R.id.mBar, 100, DownloadFileService.this.progress, (DownloadFileService.this.progress==-1||DownloadFileService.this.progress==100) ? true : false);
						if( DownloadFileService.this.progress == 100){
							notification.flags =  Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
						}
						updateNotification();
					}
				// setInstallIntent runs after the flags above and replaces them with AUTO_CANCEL
				// alone, so the second notify shows the tappable, dismissable version.
				if(progress == 100){
					fileUtil.setDownLoading(false);
					setInstallIntent(apkPath);
					if(notifiable)
						updateNotification();
				}else if(progress <0 || progress > 100){
					if(notifiable)
						notificationManager.cancel(0);
				}
				if(listener != null){
					listener.onProgress(progress);
				}
			}
		}
		
	};
	
	

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.log("DownloadFileService onCreate");
	}
	
	@Deprecated @Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.log("DownloadFileService onStart");
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log("DownloadFileService onStartCommand");
		LogUtil.log("DownloadFileService onStartCommand DownloadFileService.this:" + DownloadFileService.this);
				// Each start command goes through this check, so restarting the service during an
				// active download does not launch a second one.
				startDownloadIfNeeded();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.log("DownloadFileService onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("DownloadFileService onDestroy");
	}
	
	
	private void startDownloadIfNeeded(){
		// A download starts only when none exists yet or the previous thread was cancelled.
		if(downloadThread == null || downloadThread.isCancelled()){
			checkUpdate();
		}
	}
		
	private void startDownload(){
		notification = createNotification(DownloadFileService.this);
		fileUtil = new DownloadFileUtil();
		fileUtil.setListener(progressListener);
		// An inner-class instance, so it is tied to this fileUtil and reports to the listener set
		// on it.
		downloadThread  = fileUtil.new DownloadFileThread(DownloadFileService.this,
				downloadUrl, apkPath);
		Void[] params = new Void[0];
		// When the thread is an AsyncTask, it is started through the instrumentation wrapper
		// instead of directly.
		if (!(downloadThread instanceof AsyncTask)) {
			downloadThread.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) downloadThread, params);
		}
	}

	/**
	 * If no update response is stored, or it parses to nothing or has no data, no download starts.
	 */
	private void checkUpdate(){
		String updateVersion = Storage.getInstance().getString(com.alsaria.base.config.StorageConfig.Key.UPDATE_VERSION.name());
		if( updateVersion!= null ){
			UpdateApplicationResponse updateApplicationResponse = JsonUtil.fromJson(updateVersion, UpdateApplicationResponse.class);
			if (updateApplicationResponse != null && updateApplicationResponse.getData() != null) {
				downloadUrl = updateApplicationResponse.getData().getUpdateUrl();
				// Device parameters are appended with "?" or "&", depending on whether the URL
				// already has a query; for example, "a.apk" becomes "a.apk?" plus the parameters,
				// and "a.apk?x=1" becomes "a.apk?x=1&" plus them.
				String newUrl = DevicePair.attachToPostRequestParams(DownloadFileService.this, new RequestParams()).toString();
				if (!StringUtils.isEmpty(downloadUrl)) {
					if (downloadUrl.contains("?")) {
						downloadUrl = downloadUrl + "&" + newUrl;
					} else {
						downloadUrl = downloadUrl + "?" + newUrl;
					}
				}
				version = updateApplicationResponse.getData().getVersion();
				// External storage gives "<storage>/tripapp/tripapp.apk"; otherwise the file goes
				// to the app's private files directory.
				String sDStateString = DisplayUtils.getStoragePath();
				if ( sDStateString != null) {
					File SDFile = new File(sDStateString);
					File apkFile = new File( SDFile + "/tripapp", "tripapp.apk");
					apkPath = apkFile.getPath();
				} else {
					apkPath = LvmmApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+"/tripapp.apk";
				}
				startDownload();
			}
		}
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}
	/**
	 * Lets bound clients reach this service to call setListener or setNotifiable.
	 */
	public class MyBinder extends Binder{
		public DownloadFileService getService(){
			return DownloadFileService.this;
		}
	}

	/**
	 * When false, progressListener skips all notification updates and cancellation but still sets
	 * the install intent and reports to the external listener.
	 */
	public void setNotifiable(boolean notifiable) {
		this.notifiable = notifiable;
	}
	
	
	private Notification createNotification(Context context) {
		notificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 指定一个将显示在状态条上的文本
		CharSequence tickerText = "旅行助手";
		// 指定一个图标来显示到状态条上
		int icon = R.mipmap.icon;
		// 指定当消息显示到状态条上时显示的时间的时间轴(毫秒单位)
		long when = System.currentTimeMillis();

		// 现在创建状态条notification对象
		notification = new Notification(icon, tickerText, when);

		RemoteViews remoteViews = new RemoteViews(
				context.getPackageName(),
				R.layout.downloadfile_notify);
		remoteViews.setImageViewResource(R.id.iv, R.mipmap.icon);
		remoteViews.setTextViewText(R.id.titleView, "已下载" + 0 + "%...");
		remoteViews.setProgressBar(R.id.mBar, 100, 0, false);
		notification.contentView = remoteViews;
		// NO_CLEAR keeps the user from swiping the notification away while the download is
		// running.
		notification.flags = Notification.FLAG_NO_CLEAR;
		return notification;
	}

	// Always installs the downloaded file at the service's apkPath, whatever path is passed.
	private void setInstallIntent(String apkPath){
    	PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, createInstallIntent(this.apkPath), 0);
    	notification.contentIntent = pendingIntent;
    	notification.flags = Notification.FLAG_AUTO_CANCEL;
	}
	
	/**
	 * Builds an intent that opens the given APK file; null on failure.
	 */
	final Intent createInstallIntent(String apkPath) {

		Intent intent = null;
		try {
			try {
				// Sets the file to permissions 644 (owner read and write, everyone else read). A
				// failure is only logged, and the intent is still built.
				String command = "chmod 644 " + apkPath;
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			} catch (IOException e) {
				e.printStackTrace();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			File file = new File(apkPath);
			LogUtil.log("installApk length:" + file.length());
			Uri data = Uri.fromFile(file);
			String fileName = file.getName();
			// The MIME type comes from the text after the last dot, so "tripapp.apk" gives "apk".
			// A name with no dot uses the whole name, because lastIndexOf returns -1. Any
			// exception in building the intent makes the method return null.
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					fileName.substring(fileName.lastIndexOf(".") + 1,
							fileName.length()));
			intent.setDataAndType(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			intent = null;
		}
		return intent;
	}
	
}
