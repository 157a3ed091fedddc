package com.alsaria.android.networksdk;

import android.util.Log;

/**
 * Debug log of the network sdk, on when the client is built with log enabled.
 */
final class NetLog {
    private static volatile boolean enabled;

    private NetLog() {
    }

    static void setEnabled(boolean on) {
        enabled = on;
    }

    static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
