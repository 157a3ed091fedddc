/*
 * Wraps android.util.Log behind one static switch and adds a StopWatch that records uptime
 * timestamps with labels and prints per-lap and total durations. The log methods read the switch
 * on every call, but a StopWatch reads it only in reset. A watch created while logging is on keeps
 * recording if logging is turned off later, and its dump output, going through info, is then
 * dropped.
 */
package com.alsaria.android.foundation.statistic.network.internal;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public final class Logger {

    private static final String TAG = "com.alsaria.android.foundation.statistic.network.internal.c";

    private static boolean enabled = true;

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void warn(String message) {
        warn(TAG, message);
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String message, Throwable t) {
        error(TAG, message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        if (enabled) {
            Log.e(tag, message, t);
        }
    }

    public static class StopWatch {
        ArrayList<Long> timestamps;
        ArrayList<String> labels;

        private boolean disabled;
        private String tag;
        private String name;

        public StopWatch(String tag, String name) {
            start(tag, name);
        }

        public void start(String tag, String name) {
            this.tag = tag;
            this.name = name;
            reset();
        }

        public void reset() {
            // When logging is off, the lists are never created, and lap and dump return early so
            // they never touch them.
            disabled = !enabled;
            if (disabled) return;

            if (timestamps == null) {
                timestamps = new ArrayList<Long>();
                labels = new ArrayList<String>();
            } else {
                timestamps.clear();
                labels.clear();
            }
            // This unlabeled first entry is the base point; dump starts at index 1, so each label
            // describes the interval that ends at its own timestamp.
            lap(null);
        }

        public void lap(String label) {
            if (disabled) return;

            long now = SystemClock.uptimeMillis();
            timestamps.add(now);
            labels.add(label);
        }

        public void dump() {
            if (disabled) return;

            info(tag, name + ": begin");

            long start = timestamps.get(0);
            // Starting at start makes a watch with only the base entry report 0 ms total.
            long now = start;
            // Example: timestamps 100, 130, 180 with labels null, "load", "draw" print "30 ms,
            // load", "50 ms, draw", then "end, 80 ms".
            for (int i = 1; i < timestamps.size(); ++i) {
                now = timestamps.get(i);
                String label = labels.get(i);
                long prev = timestamps.get(i - 1);
                info(tag, name + ":      " + (now - prev) + " ms, " + label);
            }

            info(tag, name + ": end, " + (now - start) + " ms");
        }
    }
}
