package com.alsaria.route.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen shape checks for the route pages.
 */
public class ScreenUtil {

    /**
     * True on a full-screen (tall, 18:9 or longer) display: its long side is at least 1.9 times
     * its short side.
     */
    public static boolean isFullScreen() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide >= shortSide * 1.9f;
    }
}
