/*
 * Bound service that tracks the upload results of travel-note items and reports progress. Each
 * HTTP Callback reports success or failure through onUploadResult. That method updates the
 * counters, redraws the notification's progress bar and title, and tells any OnUploadListener.
 * While items are still pending it also saves the travel data as JSON. Once the completed count
 * reaches the total, the notification is cancelled and the travel data is dropped.
 */
package com.tellevio.android.travel.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.UploadBean;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.google.gson.Gson;
import com.alsaria.base.http.HttpResponseHandler;
import com.alsaria.storage.StorageHelper;
import com.tellevio.android.Utils.JsonUtil;

import java.util.List;

/**
 * 同步游记的服务。
 */
@Deprecated
public class SynchronousTravelService extends Service {

	private final int notificationId = 2374;

	private binder localBinder = null;
	private OnUploadListener uploadListener = null;
	private TravelMode travelMode = null;
	private List<fragment> travelItems = null;

	private int totalCount = 0;
	private int completedCount = 0;
	private int successCount = 0;
	private int failCount = 0;
	private float progressRatio = 1;

	private String storagePrefix = "";
	private String appName = "微游";

	// notification
	private Notification notification = null;

	private NotificationManager notificationManager = null;

	public SynchronousTravelService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The binder is created lazily on the first bind, and the same instance is returned to
		// every later client.
		if (localBinder == null) {
			localBinder = new binder();
		}
		return localBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private boolean onUploadResult(int resultCode) {

		// Result code 0 counts as a failure; any other value counts as a success.
		if (resultCode == 0) {
			failCount++;
		} else {
			successCount++;
		}

		completedCount = successCount + failCount;
		// The percent is completedCount multiplied by progressRatio, cut to an int. With a ratio
		// of 25 and 3 items done, the bar shows 75 out of 100.
		int percent = (int) (completedCount * progressRatio);
		notification.contentView.setProgressBar(R.id.mBar, 100, percent, false);
		notification.contentView.setTextViewText(R.id.titleView, "已经同步游记 " + appName
				+ " " + percent + "%");
		
		updateNotification();
		
		// When the last result arrives, travelMode is cleared and the notification removed. The
		// method returns true only if every item succeeded; with any failure it goes on to the
		// listener call below.
		if (completedCount == totalCount) {
			
			travelMode = null;
			
			cancelNotification();
			
			if(successCount==totalCount){
				//全部成功		
				return true;
			}
		}

		// 上传状态回调
		if (EditTravelFragment.getInstance() != null) {
			// Progress is reported only while an EditTravelFragment instance exists and a listener
			// is set. The JSON save is skipped once travelMode has been cleared.
			if (uploadListener != null) {
				uploadListener.onProgress(totalCount, successCount, failCount);

				// 保存图文混编游记数据
				if (travelMode != null && travelMode.data != null) {
					Gson gson = new Gson();
					String travelModeJson = gson.toJson(travelMode);

					// The travel data is saved under storagePrefix followed by "_travel_data".
					StorageHelper
							.getInstance()
							.putString(storagePrefix + "_travel_data",
									travelModeJson);
				}
			}
		}
		
		return false;
	}

	private void updateNotification() {
		if (notification != null && notificationManager != null) {
			notificationManager.notify(notificationId, notification);
		}
	}

	private void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		// The stop toast appears only if the service is destroyed before every expected result has
		// come in.
		if (completedCount != totalCount) {
			Toast.makeText(getApplicationContext(),
					"\"" + appName + "\"" + "已停止同步", Toast.LENGTH_SHORT)
					.show();
		}

		super.onDestroy();
	}

	/**
	 * 上传回调
	 */
	public class Callback extends HttpResponseHandler {
		private fragment travelItem = null;
		SynchronousTravelService service;

		@Override
		public void onSuccess(String content) {
			UploadBean uploadBean = JsonUtil.fromJson(content, UploadBean.class);
			// An upload counts as a success only when the response parses and its code is 1. The
			// returned remote URL then goes into the cover image for "cover" items, or into the
			// item's own image otherwise.
			if (uploadBean != null && uploadBean.getCode() == 1) {
				// 更新上传后的服务器图片地址
				service.onUploadResult(1);
				if (travelItem.type.equals("cover")) {
					service.travelMode.data.coverImg = uploadBean.data.remoteImgUrl;
				} else {
					travelItem.image.imgUrl=uploadBean.data.remoteImgUrl;
				}
			} else {
				service.onUploadResult(0);
			}
		}

		@Override
		public void onFailure(int statusCode, Throwable error) {
			service.onUploadResult(0);
		}
	}

	/**
	 * 上传回调监听
	 */
	public interface OnUploadListener {
		/**
		 * @param count
		 *            检测上传的总数
		 * @param successes
		 *            成功的数目
		 * @param failures
		 *            失败的数目
		 */
		void onProgress(int count, int successes, int failures);
	}

	public class binder extends Binder {

	}
}
