package com.tellevio.android.Utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * View calls that differ between Android versions.
 */
public final class SDKUtil {

    private SDKUtil() {
    }

    /** The background of the view; a null view is left alone. */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setViewBackground(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** The layout size that fills the parent. */
    public static int paramsParent() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
