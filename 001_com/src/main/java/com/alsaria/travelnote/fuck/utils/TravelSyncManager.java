/*
 * Uploads a travel note's local images to the server and reports progress through a notification
 * and an optional listener. start collects the images whose imgUrl still equals their localPath,
 * then launches one AsyncTask per image; each task builds the request parameters in the background
 * and posts the upload, and the callback swaps in the remote URL and counts the outcome. The
 * counts drive messages 0, 2, 3 and 4 through handleMessage2. That method updates the
 * notification, calls the listener, or saves the note as JSON when no edit screen exists, and
 * stops once every image has finished. All state lives in the singleton, so a second start resets
 * the same counters.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;
import android.database.CursorJoiner;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.fuck.activity.EditTravelActivity;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.bean.UploadBean;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 旅游同步管理器
 * 
 */
public class TravelSyncManager extends MessageHandler {
	/**
	 * Receives the total, success and fail counts. handleMessage2 calls it for messages 0 and 4,
	 * and only while an EditTravelFragment instance exists.
	 */
	public interface SyncListener {
		void onProgress(int total, int success, int fail);
	}
	
	private SyncListener listener = null;
	private TravelMode travelMode = null;
	private List<Image> images = null;
	private int imageCount = 0;
	private int processedCount = 0;
	private int successCount = 0;
	private int failCount = 0;
	/**
	 * Percentage points added per finished image. start sets it only when there is at least one
	 * image; otherwise it keeps its last value.
	 */
	private float progressStep = 1;
	private String userKey = "";
	private String title = "微游";
	/**
	 * Copied from the edit fragment's isLocalDraft in prepareImages; when false, saveTravelData
	 * writes nothing.
	 */
	private boolean syncEnabled = true;
	private NotificationHelper progressDialog = null;
	private Context context = null;
	/**
	 * True from a start that finds images until stop runs on message 3.
	 */
	private boolean running = false;
	
	/** Singleton **/
	private static TravelSyncManager sInstance = null;
	private TravelSyncManager() {
	}
	/**
	 * Synchronized so that two threads calling at the same time cannot each create an instance.
	 */
	public synchronized static TravelSyncManager getInstance() {
		if(sInstance == null) {
			sInstance = new TravelSyncManager();
		}
		return sInstance;
	}
	
	public void setListener(SyncListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 收集需要上传的本地图片
	 */
	private void prepareImages() {
		// 获取sync属性
		EditTravelFragment edit = EditTravelFragment.getInstance();
		if(edit != null) {
			syncEnabled = edit.isLocalDraft;
		}
		userKey = com.alsaria.android.foundation.business.UserManager.getUserId(context);
		
		images = new ArrayList<Image>();
		// A null note or null data leaves the list empty, so start takes the "nothing to upload"
		// path with message 0.
		if(travelMode != null && travelMode.data != null) {
			// 获取标题
			title = travelMode.data.title;
			List<Image> list = TravelUtils.getAllImages(travelMode);
			if(list != null) {
				for(Image image : list) {
					if(image != null) {
						if(!TextUtils.isEmpty(image.imgUrl) && !TextUtils.isEmpty(image.localPath)) {
							// An image is taken only while imgUrl still equals localPath.
							// ImageUploadCallback replaces imgUrl with the remote URL, so images
							// uploaded earlier are skipped on the next sync.
							if(image.imgUrl.equals(image.localPath)){
								// 加入数组
								images.add(image);
							}
						}
					}
				}
			}
		}
		progressDialog = new NotificationHelper(context, images.hashCode());
		progressDialog.setTargetActivity(EditTravelActivity.class);
		// Counters are reset on every start, so a new run begins from zero even if an earlier one
		// never finished.
		processedCount = successCount = failCount= 0;
		imageCount = images.size();
	}
	
	/**
	 * 开始操作
	 */
	public void start(Context context, TravelMode mode) {
		this.context = context;
		travelMode = mode;
		prepareImages();
		
		// With no images, message 0 lets the listener see 0/0/0, running stays false and no
		// notification is shown.
		if(imageCount == 0) {
			postMessage(createMessage(0, CursorJoiner.Result.RIGHT));
			return ;
		}
		running = true;
		// Float division, and imageCount is at least 1 here. For example, 3 images give a step
		// of 33.3, so progress reads 33, 66, 100.
		progressStep = 100f/imageCount;
		// The "syncing" notification is requested before any task is launched, so it appears ahead
		// of the first progress update.
		postMessage(createMessage(2, CursorJoiner.Result.RIGHT));
		// 处理图片
		uploadAll();
	}
	
	/**
	 * 上传所有图片
	 */
	private void uploadAll() {
		for(Image image : images) {
			new ImageUploadTask(image).execute();
		}
	}
	
	/**
	 * A status of 0 means failure and any other value means success. Each call posts a progress
	 * message, and the call that makes processedCount equal imageCount also posts message 3. For
	 * example, 3 images with one failure end at success 2 and fail 1.
	 */
	private void onImageFinished(int status) {
		if(status == 0) {
			failCount += 1;
		} else {
			successCount += 1;
		}
		processedCount = successCount + failCount;
		postMessage(createMessage(4, null));

		if(processedCount == imageCount) {
			postMessage(createMessage(3, null));
		}
	}
	
	public void stop() {
		if(progressDialog != null) {
			progressDialog.cancelNotification();
		}
		running = false;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public class ImageUploadCallback extends ApiCallback {
		private Image image = null;
		public ImageUploadCallback(Image image) {
			this.image = image;
		}
		@Override
		public void onSuccess(String response) {
			UploadBean uploadResult = JsonUtils.fromJson(response, UploadBean.class);
			// Only code 1 counts as success. Any other code, or a response that cannot be parsed,
			// counts as a failure and leaves imgUrl local, so that image is picked up again on the
			// next start.
			if(uploadResult != null && uploadResult.getCode() == 1) {
				// 设置远程路径
				image.imgUrl = uploadResult.data.remoteImgUrl;
				// 检测是否是封面
				if(travelMode != null && travelMode.data != null 
						&& !TextUtils.isEmpty(travelMode.data.localPath)
						&& travelMode.data.localPath.equals(uploadResult.data.imgUrl)) {
					travelMode.data.coverImg = uploadResult.data.remoteImgUrl;
				}
				onImageFinished(1);
			} else {
				// 上传失败以后的处理
				onImageFinished(0);
			}
		}
		
		@Override
		public void onFailure(int statusCode, Throwable error) {
			onImageFinished(0);
		}
	}
	private class ImageUploadTask extends AsyncTask<Void, Void, Void> {
		private Image image = null;
		private HttpRequestParams params = null;
		private InputStream stream = null;
		public ImageUploadTask(Image image) {
			this.image = image;
			params = new HttpRequestParams();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try {
				attachImageParams(image);
			} catch (Exception e) {
				// this.params is needed because the varargs parameter shadows the field. Setting
				// it to null makes onPostExecute record a failure, so processedCount still reaches
				// imageCount.
				this.params = null;
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// 提交
			if(params == null) {
				onImageFinished(0);
			} else {
				ApiProvider.postUrl(context, Urls.UrlEnum.TRIP_IMAGE_UPLOAD, params, new ImageUploadCallback(image));
			}
			super.onPostExecute(result);
		}
		// 生成图片的上传参数
		private void attachImageParams(Image image) throws Exception {
			if(params == null) {
				params = new HttpRequestParams();
			}
			params.addParam("tripId", travelMode.data.id);
			params.addParam("imgName", image.imgUrl);
			
			File file = new File(image.imgUrl);
			params.addParam("version", "1.0.0");
			
			// 本地图片，需要处理成输入流
			stream = TravelUtils.bitmapToInputStream(TravelUtils.decodeSampledBitmap(image.imgUrl));
			if (stream != null) {
				params.addStreamParam("imgData", stream);
			} else {
				params.addFileParam("imgData", file);
			}
		}
	}
	/**
	 *  保存数据到本地
	 */
	private void saveTravelData() {
		// Stores the whole note as JSON under the key userKey + "_travel_data", and only when
		// syncEnabled is true.
		if(travelMode != null && travelMode.data != null) {
			// 是否需要同步
			if(syncEnabled){
				Gson gs = new Gson();
				String data = gs.toJson(travelMode);
				com.alsaria.storage.CacheManager.getInstance().putString(userKey + "_travel_data" , data);
			}
		}
	}
	@Override
	public void handleMessage2(Message msg) {
		// 0: 无需上传, 2: 开始, 3: 完成, 4: 进度
		switch(msg.what) {
		case 0:
			if(EditTravelFragment.getInstance() != null && listener != null) {
				listener.onProgress(imageCount, successCount, failCount);
			}
			break;
		case 2:
			progressDialog.showNotification("正在同步 "+ title);
			break;
		case 4:
			// For example, 2 of 3 done gives (int)(2 * 33.33) = 66.
			int p = (int)(processedCount * progressStep);
			progressDialog.showNotification("已经同步 "+ p + "% " + title);
			// 编辑页面是否存在
			if(EditTravelFragment.getInstance() != null && listener != null) {
				listener.onProgress(imageCount, successCount, failCount);
			} else {
				// With no edit screen listening, each progress step saves the note instead,
				// including the remote URLs set so far.
				saveTravelData();
			}
			break;
		case 3:
			stop();
			break;
		default:
		}
	}
}
