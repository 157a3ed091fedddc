package com.tellevio.android.Utils;

import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tellevio.android.CallBackHandler;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.base.http.Urls;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageCache {
    /**
     * Filled by the constructor from getCachePath, so until the instance exists getCachePath
     * rebuilds the default path on each call.
     */
    private static String cachePath;
    /**
     * Core size 0, at most 1 thread and an unbounded queue: clear tasks run one at a time in
     * submission order, and the worker thread ends after one idle second.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(0, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Callback for displayImageWithListener, called only when an image finishes loading.
     */
    public interface CompleteListener {

        public void onComplete();
    }

    /**
     * Runs once, through ImageCacheHolder, and fixes cachePath to the default folder, e.g. base
     * "/x/cache/alsaria/imagecachedir/" gives "/x/cache/alsaria/imagecachedir/default/".
     */
    ImageCache() {
        cachePath = getCachePath();
    }

    public static ImageCache getInstance() {
        return ImageCacheHolder.INSTANCE;
    }

    /**
     * Names disk cache files by an MD5 hash of the image URI, so every generator returned maps the
     * same URI to the same file name.
     */
    public static com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator newDiskCache() {
        return new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
    }

    public static String getCachePath() {
        if (!StringUtils.isBlank(cachePath)) {
            return cachePath;
        }
        return getBaseDir() + "default" + File.separator;
    }

    /**
     * Prefers the SD cache path and falls back to the internal cache dir; the result always ends
     * with a separator, e.g. "/x/cache" becomes "/x/cache/alsaria/imagecachedir/".
     */
    private static String getBaseDir() {
        String baseDir = Utils.getSdCachePath();
        if (baseDir == null) {
            baseDir = LvmmApplication.getInstance().getCacheDir().getAbsolutePath();
        }

        if (baseDir != null) {
            if (baseDir.endsWith(File.separator)) {
                baseDir += "alsaria/imagecachedir" + File.separator;
            } else {
                baseDir += File.separator + "alsaria/imagecachedir" + File.separator;
            }
        }

        return baseDir;
    }

    /**
     * Subfolder of the same base, e.g. "/x/cache/alsaria/imagecachedir/bootAnim/".
     */
    public static String getBootAnimDir() {
        return getBaseDir() + "bootAnim" + File.separator;
    }

    /**
     * Prefixes Urls.picBaseUrl to non-blank values that lack an http, https or file scheme, e.g.
     * "a/b.jpg" becomes picBaseUrl + "a/b.jpg". Null, blank and absolute URLs pass through
     * unchanged.
     */
    private static String toFullUrl(String url) {
        String result = url;
        if (!StringUtils.isBlank(url) && !url.startsWith("http://")
                && !url.startsWith("https://")
                && !url.startsWith("file://")) {
            result = Urls.picBaseUrl + url;
        }
        return result;
    }

    /**
     * Uses the default displayer and both caches, with res as the stub, failure and empty-URI
     * image.
     */
    public static void displayImage2(String url, ImageView iv, Integer res) {
        displayImage3(url, iv, null, res);
    }

    public static void displayImage3(String url, ImageView iv, BitmapDisplayer bd, Integer res) {
        // Mode 2 caches on disk and in memory, and no completion listener is attached.
        displayImageWithListener(url, iv, bd, res, 2, null);
    }

    public static void displayImageWithListener(String url, ImageView iv, BitmapDisplayer bd, Integer res, int loaderMode, CompleteListener listener) {
        if (bd == null) {
            bd = DefaultConfigurationFactory.createBitmapDisplayer();
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().displayer(bd);
        if (res != null) {
            builder.showStubImage(res)
                    .showImageOnFail(res)
                    .showImageForEmptyUri(res);
        }

        //设置图片缓存模式：0 仅磁盘缓存，1 仅内存缓存，2 磁盘和内存都缓存
        if (loaderMode == 0) {
            // Disk-only mode also decodes as RGB_565, two bytes a pixel instead of four for
            // ARGB_8888, which halves bitmap memory but drops the alpha channel.
            builder.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc();
        } else if (loaderMode == 1) {
            builder.cacheInMemory();
        } else if (loaderMode == 2) {
            // Any mode other than 0, 1 or 2 sets no caching, so neither cache is used.
            builder.cacheOnDisc().cacheInMemory();
        }

        DisplayImageOptions options = builder.build();
        // The URL is completed by toFullUrl here, so callers may pass relative paths.
        ImageLoader.getInstance().displayImage(toFullUrl(url), iv, options, new ImageLoadListenerAdapter(listener));
    }

    public static void displayImageProcessed(String url, ImageView iv, BitmapDisplayer bd, BitmapProcessor preProcess, Bitmap bmp) {
        if (bd == null) {
            bd = DefaultConfigurationFactory.createBitmapDisplayer();
        }

        // A supplied bitmap is shown at once, until the loader finishes; a null bitmap or view
        // skips this step.
        if (bmp != null && iv != null) {
            iv.setImageBitmap(bmp);
        }

        // Always caches on disk and in memory, and preProcess is applied to the decoded bitmap by
        // the loader.
        ImageLoader.getInstance().displayImage(toFullUrl(url), iv, new DisplayImageOptions.Builder()
                .cacheOnDisc().cacheInMemory()
                .displayer(bd)
                .preProcessor(preProcess)
                .build());
    }

    public static void displayFileImage(String filePath, ImageView iv, BitmapDisplayer bd, Integer res) {
        //加载本地的图片
        String fullPath = filePath;
        if (!TextUtils.isEmpty(filePath) 
    			&& !filePath.startsWith("http://")
                && !filePath.startsWith("https://")
                && !filePath.startsWith("file://")) {
            fullPath = "file://" + filePath;
        }

        displayImage3(fullPath, iv, bd, res);
    }

    /**
     * Copies the stream into dirPath/filename, replacing any existing content. Returns true only
     * when the copy and flush finish, and a null stream returns false.
     */
    public boolean writeStreamToFile(String dirPath, String filename, InputStream is) throws IOException {
        boolean success = false;
        if (is != null) {
            BufferedInputStream bs = new BufferedInputStream(is);
            FileOutputStream fos = null;
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                } else if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }

                // Appends the separator so "a/dir" and "a/dir/" both yield "a/dir/" + filename.
                if (!dirPath.endsWith(File.separator)) {
                    dirPath += File.separator;
                }

                File imgFile = new File(dirPath + filename);
                if (!imgFile.exists()) {
                    imgFile.createNewFile();
                }
                fos = new FileOutputStream(imgFile);

                // Copies in 32 KB chunks, writing only as many bytes as each read returned.
                int buff_size = 32768;
                byte[] bs_buff = new byte[buff_size];
                int byte_read = 0;
                while ((byte_read = bs.read(bs_buff, 0, buff_size)) != -1) {
                    fos.write(bs_buff, 0, byte_read);
                }
                fos.flush();
                success = true;
            } catch (Exception e) {

            } finally {
                // Any exception above is swallowed and leaves false. The streams, including the
                // caller's, are closed either way, and an IOException from closing propagates.
                if (fos != null) {
                    fos.close();
                }
                bs.close();
                is.close();
            }
        }
        return success;
    }

    /**
     * Returns null when the folder or the file named by key is missing; otherwise decodes
     * cacheDir/key through the instrumented BitmapFactory wrapper.
     */
    public Bitmap decodeCachedBitmap(String cacheDir, String key) {
        File cacheDirFile = new File(cacheDir);
        if (cacheDirFile.exists() && cacheDirFile.isDirectory()) {
            File cachedFile = new File(cacheDir + File.separator + key);
            if (cachedFile.exists()) {
                return NBSBitmapFactoryInstrumentation.decodeFile(cacheDir + File.separator + key);
            }
        }

        return null;
    }

    //异步清理本地的缓存目录
    public void clearCatalog(String catalogPath, List<String> intactImgKeys, CallBackHandler callBack) {
        Logger.log("ImageCache clear catalog:" + catalogPath);
        // A blank path does nothing and never calls the callback.
        if (!StringUtils.isBlank(catalogPath)) {
            String actualCatalogPath = catalogPath;
            // A value without a slash is a subfolder name under the base folder, e.g. "bootAnim"
            // becomes "/x/cache/alsaria/imagecachedir/bootAnim". Any slash makes it a full path.
            if (!catalogPath.contains("/")) {
                actualCatalogPath = getBaseDir() + catalogPath;
            }

            final CatalogClearTask task = new CatalogClearTask(actualCatalogPath, intactImgKeys, callBack);
            // Returns at once; the callback runs later on the executor's worker thread, not on the
            // caller's thread.
            executor.submit(task);
        }
    }

    /**
     * Builds the instance on the first getInstance call, and JVM class initialisation keeps it
     * from being created twice.
     */
    private static class ImageCacheHolder {
        static final ImageCache INSTANCE = new ImageCache();
    }

    /** Tells the listener, if any, when the image has been shown. */
    private static class ImageLoadListenerAdapter extends SimpleImageLoadingListener {
        private final CompleteListener listener;

        ImageLoadListenerAdapter(CompleteListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
            // Failures and cancellations keep the empty defaults of SimpleImageLoadingListener, so
            // the listener hears only of success.
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * Deletes the files of a folder except those named in the keys to keep, then calls back.
     * A missing folder deletes nothing.
     */
    private static class CatalogClearTask implements Runnable {
        private final String catalogPath;
        private final List<String> intactImgKeys;
        private final CallBackHandler callBack;

        CatalogClearTask(String catalogPath, List<String> intactImgKeys, CallBackHandler callBack) {
            this.catalogPath = catalogPath;
            this.intactImgKeys = intactImgKeys;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // listFiles gives null for a missing path or a non-folder, which skips deletion.
            File[] files = new File(catalogPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only plain files at the top level are deleted; subfolders and their contents
                    // stay. Names must match keys exactly, and a null key list deletes every file.
                    if (file.isFile() && (intactImgKeys == null || !intactImgKeys.contains(file.getName()))) {
                        file.delete();
                    }
                }
            }
            // The callback runs even when nothing was deleted.
            if (callBack != null) {
                callBack.onCallback();
            }
        }
    }
}
