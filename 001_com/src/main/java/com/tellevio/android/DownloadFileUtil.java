/*
 * Downloads a file over HTTP to a local path and reports progress to a listener on the main
 * thread. DownloadFileThread runs downFile on an AsyncTask background thread and sets downloading
 * around the call. downFile posts percentages through updateProgress as messages.
 * DownloadProgressHandler handles them on the main looper, stores each value in progress and
 * forwards it to the listener. A value of 200 signals failure, after which the URL is opened in a
 * VIEW activity.
 */
package com.tellevio.android;

import android.os.Looper;
import android.os.AsyncTask;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alsaria.android.foundation.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileUtil {
    /**
     * Last progress delivered on the main thread: -1 until the first message arrives, 200 after a
     * failure.
     */
    int progress = -1;
    /**
     * Content length reported by the server, -1 when unknown; percentages are computed only while
     * it is positive.
     */
    long fileLength;
    boolean downloading;
    private Handler handler = new DownloadProgressHandler(this);
    DownloadFileService.DownloadListener listener;
    
    final void downFile(String url, String localPath) {
        URL downloadURL = null;
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        int percent = -1;
        try {
            downloadURL = new URL(url);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(downloadURL.openConnection());
            File localFile = new File(localPath);
            fileLength = conn.getContentLength();
            
            Logger.log("installApk downFile fileLength:"+fileLength);
            
            // An existing file is deleted and missing parent directories are created, so each
            // download starts from an empty file.
            if (localFile.exists()) {
				localFile.delete();
			}
            if (!(localFile.getParentFile()).exists()) {
				localFile.getParentFile().mkdirs();
			}
            
            if (!localFile.exists()) {
				localFile.createNewFile();
			}
            fos = new FileOutputStream(localFile);
            is = conn.getInputStream();
            byte[] data = new byte[1024];
            int len = 0;
            long curLen = 0;
            while ((len = is.read(data)) != -1) {
                fos.write(data, 0, len);
                curLen += len;
                if (fileLength > 0) {
                    // Example: 512000 of 1024000 bytes gives 512000*100/1024000 = 50; the long
                    // arithmetic avoids int overflow on large files. Values above 100, which
                    // happen when more bytes arrive than announced, are not posted.
                    percent = (int) (curLen * 100 / fileLength);
                    if (percent <= 100) {
                        updateProgress(percent);
                    }
                }
            }
            // With an unknown length no percentages were posted, so 100 is set here and posted in
            // finally once the streams are closed.
            if (fileLength <= 0) {
                percent = 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 200 marks failure. The URL is then handed to whatever activity handles VIEW for it,
            // with NEW_TASK because it is started from the application context.
            updateProgress(200);
            if (url != null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LvmmApplication.getInstance().startActivity(intent);
            }
        } finally {
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
                if (null != conn) {
                    conn.disconnect();
                }
                // Posts completion only after the file is flushed and closed, so a listener that
                // sees 100 finds the whole file. With a known length, 100 is posted twice: once in
                // the loop and once here.
                if (percent == 100) {
                    updateProgress(percent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void updateProgress(int progress) {
        // obtainMessage takes a pooled Message bound to this handler; what 1 marks a progress
        // update and arg1 carries the value.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }
    
   public void setListener(DownloadFileService.DownloadListener listener) {
      this.listener = listener;
   }

    /**
     * 在后台把 url 下载到 localPath，进度经 handler 回到主线程
     */
    public class DownloadFileThread extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String url;
        private final String localPath;

        public DownloadFileThread(Context context, String url, String localPath) {
            this.context = context;
            this.url = url;
            this.localPath = localPath;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared in finally, so it returns to false even if downFile throws.
            downloading = true;
            try {
                downFile(url, localPath);
            } finally {
                downloading = false;
            }
            return null;
        }
    }

    /**
     * what 为 1 的消息带着进度（arg1，200 为失败），记下并告诉 listener
     */
    static class DownloadProgressHandler extends Handler {
        private final DownloadFileUtil util;

        DownloadProgressHandler(DownloadFileUtil util) {
            // Bound to the main looper, so handleMessage runs on the UI thread whatever thread
            // posts the message.
            super(Looper.getMainLooper());
            this.util = util;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                util.progress = msg.arg1;
                if (util.listener != null) {
                    util.listener.onProgress(msg.arg1);
                }
            }
        }
    }
}
