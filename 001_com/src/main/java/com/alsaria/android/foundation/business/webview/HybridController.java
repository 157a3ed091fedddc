/*
 * Downloads one offline bundle. downloadBundle reads the bundle's URL from stored config, runs
 * download on a new thread, and posts the outcome to the main thread through mainHandler. download
 * writes to a .tmp file beside the target and renames it to files/hybrid/bName only after the
 * whole body is written, so the target path never holds a partial file.
 */
package com.alsaria.android.foundation.business.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsaria.android.foundation.bean.HybridConfig;
import com.alsaria.android.foundation.business.webview.hybrid.HybridDownloadCallback;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.FileUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 离线包下载: 按配置下发的地址(配置键 bName + "URLS")把包存到 files/hybrid/bName, 结果回到主线程
 */
public class HybridController {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HybridController(Context context) {
        // Keeps the application context, so the worker thread does not hold a screen's context.
        this.context = context.getApplicationContext();
    }

    public void downloadBundle(final HybridConfig.DatasEntity entity, final HybridDownloadCallback callback) {
        final String url = SharedPrefsUtil.getConfigValue(context, entity.getBName() + "URLS");
        if (StringUtils.isEmpty(url)) {
            // This early failure is reported at once on the caller's thread, not posted, so the
            // callback runs before downloadBundle returns.
            callback.onDownloadFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, new File(new File(context.getFilesDir(), "hybrid"), entity.getBName()));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onDownloaded();
                        } else {
                            callback.onDownloadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(String url, File target) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File tmp = new File(target.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as failure and leaves an existing target untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Creates the hybrid directory if needed; a directory that already exists is fine.
            target.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so every written byte is in the file; the second close in
            // finally is then harmless.
            out.close();
            return tmp.renameTo(target);
        } catch (Exception e) {
            AppLogger.logWarnWithTag("HybridController", "download failed: " + e);
            return false;
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
            // After a successful rename the .tmp path no longer exists and this call does nothing;
            // after any failure it removes the partial file.
            tmp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
