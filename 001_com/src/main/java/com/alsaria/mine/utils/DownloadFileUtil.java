/*
 * Downloads a URL into a file on an AsyncTask worker thread and reports percentages to one
 * ProgressListener. The loop in downloadFile posts what=1 messages to a Handler, which calls
 * handleProgress on the thread that built this object, where repeated values are dropped. A
 * failure reports 200 and opens the URL with ACTION_VIEW. Afterwards a file whose size differs
 * from the reported length is removed unless keepPartialFile is set.
 */
package com.alsaria.mine.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具
 */
public class DownloadFileUtil {
	/**
	 * Last percent handed to the listener; starting at -1 lets the first value, even 0, through.
	 */
	private int lastPercent = -1;
	private boolean keepPartialFile;
	private long contentLength;


	/**
	 * Created during field initialisation, so messages are handled on the Looper of the thread
	 * that constructs this object.
	 */
	private Handler handler = new ProgressHandler(this);
	private static class ProgressHandler extends Handler {
		/**
		 * Held weakly so queued messages do not keep the owner reachable; messages arriving after
		 * it is collected are ignored.
		 */
		private final WeakReference<DownloadFileUtil> owner;

		private ProgressHandler(DownloadFileUtil owner) {
			this.owner = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			DownloadFileUtil downloadFileUtil = owner.get();
			if (downloadFileUtil != null) {
				downloadFileUtil.handleProgress(msg.what, msg.arg1);
			}
		}
	}

	private void handleProgress(int what, int percent) {
		// Every message is logged, but the listener only hears a value that differs from the
		// previous one, so a repeated 100 from the finally block reaches it once.
		if (what == 1 && listener != null) {
			AppLogger.logInfo("DownloadFileUtil downloadPercent msg.arg1:" + percent);
			if (lastPercent != percent) {
				lastPercent = percent;
				listener.onProgress(lastPercent);
			}
		}
	}

	private void sendProgressMessage(int progress) {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.arg1 = progress;
		message.sendToTarget();
	}

	public class DownloadTask extends android.os.AsyncTask<Void, Integer, String> {
		private String url;
		private String savePath;

		public DownloadTask(Context context, String url, String savePath) {
			this.url = url;
			this.savePath = savePath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... bytes) {
			downloadFile(url, savePath);
			return savePath;
		}

		@Override
		protected void onPostExecute(String rs) {
			super.onPostExecute(rs);
			// Runs on the main thread after doInBackground; with an unknown length (-1) no file
			// size matches, so the file is removed then as well.
			if (!keepPartialFile) {
				File f = new File(savePath);
				if (f.length() != contentLength) {
					f.delete();
				}
			}
		}
	}


	private void downloadFile(String urlStr, String savePath) {
		InputStream inputStream = null;
		FileOutputStream fos = null;
		HttpURLConnection urlConn = null;
		int percent = -1;
		try {
			URL url = new URL(urlStr);
			urlConn = (HttpURLConnection) url.openConnection();
			File file = new File(savePath);
			// getContentLength gives -1 when the header is missing or the size exceeds the int
			// range.
			contentLength = (long) (urlConn.getContentLength());
			AppLogger.logInfo("installApk downFile fileLength:" + contentLength);

			if (file.exists()) {
				file.delete();
			}
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			inputStream = urlConn.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			long total = 0;
			while (true) {
				len = inputStream.read(buffer);
				total += len;
				if (len == -1) {
					break;
				}
				fos.write(buffer, 0, len);
				// For example, 512 of 2048 bytes gives 25. With no length (-1 or 0) nothing is
				// sent until 100 at the end. Values above 100 are never sent.
				if (contentLength > 0) {
					percent = (int) (total * 100 / contentLength);
					if (percent <= 100) {
						sendProgressMessage(percent);
					}
				}
			}
			// With no known length the loop sent nothing, so 100 is marked here for the finally
			// block to send.
			if (contentLength <= 0) {
				percent = 100;
			}
		} catch (Exception e) {
			// 下载出错时通知进度 200，并交给浏览器打开下载地址
			sendProgressMessage(200);
			// Any exception, including a malformed URL or a path with no parent directory, ends
			// here after 200 is reported.
			if (urlStr != null) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ComponentManager2.getInstance().getContext().startActivity(intent);
			}
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}
				// Sent only after the streams are closed, so a listener reacting to 100 sees the
				// finished file.
				if (percent == 100) {
					sendProgressMessage(percent);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private DownloadFileService.ProgressListener listener;

	public void setListener(DownloadFileService.ProgressListener listener) {
		this.listener = listener;
	}

}
