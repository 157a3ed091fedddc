package com.alsaria.route.common.util;

import android.view.View;

/**
 * Null views are ignored; any existing description is replaced by the marker.
 */
public class ContentDescriptionUtil {

    /**
     * 将 view 的 contentDescription 设为 "1"。
     */
    public static void enableDescription(View view) {
        if (view != null) {
            view.setContentDescription("1");
        }
    }

    /**
     * 将 view 的 contentDescription 设为 "0"。
     */
    public static void disableDescription(View view) {
        if (view != null) {
            view.setContentDescription("0");
        }
    }
}
