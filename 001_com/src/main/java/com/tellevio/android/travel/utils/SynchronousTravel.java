/*
 * Uploads the images of a travel record that are still only local, keeping success and failure
 * counts and showing progress in a system notification. start stores the context and record, and
 * prepare picks the pending images and resets the counters. One upload task is then started per
 * image, and each task's Callback reports its result to onImageUploaded. onImageUploaded updates
 * the counts and sends message 4 after each image and message 3 after the last one, and
 * handleMessage turns these into notification text, listener calls, a cached copy of the record
 * and finally stop.
 */
package com.tellevio.android.travel.utils;

import android.content.Context;
import android.database.CursorJoiner;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.base.http.HttpCallback;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.travel.activity.EditTravelActivity;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.UploadBean;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SynchronousTravel extends MessageQueue {

    /**
     * The single shared object, created on the first getInstance call and reused for every later
     * sync.
     */
    private static SynchronousTravel instance = null;

    private OnUploadListener uploadListener = null;
    /**
     * Package-visible so Callback can swap uploaded URLs into the record, including the cover
     * image.
     */
    TravelMode travelMode = null;
    /** 需要上传的图片 */
    private List<Image> images = null;

    /** 上传总计 */
    private int totalCount = 0;
    /** 上传完成 */
    private int completedCount = 0;
    /** 上传成功 */
    private int successCount = 0;
    /** 上传失败 */
    private int failureCount = 0;
    /** 进度条步长 */
    private float progressStep = 1;

    /**
     * Prefix of the cache key used by saveTravelData; prepare fills it in again for each run.
     */
    private String offlineKey = "";
    private String title = "微游";
    private boolean saveEnabled = true;

    private NotificationTool notificationTool = null;
    Context context = null;

    /**
     * Set to true by start only when there are images to upload, and set back to false by stop.
     */
    private boolean running = false;

    private SynchronousTravel() {
    }

    /**
     * Synchronized so two threads calling this for the first time at once still get the same
     * instance.
     */
    public static synchronized SynchronousTravel getInstance() {
        if (instance == null) {
            instance = new SynchronousTravel();
        }
        return instance;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        uploadListener = listener;
    }

    /** 同步数据准备 */
    private void prepare() {
        // Takes saveEnabled from the edit fragment when one exists; if not, the value from the
        // previous run is kept, which starts as true.
        EditTravelFragment instance = EditTravelFragment.getInstance();
        if (instance != null) {
            saveEnabled = instance.saveEnabled;
        }
        offlineKey = OfflineTravelDBUtils.getOfflineKey(context);
        // 需要上传的图片
        images = new ArrayList<Image>();
        if (travelMode != null && travelMode.data != null) {
            title = travelMode.data.title;
            List<Image> items = TravelUtils.getImages(travelMode);
            if (items != null) {
                for (Image image : items) {
                    // 没上传的图片
                    if (image != null && !TextUtils.isEmpty(image.imgUrl) && !TextUtils.isEmpty(image.localPath) && image.imgUrl.equals(image.localPath)) {
                        images.add(image);
                    }
                }
            }
        }
        // The notification is keyed by the hash code of the new image list.
        notificationTool = new NotificationTool(context, images.hashCode());
        notificationTool.setTargetActivity(EditTravelActivity.class);
        // 初始化
        completedCount = 0;
        successCount = 0;
        failureCount = 0;
        totalCount = images.size();
    }

    /** 开始同步数据 */
    public void start(Context context, TravelMode mode) {
        this.context = context;
        this.travelMode = mode;
        // 准备同步数据
        prepare();
        // 判断需要上传的图片是否存在
        if (totalCount == 0) {
            // With nothing to upload, message 0 only reports zero counts to the listener; running
            // stays false and no notification is shown.
            sendMessage(obtainMessage(0, CursorJoiner.Result.RIGHT));
            return;
        }
        running = true;
        // 设置进度条步长
        progressStep = 100f / totalCount;
        // 显示系统通知
        sendMessage(obtainMessage(2, CursorJoiner.Result.RIGHT));
        uploadImages();
    }

    /** 上传所有图片 */
    private void uploadImages() {
        // Starts one task per pending image without waiting for the others, so results can arrive
        // in any order.
        for (Image image : images) {
            UploadImageTask task = new UploadImageTask(this, image);
            Void[] params = new Void[0];
            // 上传图片
            if (!(task instanceof AsyncTask)) {
                task.execute(params);
            } else {
                NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
            }
        }
    }

    /** 上传完成后回调 当全部图片上传完成后发送完成消息 */
    private void onImageUploaded(int result) {
        // 0 counts as a failure and any other value as a success; Callback passes 1 or 0.
        if (result == 0) {
            failureCount++;
        } else {
            successCount++;
        }
        completedCount = successCount + failureCount;
        sendMessage(obtainMessage(4, null));
        // For example, with totalCount 2 the first result sends only message 4, and the second
        // sends 4 and then 3.
        if (completedCount == totalCount) {
            sendMessage(obtainMessage(3, null));
        }
    }

    /** 停止同步 */
    public void stop() {
        if (notificationTool != null) {
            notificationTool.cancel();
        }
        running = false;
    }

    /** 是否正处于同步中 */
    public boolean isRunning() {
        return running;
    }

    private void saveTravelData() {
        // Skipped when saveEnabled was false at prepare time, so the record is not written to the
        // cache.
        if (travelMode != null && travelMode.data != null && saveEnabled) {
            Gson gson = new Gson();
            // 缓存对象
            String md5 = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, travelMode) : gson.toJson(travelMode);
            CacheManager.getInstance().putCache(offlineKey + "_travel_data", md5);
        }
    }

    /*--------------------------------------------
                     消息处理
    --------------------------------------------*/
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                notificationTool.showNotification("正在同步 " + title);
                break;
            case 4:
                // Failed uploads also count toward this figure, because completedCount includes
                // them.
                int progress = (int) (completedCount * progressStep);
                notificationTool.showNotification("已经同步 " + progress + "% " + title);
                // If the edit screen is open and a listener is set, the listener gets the counts.
                // Otherwise the record, with the URLs uploaded so far, is cached.
                if (EditTravelFragment.getInstance() != null && uploadListener != null) {
                    uploadListener.onUploadProgress(totalCount, successCount, failureCount);
                } else {
                    saveTravelData();
                }
                break;
            case 3:
                // Cancels the notification and clears running once every image has reported back.
                stop();
                break;
            case 0:
                // 没有需要上传的图片
                if (EditTravelFragment.getInstance() != null && uploadListener != null) {
                    uploadListener.onUploadProgress(totalCount, successCount, failureCount);
                }
                break;
        }
    }

    /** 上传图片Callback */
    public class Callback extends HttpCallback {

        /**
         * Links the HTTP result of a single upload to the Image it belongs to, so the right entry
         * gets the remote URL.
         */
        final SynchronousTravel travel;
        // 当前正在上传的图片
        private Image image = null;

        public Callback(SynchronousTravel param, Image image) {
            travel = param;
            this.image = image;
        }

        @Override
        public void onSuccess(String response) {
            UploadBean bean = JsonUtil.fromJson(response, UploadBean.class);
            // Code 1 means success; any other code, or a response that cannot be parsed, is
            // counted as a failure.
            if (bean != null && (bean.getCode() == 1)) {
                image.imgUrl = bean.data.remoteImgUrl;
                // The cover is recognised when the record's localPath equals the imgUrl sent back
                // by the server, and it is then replaced with the remote URL.
                if (travel.travelMode != null && travel.travelMode.data != null &&
                        !TextUtils.isEmpty(travel.travelMode.data.localPath)
                        && travel.travelMode.data.localPath.equals(bean.data.imgUrl)) {
                    // 如果是封面图片直接将其置换
                    travel.travelMode.data.coverImg = bean.data.remoteImgUrl;
                }
                travel.onImageUploaded(1);
            } else {
                travel.onImageUploaded(0);
            }
        }

        @Override
        public void onFailure(int errorCode, Throwable e) {
            // A network or HTTP error counts as one failed image, so the completion check can
            // still reach totalCount.
            travel.onImageUploaded(0);
        }
    }

    /**
     * Called with the total count and the success and failure counts so far.
     */
    public interface OnUploadListener {
        void onUploadProgress(int total, int success, int failure);
    }

}
