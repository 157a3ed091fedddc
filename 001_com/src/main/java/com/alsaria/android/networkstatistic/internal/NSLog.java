package com.alsaria.android.networkstatistic.internal;

import android.util.Log;

/**
 * Log of the network statistics library; debug output only when switched on.
 */
public final class NSLog {
    private static volatile boolean debug;

    private NSLog() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * Logs the outcome of one operation, named once, with the time it took since the tracer was made.
     */
    public static final class Tracer {
        private final String tag;
        private final String name;
        private final long start = System.currentTimeMillis();

        public Tracer(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        public void logSuccess(Object caller, String msg) {
            log(tag, name + " success in " + (System.currentTimeMillis() - start) + "ms by " + caller + ": " + msg);
        }

        public void logError(Object caller, String msg) {
            Log.w(tag, name + " failed in " + (System.currentTimeMillis() - start) + "ms by " + caller + ": " + msg);
        }
    }
}
