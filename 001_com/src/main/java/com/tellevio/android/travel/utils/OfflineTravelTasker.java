/*
 * Downloads the images of offline travel notes one note at a time and saves them locally.
 * startTasker creates a Tasker per key, adds it to a shared list and starts an AcquireRunner
 * thread that waits on a one-permit semaphore before calling startDownload. Tasker sends itself
 * messages: code 2 queues every image on the image loader, each loader callback or BitmapSaver
 * thread reports to onImageResult, and once all images are counted onDownloadFinished calls end,
 * which saves the state, removes the Tasker and releases the permit for the next one.
 */
package com.tellevio.android.travel.utils;

import android.content.Context;
import android.database.CursorJoiner;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.MineOfflineTravelActivity;
import com.tellevio.android.travel.bean.Image;
import com.tellevio.android.travel.bean.TravelMode;
import com.google.gson.Gson;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.imageloader.ImageLoadingListener;
import com.alsaria.base.util.LoginUtils;
import com.alsaria.base.util.SortTracker;
import com.tellevio.android.travel.bean.OfflineTravel;
import com.alsaria.util.DownloadNotification;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class OfflineTravelTasker {

	private static OfflineTravelTasker instance = null;
	/**
	 * Live tasks, looked up by travel key; a Tasker removes itself in end.
	 */
	private List<Tasker> taskers = Collections.synchronizedList(new ArrayList<Tasker>());

	/**
	 * One permit: a Tasker's runner blocks here until the previous Tasker calls end, which
	 * releases it.
	 */
	private final Semaphore semaphore = new Semaphore(1);
	private ImageLoader imageLoader = null;

	private OfflineTravelTasker() {
		imageLoader = ImageLoader.getInstance();
	}

	public synchronized static OfflineTravelTasker getInstance() {
		if (instance == null) {
			instance = new OfflineTravelTasker();
		}
		return instance;
	}

	public Tasker findTasker(String key) {
		// Iterating a synchronized list needs the lock on the list itself, otherwise another
		// thread's add or remove could break the loop.
		synchronized (taskers) {
			for (Tasker tasker : taskers) {
				if (tasker.getKey().equals(key)) {
					return tasker;
				}
			}
		}
		return null;
	}

	public void cancelTasker(String key) {
		Tasker tasker = findTasker(key);
		if (tasker != null) {
			tasker.end();
		}
	}

	public void cancelAll() {
		// Walks backwards because end removes the Tasker from taskers, which would shift the
		// unvisited entries in a forward loop.
		for (int i = taskers.size() - 1; i >= 0; i--) {
			Tasker tasker = taskers.get(i);
			if (tasker != null) {
				tasker.end();
			}
		}
	}

	/**
	 * 继续下载的逻辑1、判断是否开启了一个线程，如果不存在就生成一个新的线程放到Semphore线程池中，  2、把这个线程交给Semaphore去运行，在acquire方法中运行
	 * 
	 */
	public Tasker startTasker(Context context, OfflineTravel offline, ResumeBrokenDownloads.OnDownLoadListener listener) {
		Tasker tasker = null;
		if (offline != null) {
			String key = offline.getKey();
			if (TextUtils.isEmpty(key)) {
				ToastUtil.showToast(context, R.drawable.face_fail, "缺少参数id", 0);
			} else {
				// An existing Tasker for the same key is returned as is, so a second call never
				// starts a duplicate download; with an empty key a toast is shown and null is
				// returned.
				tasker = findTasker(key);
				if (tasker == null) {
					tasker = new Tasker(listener, offline, context);
					taskers.add(tasker);// 添加到链表里面
					new AcquireRunner(tasker).start();
					SortTracker.trackEvent(context, "W012");
				}
			}
		}
		return tasker;
	}

	private class AcquireRunner extends Thread {
		private Tasker tasker = null;

		AcquireRunner(Tasker tasker) {
			this.tasker = tasker;
		}

		@Override
		public void run() {
			try {
				semaphore.acquire();// acquire方法，在上面的代码中acquire必须要调用release方法才会释放，如果没有调用，会一直阻塞在走里面
				// If the wait is interrupted, startDownload is skipped and the Tasker stays in the
				// list.
				tasker.startDownload();
			} catch (InterruptedException e) {
			}
			super.run();
		}
	}

	/**
	 * Semphore游记下载的整体逻辑 1、Semphore的线程池里面要么只有一个线程，要么没有线程 2、如果没有线程就在线程池中新建一个线程 3、运行这个线程
	 * 
	 */
	@NBSInstrumented
	public class Tasker extends IOfflineTravel {
		private List<Image> images = null;

		private ResumeBrokenDownloads.OnDownLoadListener listener = null;
		private OfflineTravel travel = null;
		private TravelMode travelMode = null;
		private Gson gson = new Gson();

		private Context context = null;
		private String localDir = "";
		private String title = "";
		private String coverUrl = "";
		private String key = "";
		private DownloadNotification notification = null;

		private ImageLoadListener imageListener = null;

		/**
		 * Counters updated under the Tasker lock in onImageResult; when their sum reaches
		 * imageCount the download finishes.
		 */
		private int imageCount = 0;
		private int failCount = 0;
		private int successCount = 0;
		/**
		 * Percent of progress per image, set to 100 / imageCount in startDownload.
		 */
		private float progressStep = 1;

		/**
		 * Set once by end; afterwards end returns at once, queued images are skipped and late
		 * image results are ignored.
		 */
		private boolean stopped = false;

		Tasker(ResumeBrokenDownloads.OnDownLoadListener listener, OfflineTravel offlineTravel, Context applicationContext) {
			this.listener = listener;
			this.travel = offlineTravel;
			this.context = applicationContext;
			init();
		}

		private void init() {
			// Parses the saved JSON content; if parsing fails or has no data, title, cover and
			// images stay empty and startDownload reports failure.
			key = travel.getKey();
			localDir = TravelUtils.getOfflineTravelCachePath(key);
			travelMode = JsonUtils.fromJson(travel.getContent(), TravelMode.class);
			if (travelMode != null && travelMode.data != null) {
				title = travelMode.data.title;
				coverUrl = TravelUtils.toFullImageUrl(travelMode.data.coverImg);
				coverUrl = TravelUtils.getResizedImageUrl(coverUrl, 0);
				images = TravelUtils.collectImagesWithCover(travelMode);
				if (images != null) {
					imageCount = images.size();
				}
			}
			notification = new DownloadNotification(context, key.hashCode());// 这个地方必须加
																								// 传递进来key.hashcode作为标识符
			notification.setTargetActivity(MineOfflineTravelActivity.class);
			// Shows the waiting state, marks the travel as state 1 and saves it before the
			// semaphore is acquired, so the record is stored even while queued.
			notification.show("等待下载 " + title);
			travel.setState(1);// 等待下载
			persist();// 显示到磁盘中
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 下载成功
				ToastUtil.showToast(context, R.drawable.face_success, title + " 离线成功", 0);
				break;
			case 1:// 下载结束，有图片失败
				ToastUtil.showToast(context, R.drawable.face_fail, title + " 离线结束，" + failCount + "张图片下载失败", 0);
				break;
			case 2:// 开始下载图片
				notification.show("正在下载 " + title);
				// Each image gets its own ImageLoadListener; if building the URL or starting the
				// load throws, that image is counted as failed at once so the total can still
				// reach imageCount.
				for (Image image : images) {
					try {
						if (!stopped) {
							imageListener = new ImageLoadListener(image);
							String imageUrl = TravelUtils.toFullImageUrl(image.imgUrl);
							imageUrl = TravelUtils.getResizedImageUrl(imageUrl, 0);
							imageLoader.loadImage(context, imageUrl, imageListener);
						}
					} catch (Exception ex) {
						imageListener.onImageResult(CursorJoiner.Result.LEFT);
					}
				}
				break;
			case 3:// 通知下载结果
				if (listener != null) {
					listener.onResult((CursorJoiner.Result) msg.obj);
				}
				break;
			case 4:// 通知下载进度
				if (listener != null) {
					listener.onProgress(((Integer) msg.obj).intValue());
				}
				break;
			default:
				break;
			}
		};

		String getKey() {
			return key;
		}

		public void startDownload() {
			// Unparsed content finishes as a failure; with no images the task finishes as a
			// success at once.
			if (travelMode == null || travelMode.data == null) {
				onDownloadFinished(CursorJoiner.Result.LEFT);
			} else if (imageCount == 0) {
				onDownloadFinished(CursorJoiner.Result.RIGHT);
			} else {
				// For example 4 images give a step of 25, so progress goes 25, 50, 75, 100.
				progressStep = 100f / imageCount;
				sendMessage(obtainMessage(2, null));
			}
		};

		public void onDownloadFinished(CursorJoiner.Result result) {
			// RIGHT means every image was saved: the travel is stored with state 2 and code 0
			// toasts success; otherwise it gets state 0 and code 1 toasts the failure count. Code
			// 3 is sent in both cases.
			if (result == CursorJoiner.Result.RIGHT) {
				end(2);
				sendMessage(obtainMessage(0, result));
			} else {
				end();
				sendMessage(obtainMessage(1, result));
			}
			sendMessage(obtainMessage(3, result));
		}

		/**
		 * Synchronized on the Tasker, like onImageResult, and guarded by stopped so the permit is
		 * released and the Tasker removed only once; with no argument the state becomes 0.
		 */
		public synchronized void end(int... state) {
			if (stopped) {
				return;
			}
			if (state != null && state.length > 0) {
				travel.setState(state[0]);
			} else {
				travel.setState(0);// 当任务停止的时候无论是否结束都不会
																			// 是正在下载的状态
			}
			if (notification != null) {
				notification.cancel();
			}
			persist();
			stopped = true;
			taskers.remove(this);// 当任务结束的时候从队列中删除
			semaphore.release();
		}

		private void persist() {
			// Writes travelMode back into the travel's JSON content, which carries any local image
			// paths set by BitmapSaver, then saves the travel.
			String content = (gson instanceof Gson) ? NBSGsonInstrumentation.toJson(gson, travelMode) : gson.toJson(travelMode);
			travel.setContent(content);
			LoginUtils.saveOfflineTravel(context, travel);
		}

		public void setListener(ResumeBrokenDownloads.OnDownLoadListener listener) {
			this.listener = listener;
		}

		class ImageLoadListener implements ImageLoadingListener {
			private Image image = null;
			private String imageKey = "";

			ImageLoadListener(Image image) {
				this.image = image;
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, Throwable t) {
				onImageResult(CursorJoiner.Result.LEFT);
			}

			@Override
			public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
				// Saving runs on a separate thread; only the save result, not the load, counts the
				// image as done.
				new BitmapSaver(imageUrl, bitmap).start();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				onImageResult(CursorJoiner.Result.LEFT);
			}

			protected void onImageResult(CursorJoiner.Result result) {
				synchronized (Tasker.this) {
					if (stopped) {
						return;
					}
					if (result == CursorJoiner.Result.LEFT) {
						failCount += 1;
					} else {
						successCount += 1;
					}
					// Progress is floored by the int cast; the last result of the batch picks
					// success only when no image failed.
					int count = successCount + failCount;
					int progress = (int) (count * progressStep);
					sendMessage(obtainMessage(4, progress));
					notification.show("已经下载 " + progress + "% " + title);
					if (count == imageCount) {
						if (successCount == imageCount) {
							onDownloadFinished(CursorJoiner.Result.RIGHT);
						} else {
							onDownloadFinished(CursorJoiner.Result.LEFT);
						}
					}
				}
			}

			class BitmapSaver extends Thread {
				private String url = "";
				private Bitmap bitmap = null;
				File cacheFile;

				BitmapSaver(String url, Bitmap bitmap) {
					this.url = url;
					this.bitmap = bitmap;
				}

				@Override
				public void run() {
					// The local file name comes from the image loader's file name generator for
					// this URL.
					imageKey = ImageLoader.getFileNameGenerator().generate(url);
					if (saveBitmap(this.bitmap, imageKey)) {
						image.localPath = localDir + imageKey;
						// When this image is the cover, its local path is also stored on the
						// travel data.
						if (!TextUtils.isEmpty(coverUrl) && coverUrl.equals(url)) {
							travelMode.data.localPath = localDir + imageKey;
						}
						onImageResult(CursorJoiner.Result.RIGHT);
					} else {
						onImageResult(CursorJoiner.Result.LEFT);
					}
					super.run();
				}

				boolean saveBitmap(Bitmap bitmap, String imageKey) {
					File cacheFolder = new File(localDir);
					// Creates the note's directory on first use.
					if (!cacheFolder.exists()) {
						cacheFolder.mkdirs();
					}
					boolean ok = false;
					File fileName = new File(cacheFolder, imageKey);
					// 优先复制图片缓存文件，失败时再保存bitmap
					cacheFile = imageLoader.getCachedFile(context, url);
					if (cacheFile != null && cacheFile.exists()) {
						ok = TravelUtils.copyFile(cacheFile, fileName);
						if (!ok) {
							ok = TravelUtils.saveBitmap(bitmap, fileName);
						}
					} else {
						ok = TravelUtils.saveBitmap(bitmap, fileName);
					}

					return ok;
				}
			}
		}
	}
}
