package com.alsaria.base.stats;

import android.content.Context;
import android.os.SystemClock;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

/**
 * Time spent on a base screen: counted from its resume and reported, in seconds, on its pause.
 */
public class SessionTracker {
    private static long resumedAt;

    public static void onResume(Context context) {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        if (resumedAt > 0) {
            long seconds = (SystemClock.elapsedRealtime() - resumedAt) / 1000;
            Analytics.logEventWithLabel(context, "session", context.getClass().getSimpleName() + "_" + seconds);
            resumedAt = 0;
        }
    }
}
