/*
 * Converts a fraction of the screen width or height from DisplayUtil into an int, truncating
 * toward zero; 0.333 of 1080 gives 359.
 */
package com.alsaria.route.ns.base;

import android.content.Context;

import com.swiftfintech.pay.utils.DisplayUtil;

public class ScreenSizeUtil {
    public static int screenWidthPercent(Context context, double percent) {
        return (int) (DisplayUtil.getScreenWidth(context) * percent);
    }

    public static int screenHeightPercent(Context context, double percent) {
        return (int) (DisplayUtil.getScreenHeight(context) * percent);
    }
}
