package com.alsaria.android.foundation.utils;

import android.app.Activity;

import com.alsaria.android.foundation.statistic.core.StatisticFacade;

/**
 * Reports the page a user is on (its class name) as a page view, for screens that show data
 * loaded from a web interface.
 */
public final class WebTraceDataInterface {

    private WebTraceDataInterface() {
    }

    public static void trace(Activity activity) {
        if (activity != null) {
            StatisticFacade.logPage(activity.getClass().getSimpleName());
        }
    }
}
