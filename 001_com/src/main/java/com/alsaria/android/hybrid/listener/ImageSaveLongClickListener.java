/*
 * Long-pressing an image in the WebView opens a one-item dialog, and choosing that item queues a
 * download on a small pool. The worker fetches the image over HttpURLConnection, decodes it and
 * writes it as JPEG into the folder named above. The file is named after the last path segment of
 * the URL. The worker then posts a media scan and a toast to the main thread. Each main-thread
 * step first checks that the weakly held activity still exists, and silently skips if it does not.
 */
package com.alsaria.android.hybrid.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A long press on an image in the WebView offers to save it under the public Pictures folder, in
 * "alsaria".
 */
public class ImageSaveLongClickListener implements View.OnLongClickListener {

    private WebView webView;
    /**
     * Held weakly, so a pending download does not keep a finished activity from being collected.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper. Workers run off the UI thread, so they post every toast and
     * broadcast through it.
     */
    private Handler handler;
    private ExecutorService executor;

    public ImageSaveLongClickListener(WebView webView, Activity activity) {
        this.webView = webView;
        activityRef = new WeakReference<Activity>(activity);
        handler = new Handler(Looper.getMainLooper());
        // At most three downloads run at once. Further ones wait in the queue.
        // Idle worker threads end on their own, so the pool holds no threads between downloads.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    @Override
    public boolean onLongClick(View v) {
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        // Only plain images and linked images qualify, and for both types getExtra() returns the
        // image URL. Any other target returns false, so the long press is not consumed.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            if (activityRef.get() == null) return false;
            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
            builder.setItems(new CharSequence[]{"保存图片到本地"}, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // Read when the item is chosen, from the hit-test result captured at the long
                    // press.
                    final String url = hitTestResult.getExtra();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            downloadImage(url); // 图片被点击后开始下载
                        }
                    });
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * 下载图片到本地
     *
     * @param url 图片连接
     */
    private void downloadImage(String url) {
        try {
            URL u = new URL(url);
            URLConnection connection = u.openConnection();
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            // The cast fails for non-HTTP schemes. That ClassCastException, like a malformed URL
            // or an I/O error, lands in the catch below and shows the failure toast.
            httpConnection.connect();
            InputStream inputStream = httpConnection.getInputStream();
            // 使用默认缓冲大小
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            inputStream.close();
            // A body that does not decode as an image gives null. In that case nothing is saved
            // and no toast appears.
            if (bitmap != null) {
                String savePath = buildSavePath(fileNameFromUrl(url));
                saveBitmap(bitmap, savePath);
            }
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity may have gone while the download ran, and then the toast is
                    // dropped.
                    if (activityRef.get() == null) return;
                    Toast.makeText(activityRef.get(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 保存 Bitmap 对象到指定文件
     */
    private void saveBitmap(Bitmap image, String filePath) {
        final File file = new File(filePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Written as JPEG at quality 100 whatever extension the name has, so "photo.png" holds
            // JPEG data.
            image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null) return;
                    // Asks the media scanner to index the new file so that gallery apps can list
                    // it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    activityRef.get().sendBroadcast(intent);
                    Toast.makeText(activityRef.get(), "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (activityRef.get() == null) return;
                    Toast.makeText(activityRef.get(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 构建公共图片目录下 alsaria 文件夹中的文件路径
     */
    private String buildSavePath(String fileName) {
        String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath();
        // For example, ".../Pictures" becomes ".../Pictures/alsaria". If the path is empty, no
        // subfolder is added.
        if (!TextUtils.isEmpty(storagePath)) {
            if (!storagePath.endsWith(File.separator)) {
                storagePath += File.separator;
            }
            storagePath = storagePath + "alsaria";
        }
        File storageDirectory = new File(storagePath);
        if (!storageDirectory.exists()) {
            storageDirectory.mkdirs();
        }
        return storagePath + File.separator + fileName;

    }

    /**
     * 从url中获取图片名字
     */
    private String fileNameFromUrl(String url) {
        // Takes the last "/" segment as it is, query string included: ".../a.jpg?w=200" gives
        // "a.jpg?w=200". String.split drops trailing empty strings, so ".../a/" gives "a".
        String[] items = url.split("/");
        return items[items.length - 1];
    }
}
