package com.alsaria.base.stats;

import android.content.Context;

import com.alsaria.android.foundation.statistic.umeng.Analytics;

/**
 * Page time of the base screens: started on resume, ended on pause.
 */
public class PageTracker {

    public static void onResume(Context context) {
        Analytics.onPageResume(context);
    }

    public static void onPause(Context context) {
        Analytics.onPagePause(context);
    }
}
