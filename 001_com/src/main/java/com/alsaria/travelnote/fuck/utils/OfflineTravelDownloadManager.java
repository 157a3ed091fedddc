/*
 * Downloads the images of an offline travel note into a per-key cache directory and tracks each
 * download's state in the OfflineTravel table. startTask builds a DownloadTask, whose constructor
 * parses the stored JSON, shows a notification and saves state 1, then a SemaphoreStartThread
 * waits for the single permit before calling startDownload. Each image is requested from
 * ImageLoader, saved on its own thread and counted in updateProgress; once every image is counted,
 * notifyResult calls stop, which saves state 2 on success or 0 otherwise, removes the task and
 * releases the permit.
 */
package com.alsaria.travelnote.fuck.utils;

import android.content.Context;
import android.database.CursorJoiner.Result;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.imageloader.ImageLoadingListener;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.MineOfflineTravelActivity;
import com.alsaria.travelnote.fuck.bean.Image;
import com.alsaria.travelnote.fuck.bean.TravelMode;
import com.alsaria.travelnote.fuck.utils.FutureRegistry.TaskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * 离线浏览缓存下载管理器
 */
public class OfflineTravelDownloadManager {
    private static OfflineTravelDownloadManager instance = null;
    /**
     * Tasks in progress or waiting to start; stop removes a task, so a key found here has not
     * finished.
     */
    private List<DownloadTask> tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * One permit: a task's start thread blocks until the permit is free, and stop() returns it.
     */
    private final Semaphore semaphore = new Semaphore(1);
    private ImageLoader imageLoader = null;

    private OfflineTravelDownloadManager() {
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Synchronized so concurrent first calls create just one instance.
     */
    public synchronized static OfflineTravelDownloadManager getInstance() {
        if (null == instance) {
            instance = new OfflineTravelDownloadManager();
        }
        return instance;
    }

    public DownloadTask findTask(String key) {
        // Iterating a synchronized list needs its lock held by hand.
        synchronized (tasks) {
            for (DownloadTask task : tasks) {
                if (task.getKey().equals(key))
                    return task;
            }
        }
        return null;
    }

    public void stopTask(String key) {
        DownloadTask task = findTask(key);
        if (null != task) {
            task.stop();
        }
    }

    public void stopAllTasks() {
        DownloadTask task;
        int size = tasks.size();
        // Walks from the end because each stop removes its task from the list, which would shift
        // the later indexes in a forward loop.
        for (int i = size - 1; i >= 0; --i) {
            task = tasks.get(i);
            if (null != task)
                task.stop();
        }
    }

    public DownloadTask startTask(Context context, OfflineTravel travel, TaskCallback listener) {
        DownloadTask task = null;

        if (null != travel) {
            String key = travel.getKey();
            // A task needs a non-empty key for its cache directory, notification id and lookup;
            // without one the user sees a failure toast and null is returned.
            if (TextUtils.isEmpty(key)) {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "", 0);
                return null;
            }
            task = findTask(key);
            // A key already in progress returns the existing task unchanged, so the given listener
            // is not attached; setListener can replace it.
            if (null == task) {
                task = new DownloadTask(listener, travel, context);
                tasks.add(task);
                // The task is built and saved on the caller's thread; only the wait for the permit
                // and startDownload run on the new thread.
                new SemaphoreStartThread(task).start();

                com.alsaria.android.foundation.statistic.umeng.Analytics.logEvent(context, "");
            }
        }

        return task;
    }

    private class SemaphoreStartThread extends Thread {
        private DownloadTask task = null;

        SemaphoreStartThread(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                // If interrupted while waiting, the task is not started.
                semaphore.acquire();
                task.startDownload();
            } catch (InterruptedException e) {
            }
            super.run();
        }
    }

    /**
     * 下载任务
     */
    public class DownloadTask extends BaseMessageHandler {
        private List<Image> images = null;
        private TaskCallback listener = null;
        private OfflineTravel travel = null;
        private TravelMode travelMode = null;
        private Gson gson = new Gson();

        private Context context = null;
        private String savePath = "";
        private String title = "";
        private String coverUrl = "";
        private String key = "";
        private NotificationHelper notification = null;
        private ImageLoadListener imageListener = null;

        /**
         * imageCount is fixed in initialize; successCount and failCount grow under the task's lock
         * until their sum reaches it.
         */
        private int imageCount = 0;
        private int failCount = 0;
        private int successCount = 0;
        /**
         * Percent per image, 100 divided by imageCount, set in startDownload.
         */
        private float progressStep = 1f;
        /**
         * Set once by stop(); afterwards stop returns at once, updateProgress ignores callbacks
         * and no further image requests are made.
         */
        private boolean cancelled = false;

        /**
         * Set by ImageSaveThread to the ImageLoader's cached file for the image being saved.
         */
        File localFile = null;

        /* 消息提示类型 */
        private static final int MSG_TOAST_SUCCESS = 0;
        private static final int MSG_TOAST_FAIL = 1;
        private static final int MSG_PERFORM_DOWNLOAD = 2;
        private static final int MSG_FINISHED = 3;
        private static final int MSG_UPDATE_PROGRESS = 4;

        /**
         * Constructed on the startTask caller's thread, so, as a MessageHandler, it delivers its
         * messages to that thread when it has a Looper.
         */
        DownloadTask(TaskCallback callback, OfflineTravel travel, Context context) {
            this.listener = callback;
            this.travel = travel;
            this.context = context;
            initialize();
        }

        /**
         * 初始化对象
         */
        private void initialize() {
            key = travel.getKey();
            savePath = TravelUtils.getOfflineCacheDir(key);

            // When the content does not parse or has no data, title, images and imageCount keep
            // their defaults and startDownload later reports failure.
            travelMode = JsonUtils.fromJson(travel.getContent(), TravelMode.class);
            if (null != travelMode && null != travelMode.data) {
                title = travelMode.data.title;
                // coverUrl is normalised the same way as image URLs in MSG_PERFORM_DOWNLOAD, so
                // ImageSaveThread can match the cover by plain string equality.
                coverUrl = TravelUtils.toFullUrl(travelMode.data.coverImg);
                coverUrl = TravelUtils.toSizedUrl(coverUrl, 0);
                images = TravelUtils.getUploadImages(travelMode);
                if (null != images)
                    imageCount = images.size();
            }

            // The key's hash code is the notification id, so each key has its own notification.
            notification = new NotificationHelper(context, key.hashCode());
            notification.setTargetActivity(MineOfflineTravelActivity.class);
            notification.showNotification(title + "");

            // 标记为下载中
            travel.setState(1);
            // saveState re-serialises travelMode into the row's content, so local paths set during
            // the download are stored along with the state.
            saveState();
        }

        @Override
        public void handleMessage2(Message msg) {
            switch (msg.what) {
                case MSG_TOAST_SUCCESS:
                    ToastUtils.showToast(context, R.drawable.comm_face_success, title + "", 0);
                    break;
                case MSG_TOAST_FAIL:
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, title + "" + failCount + "张图片下载失败",
                            0);
                    break;
                case MSG_PERFORM_DOWNLOAD:
                    notification.showNotification(title + "");
                    // Requests every image in one pass; each load is then reported back through
                    // its own ImageLoadListener.
                    for (Image image : images) {
                        try {
                            if (!cancelled) {
                                imageListener = new ImageLoadListener(image);
                                String url = TravelUtils.toFullUrl(image.imgUrl);
                                url = TravelUtils.toSizedUrl(url, 0);
                                imageLoader.loadBitmap(context, url, imageListener);
                            }
                        } catch (Exception e) {
                            // A loader exception counts the image as failed, through the listener
                            // just created for it.
                            imageListener.updateProgress(Result.LEFT);
                        }
                    }
                    break;
                case MSG_FINISHED:
                    if (null != listener)
                        listener.onFinished((Result) msg.obj);
                    break;
                case MSG_UPDATE_PROGRESS:
                    if (null != listener)
                        listener.onProgress((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        }

        String getKey() {
            return key;
        }

        public void startDownload() {
            // No parsed data ends the task as a failure, with state 0.
            if (null == travelMode || null == travelMode.data) {
                notifyResult(Result.LEFT);
                return;
            }
            // No images means nothing to download, so the task succeeds and saves state 2 at once.
            if (0 == imageCount) {
                notifyResult(Result.RIGHT);
                return;
            }
            // Example: 8 images give a step of 12.5, so after 3 images updateProgress reports
            // (int) 37.5 = 37.
            progressStep = 100f / imageCount;
            postMessage(createMessage(MSG_PERFORM_DOWNLOAD, null));
        }

        /**
         * 整个缓存包下载结束，给出提示
         */
        public void notifyResult(Result result) {
            // The toast and finished messages are posted after stop, so the state is saved and the
            // task removed before the listener hears the result.
            if (result == Result.RIGHT) {
                stop(2);
                postMessage(createMessage(MSG_TOAST_SUCCESS, result));
            } else {
                stop();
                postMessage(createMessage(MSG_TOAST_FAIL, result));
            }
            postMessage(createMessage(MSG_FINISHED, result));
        }

        /**
         * The first call wins: state defaults to 0 when none is passed, the row is saved, the task
         * leaves the list and the permit is released; later calls return at once.
         */
        public synchronized void stop(int... state) {
            if (cancelled)
                return;
            if (null != state && state.length > 0)
                travel.setState(state[0]);
            else
                travel.setState(0);
            if (null != notification)
                notification.cancelNotification();
            saveState();
            cancelled = true;
            tasks.remove(this);
            semaphore.release();
        }

        private void saveState() {
            String content = gson.toJson(travelMode);
            travel.setContent(content);
            OfflineTravelDbUtils.saveOfflineTravel(context, travel);
        }

        public void setListener(TaskCallback listener) {
            this.listener = listener;
        }

        /**
         * 缓存单张图片的加载回调类
         */
        class ImageLoadListener implements ImageLoadingListener {
            private Image image = null;
            private String pendingUrl = "";

            ImageLoadListener(Image image) {
                this.image = image;
            }

            @Override
            public void onLoadComplete(String url, View view, Bitmap loadedImage) {
                ImageSaveThread thread = new ImageSaveThread(url, loadedImage);
                thread.start();
            }

            @Override
            public void onLoadStarted(String url, View view) {

            }

            @Override
            public void onLoadFailed(String url, View view, Throwable e) {
                updateProgress(Result.LEFT);
            }

            @Override
            public void onLoadCancelled(String url, View view) {
                updateProgress(Result.LEFT);
            }

            /**
             * 更新loading进度,来控制图片下载的进度
             */
            protected void updateProgress(Result result) {
                // Shares the task's monitor with stop(), so the counts and the cancelled check
                // stay consistent across the save threads.
                synchronized (DownloadTask.this) {
                    if (cancelled)
                        return;
                    if (result == Result.LEFT) {
                        ++failCount;
                    } else {
                        ++successCount;
                    }

                    int totalCount = successCount + failCount;

                    int progress = (int) (totalCount * progressStep);
                    postMessage(createMessage(MSG_UPDATE_PROGRESS, progress));

                    notification.showNotification(progress + "% " + title);

                    // Only when every image has reported does the task end, as success if none
                    // failed.
                    if (totalCount == imageCount) {
                        if (successCount == imageCount) {
                            notifyResult(Result.RIGHT);
                        } else {
                            notifyResult(Result.LEFT);
                        }
                    }
                }
            }

            /**
             * 缓存单张图片保存线程
             */
            class ImageSaveThread extends Thread {
                private String url = "";
                private Bitmap bitmap = null;

                ImageSaveThread(String url, Bitmap bitmap) {
                    this.url = url;
                    this.bitmap = bitmap;
                }

                @Override
                public void run() {
                    // The loader's cache key for the URL serves as the file name inside savePath.
                    pendingUrl = ImageLoader.createCacheKeyFactory().generateKey(url);

                    if (saveBitmap(bitmap, pendingUrl)) {
                        image.localPath = savePath + pendingUrl;

                        // Only the image whose URL equals the cover URL also sets the note's local
                        // cover path.
                        if (!TextUtils.isEmpty(coverUrl) && coverUrl.equals(url)) {
                            travelMode.data.localPath = savePath + pendingUrl;
                        }

                        updateProgress(Result.RIGHT);
                    } else {
                        updateProgress(Result.LEFT);
                    }

                    super.run();
                }

                boolean saveBitmap(Bitmap bitmap, String fileName) {
                    File dir = new File(savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File localFile = new File(savePath, fileName);
                    // 尝试从缓存拷贝搭本地，若失败则直接存bitmap，这样可少弄一份bitmap出来.
                    DownloadTask.this.localFile = imageLoader.getCachedFile(context, url);
                    if (null != DownloadTask.this.localFile && DownloadTask.this.localFile.exists()) {
                        if (TravelUtils.copyFile(DownloadTask.this.localFile, localFile))
                            return true;
                        return TravelUtils.saveBitmap(bitmap, localFile);
                    } else {
                        return TravelUtils.saveBitmap(bitmap, localFile);
                    }
                }
            }
        }
    }
}
