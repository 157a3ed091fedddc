package com.alsaria.android.foundation.uikit.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over a dimmed background that shows the given view; touching outside
 * closes it.
 */
public class LvmmPopupWindow extends PopupWindow {

    public LvmmPopupWindow(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setOutsideTouchable(true);
    }

    /** Dismisses the popup if it shows. */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
