package com.alsaria.android.ui.ptr;

import android.util.Log;

/**
 * Notes for the pull-to-refresh views: a deprecated layout attribute in use is logged with the one
 * that replaces it.
 */
public class PtrUtils {
    private static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String deprecated, String replacement) {
        Log.w(LOG_TAG, "The attribute " + deprecated + " is deprecated, use " + replacement);
    }
}
