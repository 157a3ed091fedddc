package com.alsaria.android.foundation.uikit.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** Shows a popup just below an anchor, filling the rest of the screen under it. */
public final class PopupWindowHelper {

    private PopupWindowHelper() {
    }

    /**
     * A full-height popup shown as a drop-down would cover the anchor itself on newer systems, so
     * its height is cut to the space below the anchor first.
     */
    public static void showDropDownCompat(PopupWindow popupWindow, View anchor) {
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        popupWindow.setHeight(screenHeight - visible.bottom);
        popupWindow.showAsDropDown(anchor);
    }

    /** Places the popup at the anchor's bottom edge in window coordinates. */
    public static void showDropDownInWindow(Context context, PopupWindow popupWindow, View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int top = location[1] + anchor.getHeight();
        popupWindow.setHeight(screenHeight - top);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, top);
    }
}
