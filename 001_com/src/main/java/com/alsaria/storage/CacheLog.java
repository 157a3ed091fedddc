/*
 * Gates Android logging behind a static switch that stays off until setEnabled(true);
 * CacheManager.init sets it from its test flag.
 */
package com.alsaria.storage;

import android.util.Log;

/**
 * Log
 */
public final class CacheLog {

    private static boolean enabled;
    private static final String TAG = "com.alsaria.storage.k";

    public static void setEnabled(boolean enabled) {
        CacheLog.enabled = enabled;
    }

    public static void info(String TAG, String info) {
        if (enabled){
            Log.i(TAG, info);
        }
    }

    public static void logError(String message, Throwable e) {
        // Uses the class-wide tag when the caller supplies none.
        CacheLog.logError(TAG, message, e);
    }

    public static void logError(String TAG, String message, Throwable e) {
        if (enabled){
            Log.e(TAG, message, e);
        }
    }
}
