package com.alsaria.android.http;

import android.util.Log;

/**
 * Log output of the http client; debug output only when the client is built with debug on.
 */
final class Logger {
    private static final String TAG = "lvhttp";
    private static volatile boolean debug;

    private Logger() {
    }

    static void setDebug(boolean enabled) {
        debug = enabled;
    }

    static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
