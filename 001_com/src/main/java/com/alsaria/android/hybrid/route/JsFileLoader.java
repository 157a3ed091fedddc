/*
 * Process-wide singleton that supplies JavaScript files whose URLs start with one of the baseUrls
 * prefixes, keyed by the last path segment. openJsStream looks first in the root assets, then in a
 * js folder under the cache directory, and only then downloads with OkHttp into a .tmp file that
 * is renamed once fully written. setContext has to run before openJsStream, because the asset
 * lookup reads the context. openJsStream is synchronized and refuses the main thread, so lookups
 * and downloads run one at a time on worker threads.
 */
package com.alsaria.android.hybrid.route;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Looper;
import android.text.TextUtils;

import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class JsFileLoader {

    /**
     * Prefixes that mark a URL as one this loader serves; the static block joins them into
     * urlPattern.
     */
    private static final String[] baseUrls = new String[]{
            "https://static.example/js/",
            "http://static.example/js/"
    };

    private static final String TAG = JsFileLoader.class.getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile JsFileLoader instance;

    private Context context;

    /**
     * Appended to download file names and stripped again by renameTempFile.
     */
    private String tempSuffix;

    /**
     * Root asset names, listed on the first lookup and reused afterwards.
     */
    private String[] assetNames;

    private OkHttpClient httpClient;

    private static Pattern urlPattern;

    static {
        if (baseUrls != null && baseUrls.length > 0) {
            StringBuilder builder = new StringBuilder();
            // Builds an anchored alternation, e.g. prefixes A and B give ^(A|B).*, so anything
            // after a listed prefix matches.
            builder.append("^(");
            for (String url : baseUrls) {
                builder.append(url);
                builder.append("|");
            }
            // Drops the trailing | left by the loop.
            if (builder.indexOf("|") != -1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(").*");
            urlPattern = Pattern.compile(builder.toString());
        } else {
            // With no prefixes the pattern matches only an empty string, which isJsUrl rejects
            // first, so no URL is accepted.
            urlPattern = Pattern.compile("");
        }
    }

    public static JsFileLoader getInstance() {

        if (instance == null) {
            synchronized (JsFileLoader.class) {
                if (instance == null) {
                    instance = new JsFileLoader();
                }
            }
        }

        return instance;
    }

    /**
     * matches() must cover the whole string; the trailing .* lets any path follow the prefix, and
     * null or empty input returns false.
     */
    public static boolean isJsUrl(String url) {

        return !TextUtils.isEmpty(url) && urlPattern.matcher(url).matches();
    }

    private JsFileLoader() {

        //preinitalize
        tempSuffix = ".tmp";

    }

    public void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("context should not be null");
        }

        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Opens the js file from assets, the disk cache or the network.
     * Returns null when called on the main thread.
     *
     * @param url js file url
     * @return stream of the js file, or null
     */
    public synchronized InputStream openJsStream(String url) {

        // Disk and network work would block the UI, so a main-thread call only logs a warning and
        // returns null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AppLogger.logWarnWithTag(TAG, "openJsStream should not be invoked on main thread");
            return null;
        }

        String fileName = extractFileName(url);
        // extractFileName gives null for a URL outside the prefixes and an empty name for one
        // ending in /; both end here with null.
        if (TextUtils.isEmpty(fileName)) {
            //api should not be used in this situation
            return null;
        }

        //try to load the file from assets folder
        InputStream is = openAssetStream(fileName);

        // Assets take precedence, so a bundled copy is returned ahead of any cached or downloaded
        // one.
        if (is == null) {
            AppLogger.logDebugWithTag(TAG, "openJsStreamFromAsset fail");
            File root = getCacheDir();
            // Without a usable cache directory there is nowhere to store a download, so the method
            // returns null.
            if (root == null) {
                //can't store the file into disk ,do nothing
            } else {
                // URLs with different paths but the same last segment, e.g. .../js/a/x.js and
                // .../js/b/x.js, share this one cache file.
                File targetFile = new File(root, fileName);
                //try to load the file from the disk
                is = openDiskStream(targetFile);
                if (is == null) {
                    AppLogger.logDebugWithTag(TAG, "openJsStreamFromDisk fail");
                    //try to download the file from network
                    boolean success = downloadJsFile(url, targetFile);
                    if (!success) {
                        AppLogger.logWarnWithTag(TAG, "downloadJsFromNetwork fail");
                    } else {
                        // The download was renamed to targetFile, which is reopened from disk just
                        // below.
                        AppLogger.logDebugWithTag(TAG, "downloadJsFromNetwork success");
                        is = openDiskStream(targetFile);
                    }
                }
            }
        }

        return is;
    }

    /**
     * Only the root asset folder is listed, and names are compared against the trimmed request; an
     * IOException, printed only when FrameworkConfig.DebugConfig.enabled is set, yields false.
     */
    private boolean isInAssets(String filename) {
        AssetManager manager = context.getAssets();
        try {
            if (assetNames == null) {
                assetNames = manager.list("");
            }
            for (String name : assetNames) {
                if (name.equals(filename.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            if (FrameworkConfig.DebugConfig.enabled) e.printStackTrace();
        }
        return false;
    }

    private InputStream openAssetStream(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            if (isInAssets(filename)) {
                // Opens the untrimmed name, although isInAssets matched the trimmed one.
                inputStream = context.getAssets().open(filename);
            }
        } catch (IOException e) {
            if (FrameworkConfig.DebugConfig.enabled) e.printStackTrace();
        }
        return inputStream;
    }

    private InputStream openDiskStream(File file) {
        // A zero-length file counts as missing, so an empty cache file leads to a fresh download.
        if (file != null && file.exists() && file.length() > 0) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                if (FrameworkConfig.DebugConfig.enabled) e.printStackTrace();
            }
        }

        return null;
    }


    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Timeouts: 20 s to connect, 20 s per write, 30 s per read.
            httpClient = new OkHttpClient.Builder()
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * @param jsUrl   url of the js file
     * @param desFile file to store the js file into
     * @return whether file downloaded successfully
     */

    private boolean downloadJsFile(String jsUrl, File desFile) {

        String requestUrl = jsUrl.startsWith("http://")
                ? "https://" + jsUrl.substring("http://".length()) : jsUrl;
        Request request = new Request.Builder().url(requestUrl).build();

        // The temp file sits next to the target, e.g. a.js.tmp beside a.js, so the final rename
        // stays within one directory.
        String tempFileName = desFile.getName() + tempSuffix;
        File tempFile = new File(desFile.getParent(), tempFileName);
        if (tempFile.exists()) {
            // A leftover temp file from an earlier attempt must go first; if it cannot be deleted,
            // the download is abandoned.
            boolean result = tempFile.delete();
            if (!result) {
                //whether tempFile can't be deleted
                return false;
            }
        }

        Response response = null;
        boolean writeStatus = false;
        boolean conditionStatus = false;

        try {
            response = getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // A non-2xx status becomes an IOException, so it takes the same path as a network
                // failure.
                throw new IOException("Unexpected code " + response);
            }

            writeStatus = writeStream(response.body().byteStream(), tempFile);

            /**
             * rename the temp file to the target file name
             */
            if (writeStatus) {
                // The rename happens only after a complete write, so a partial download never
                // appears under the final name that openDiskStream reads.
                conditionStatus = renameTempFile(tempFile);
            }

        } catch (IOException e) {

            if (FrameworkConfig.DebugConfig.enabled) e.printStackTrace();

        } finally {

            // A null response means execute threw, so there is no body to close; the temp file is
            // removed and false is returned.
            if (response == null) {
                tempFile.delete();
                return false;
            } else {
                // !response.isSuccessful() that task-status is failed
                if (!response.isSuccessful() || !writeStatus) {
                    tempFile.delete();
                }
                // Reached only with a response: the temp file was already removed if the status or
                // the write failed, and the body is closed here in either case.
                FileUtils.closeQuietly(response.body().source());
            }
        }

        // True only when the body was written and the rename succeeded.
        return conditionStatus;
    }

    /**
     * Copies the stream in 4096-byte chunks and returns false on any IOException, leaving removal
     * of dst to the caller.
     */
    private boolean writeStream(InputStream is, File dst) {
        BufferedInputStream inputStream = new BufferedInputStream(is);
        BufferedOutputStream outputStream = null;
        boolean result = true;

        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] buffer = new byte[4096];
            int count;
            while (true) {
                count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                } else {
                    outputStream.write(buffer, 0, count);
                }
            }
            // Closed inside try so that a failure while flushing buffered bytes is reported as
            // false; closeQuietly covers the error path.
            outputStream.close();
        } catch (IOException e) {
            if (FrameworkConfig.DebugConfig.enabled) e.printStackTrace();
            result = false;
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return result;
    }

    private boolean renameTempFile(File tempFile) {
        boolean result = false;

        String name = tempFile.getName();
        String newName;
        if (name.endsWith(tempSuffix)) {
            // Cuts at the last dot, e.g. a.js.tmp becomes a.js.
            newName = name.substring(0, name.lastIndexOf("."));
        } else {
            newName = name;
        }

        File newFile = new File(tempFile.getParent(), newName);
        result = tempFile.renameTo(newFile);
        return result;
    }

    /**
     * Returns the js folder under the cache directory, creating it when missing; null when the
     * context or cache directory is unavailable or mkdirs fails.
     */
    private File getCacheDir() {
        File file = null;
        File appCacheDir = context != null ? context.getCacheDir() : null;

        if (appCacheDir != null) {
            File obj = new File(appCacheDir, "js");
            if (obj.isDirectory()) {
                file = obj;
            } else if (obj.mkdirs()) {
                file = obj;
            }
        } else {
            //cache dir not available or other error
        }
        return file;
    }

    /**
     * extract file name from js url
     *
     * @param jsUrl js url
     */
    private String extractFileName(String jsUrl) {
        if (isJsUrl(jsUrl)) {
            return jsUrl.substring(jsUrl.lastIndexOf("/") + 1);
        }
        return null;
    }

    private final Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            File file = getCacheDir();
            if (file == null) {
                return;
            }
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.exists()) {
                    if (!f.isDirectory() && files.length == 0) {
                        f.delete();
                    }
                }
            }
        }
    };
}
