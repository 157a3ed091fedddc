/*
 * Writes error messages to the Android log under a fixed tag, and only in debug builds.
 */
package com.alsaria.component.sdk.log;

import android.util.Log;

import com.alsaria.android.foundation.framework.FrameworkConfig;

/**
 * 日志打印类
 */
public class Logger {

    /**
     * Read once when the class loads, so later changes to the config flag are not seen.
     */
    private static final boolean debugEnabled = FrameworkConfig.DebugConfig.enabled;

    public static void logError(String message) {
        if (debugEnabled == false) return;
        String TAG = "lvmm_component";
        Log.e(TAG, message);
    }
}
