/*
 * Turns a list of boot-animation entries into a download URL and a cache file name each, and hands
 * both lists to itself as an IntentService. The service works through them on its worker thread.
 * Each file not yet in the media cache dir is fetched over HTTP into a ".part" file. It gets its
 * final name only once complete, and any failure drops the partial file, so a later start tries
 * again. Downloads run one after another in a single loop.
 */
package com.tellevio.android.activity.splash;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsaria.android.foundation.framework.cache.CacheDirs;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.model.BootAnimResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the boot videos into the media cache, under the names the splash page looks for
 * (md5 of the url, "_", the first 10 characters of the end time), so that a later start plays them.
 */
public class SplashMediaService extends IntentService {

    /**
     * The two extras are parallel lists: entry i of names is the file for entry i of urls.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_NAMES = "names";

    public SplashMediaService() {
        super("SplashMediaService");
    }

    public static void start(Context context, List<BootAnimResponse.BootAnimModel> models) {
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (BootAnimResponse.BootAnimModel model : models) {
            urls.add(model.videoUrl);
            // The name keeps only the first ten characters of endTime, so it becomes md5(url) +
            // "_" + that prefix. The same video with another end prefix gets a separate file.
            names.add(Md5Utils.md5(model.videoUrl) + "_" + model.endTime.substring(0, 10));
        }
        Intent intent = new Intent(context, SplashMediaService.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putStringArrayListExtra(EXTRA_NAMES, names);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        List<String> urls = intent.getStringArrayListExtra(EXTRA_URLS);
        List<String> names = intent.getStringArrayListExtra(EXTRA_NAMES);
        File dir = CacheDirs.getMediaCacheDir(this);
        // The null checks sit in the loop condition, so a missing extra makes the loop run zero
        // times. names is read with the urls index, which relies on both lists having the same
        // length as built in start.
        for (int i = 0; urls != null && names != null && i < urls.size(); i++) {
            File target = new File(dir, names.get(i));
            // Partial downloads carry ".part", so an existing file under the final name is a
            // finished one and is not fetched again.
            if (!target.exists()) {
                download(urls.get(i), target);
            }
        }
    }

    /**
     * Writes to a temporary file first, so that a broken download never passes for a video.
     */
    private static void download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // try-with-resources closes both streams before the rename, so the data is fully
            // written when the file takes its final name.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // If the rename fails, the partial is removed and the target stays absent, so the next
            // run downloads it again.
            if (!part.renameTo(target)) {
                part.delete();
            }
        } catch (Exception e) {
            // Any URL, connection or I/O error lands here. Deleting the partial leaves only
            // complete files under final names.
            part.delete();
        } finally {
            // Disconnecting in finally releases the connection on success and on failure alike.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
