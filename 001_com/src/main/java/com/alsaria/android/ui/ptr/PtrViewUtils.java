package com.alsaria.android.ui.ptr;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View calls of the pull-to-refresh views: the refreshable view's background and the smooth
 * scroll's next animation frame.
 */
public class PtrViewUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
