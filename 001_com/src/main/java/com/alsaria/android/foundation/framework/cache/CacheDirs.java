package com.alsaria.android.foundation.framework.cache;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders.
 */
public final class CacheDirs {

    private CacheDirs() {
    }

    /**
     * The folder for downloaded boot media, created on first use.
     */
    public static File getMediaCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "media");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
