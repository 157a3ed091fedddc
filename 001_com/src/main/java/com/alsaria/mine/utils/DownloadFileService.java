/*
 * Downloads an update APK whose address comes from cached version-update JSON, shows its progress
 * in a custom notification, and opens the installer when it finishes. A start command runs
 * startDownloadIfIdle, which calls prepareDownload to build the URL and target path, then
 * startDownloadTask to build the notification and run a DownloadTask whose reports arrive in
 * progressCallback. The callback shares notification, lastProgress and inBackground with the rest
 * of the class: it updates or hides notification 0, passes every report to an optional listener,
 * and on 100 or 200 cancels the task and stops the service. A client bound through LocalBinder can
 * call setProgressListener and setInBackground.
 */
package com.alsaria.mine.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.R;
import com.alsaria.mine.about.bean.UpdateApplicationResponse;
import com.alsaria.storage.CacheManager;

import java.io.File;
import java.io.IOException;

/**
 *功能：下载APK，通过Notification展示进度，下载完成后安装APK
 *1创建通知2显示进度3支持直接安装 4处于后台且设置了监听时不显示通知
 */
public class DownloadFileService extends Service
{
	/**
	 * Update URL with the common request parameters appended; set in prepareDownload.
	 */
	private String downloadUrl = null;
	/**
	 * Target file path for the APK, also used to build the install intent.
	 */
	private String apkPath = null;
	/**
	 * Null until the first start; while it holds a task that is not cancelled, startDownloadIfIdle
	 * does nothing, so repeated starts do not launch a second download.
	 */
	private DownloadFileUtil.DownloadTask downloadTask = null;
	// 为了返回数据而封装的监听器接口
	private ProgressListener progressListener;
	// 通知管理者
	private NotificationManager notificationManager;
	// 通知
	private Notification notification;
	// 上次下载进度
	private int lastProgress = -1;
	// 默认为true，当前任务是否处于后台运行
	private boolean inBackground = true;
	
	/**
	 * Posts under the fixed id 0, the same id the callback cancels, so repeated calls replace the
	 * one progress notification instead of adding new ones; does nothing before buildNotification
	 * has run.
	 */
	private void updateNotification() {
		if (notification != null && notificationManager != null) {
			notificationManager.notify(0, notification);
		}
	};
	
	public void setProgressListener(ProgressListener listener)
	{
		this.progressListener = listener;
	}
	
	public DownloadFileService()
	{
		
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Every start command reaches here, but a download already running is left alone.
		startDownloadIfIdle();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * 没有下载任务或者下载任务被取消时，准备下载
	 */
	private void startDownloadIfIdle() {
		// The callback cancels the task at 100 or 200, so isCancelled lets a later start download
		// again.
		if (downloadTask == null || downloadTask.isCancelled()) {
			prepareDownload();
		}
	}
	
	private void startDownloadTask() {
		// Must run before the task starts, because the callback skips all notification work while
		// notification is null.
		notification = buildNotification(this);
		DownloadFileUtil fileUtil = new DownloadFileUtil();
		fileUtil.setListener(progressCallback);
		// The inner task is created from this DownloadFileUtil instance; the listener set on it is
		// how progress reaches progressCallback.
		downloadTask = fileUtil.new DownloadTask(this, downloadUrl, apkPath);
		downloadTask.execute();
	}
	
	private ProgressListener progressCallback = new ProgressListener() {

		@Override
		public void onProgress(int progress) {
			// lastProgress starts at -1, so the first report, even 0, counts as a change; equal
			// repeats skip this block but still reach the outside listener below.
			if (notification != null && lastProgress != progress) {
				lastProgress = progress;
				// In the background with a listener attached, notification 0 is removed instead of
				// updated; the listener still gets the value below.
				if (inBackground && progressListener != null) {
					//隐藏通知
					notificationManager.cancel(0);
				} else {
					//更新通知条进度
					notification.contentView.setProgressBar(R.id.mBar, 100, progress, false);
					// Values above 100, such as 200, are shown as 100%.
					if(progress<=100)
					{
	                    notification.contentView.setTextViewText(R.id.titleView, "已下载" + progress + "%");
					}
					else
					{
						notification.contentView.setTextViewText(R.id.titleView, "已下载" + 100 + "%");
					}
					updateNotification();
					// At 100 the notification becomes a tap-to-install, auto-cancelling one, and
					// is posted again so the change shows.
					if (100 == progress) {
						setContentIntent(apkPath);
						updateNotification();
					}
				}
				// 100 and 200 both end the download: 100 opens the installer directly, 200 only
				// removes the notification. Either way the task is cancelled and the service stops
				// itself.
				if (100 == progress || 200 == progress) {
					if (100 == progress) {
						Intent intent = createInstallIntent(apkPath);
						if (intent != null) {
							startActivity(intent);
						}
					} else {
						notificationManager.cancel(0);
					}
					downloadTask.cancel(true);
					stopSelf();
				}
			}
			// Outside the change check, so the listener sees every report, including repeats and
			// reports that arrive while notification is null.
			if (progressListener != null) {
				progressListener.onProgress(progress);
			}
		}
	};
	
	/**
	 * 检查下载相关信息，并启动下载线程
	 */
	private void prepareDownload() {
		// 读取缓存的版本更新信息
		String json = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.UPDATE_VERSION.name());
		// Without cached update info there is no URL, so nothing starts and downloadTask stays as
		// it was.
		if(json==null)
		{
			return;
		}
		UpdateApplicationResponse response=JsonUtil.fromJson(json, UpdateApplicationResponse.class);
		if(response==null||response.getData()==null){
			return;
		}
		//获取更新URL地址
		downloadUrl = response.getData().getUpdateUrl();
		// The common parameters are appended as a query string: a URL ending in a.apk gets "?"
		// plus the parameters, one already ending in a.apk?x=1 gets "&" plus them.
		HttpRequestParams requestParams = CommonRequestParams.fillCommonParams(new HttpRequestParams());
		String parmas = requestParams.toString();
		if (!StringUtils.isEmpty(downloadUrl)) {
			if (downloadUrl.contains("?"))
				downloadUrl = downloadUrl + "&" + parmas;
			else
				downloadUrl = downloadUrl + "?" + parmas;
		}
		// With a storage path the file is <path>/demoapp/demoapp.apk; otherwise it goes to the
		// app's internal files directory.
		String storagePath = DisplayUtils.getStoragePath();
		if (storagePath != null) {
			File path = new File(storagePath);
			String dir = path+"/demoapp";
			File file = new File(dir, "demoapp.apk");
			apkPath = file.getPath();
		} else {
			apkPath = ComponentManager2.getInstance().getContext().getFilesDir().getAbsolutePath()
					+ "/demoapp.apk";
		}
		startDownloadTask();
	}

	/**
	 * Gives a client in the same process the service instance itself, so it can set the listener
	 * and the background flag.
	 */
	public class LocalBinder extends Binder
	{
		public DownloadFileService getService()
		{
			return DownloadFileService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return new LocalBinder();
	}

	/**
	 * 设置当前下载任务是否处于后台运行
	 * 
	 * @param inBackground
	 *            若为true，表示位于后台，false则表示位于前台
	 */
	public void setInBackground(boolean inBackground)
	{
		// Only affects progress reports that arrive after the call.
		this.inBackground = inBackground;
	}

	/**
	 * 
	 * @description 创建通知
	 */
	private Notification buildNotification(Context context)
	{
		// Stores the manager and the notification in fields as well as returning them; the
		// callback uses both.
		notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// 定义Notification的各种属性
		int icon = R.mipmap.comm_ic_launcher;
		CharSequence tickerText = "演示应用";
		long when = System.currentTimeMillis();
		notification = new Notification(icon, tickerText, when);

		// 设置通知内容
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.downloadfile_notify);
		contentView.setImageViewResource(R.id.iv, R.mipmap.comm_ic_launcher);
		contentView.setTextViewText(R.id.titleView, "已下载" + 0 + "%...");
        // Maximum 100 matches the percentage the callback writes into this bar.
        contentView.setProgressBar(R.id.mBar, 100, 0, false);
        notification.contentView = contentView;
		
        // Keeps the notification from being cleared while downloading; setContentIntent later
        // replaces this with FLAG_AUTO_CANCEL.
        notification.flags = Notification.FLAG_NO_CLEAR;
        
		return notification;
	}
	
	/**
     * 设置点击通知后安装
     * @param path
     */
    private void setContentIntent(String path) {
    	notification.contentIntent = PendingIntent.getActivity(this, 0, createInstallIntent(path), 0);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
    }
    
    private Intent createInstallIntent(String path) {
    	try {
            // Sets mode 644, owner read-write and everyone else read, so other apps such as the
            // installer can read the file.
            String command = "chmod " + "644" + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.d("installApk path:"+path);
            File apkfile = new File(path);
            Uri uri;
            // From Android N on a file URI cannot be handed to another app, so a FileProvider
            // content URI with a read grant is used; older versions use the plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	uri= FileProvider.getUriForFile(this, "com.tellevio.android.fileProvider", apkfile);
			}else{
				uri=Uri.fromFile(apkfile);
			}

	        String fileName = (apkfile).getName();
			// Takes the text after the last dot, "apk" for demoapp.apk, to look up the MIME type
			// the installer matches.
			final String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			final String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            newIntent.setDataAndType(uri, mimeType);
            return newIntent;
        } catch (IOException e) {
        } catch (Exception e) {
        }
    	// Reached when anything above throws, including the chmod call; the direct-install path
    	// checks for null.
    	return null;
    }
    
    /**
	 * 定义一个回调，用于对下载过程中的各种状态进行监听和回调
	 * 
	 */
	public interface ProgressListener
	{
		/**
		 * 下载进度
		 * 
		 * @param totalSize
		 */
		void onProgress(int totalSize);

	}
}
