/*
 * Base for drop-down popups: a subclass supplies the content view, and this class builds, shows
 * and tears down a PopupWindow around it. The constructor caches the activity's window attributes
 * and inflater. Each showAt builds a new focusable popup from createContentView and drops it below
 * the anchor. Dismissal, whether through dismiss or the popup's own listener, passes through
 * restoreWindow, which resets dim and alpha on the activity window. popupWindow stays null until
 * the first showAt.
 */
package com.alsaria.search.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.search.R;

public abstract class SearchFilterPopupBase {

    // data members
    protected PopupWindow popupWindow = null;             // PopupWindow
    protected Activity activity = null;                   // Activity
    /**
     * Same attributes object the activity window returns; restoreWindow edits it and writes it
     * back to the window.
     */
    protected WindowManager.LayoutParams windowParams = null;     // attributes of content holding window
    protected LayoutInflater layoutInflater = null;       // layout inflater for creating contentView
    private int popupHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;

    /**
     * constructor.
     */
    public SearchFilterPopupBase(Activity activity) {
        this.activity = activity;
        initWindowParams();
    }

    /**
     * subclass implements it to create content view for this popup window.
     */
    public abstract View createContentView();

    /**
     * show this popup window.
     */
    public void showAt(View anchorView) {
        // create popup window
        createPopup();

        // show at
        PopupWindowHelper.showDropDownCompat(popupWindow, anchorView);
    }

    private void initWindowParams() {
        windowParams = activity.getWindow().getAttributes();
        layoutInflater = activity.getLayoutInflater();
    }

    /**
     * Runs on every showAt, so each show gets a new PopupWindow and a new content view from the
     * subclass.
     */
    private void createPopup() {
        // new popup window instance.
        popupWindow = new PopupWindow(createContentView(), popupWidth, popupHeight, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PushAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        popupWindow.setOutsideTouchable(false);
        // Focusable lets the popup take input focus while it is shown.
        popupWindow.setFocusable(true);

        // Any dismissal, including one started by the popup itself, routes through restoreWindow
        // so the activity window is reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();

            }
        });

    }

    /**
     * Resets alpha and dimAmount to 1 and clears FLAG_DIM_BEHIND on the activity window, undoing
     * any dimming, then dismisses the popup.
     */
    private void restoreWindow() {
        windowParams.alpha = 1;
        windowParams.dimAmount = 1f;
        activity.getWindow().setAttributes(windowParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.dismiss();
    }

    /**
     * Needs a prior showAt, since restoreWindow dereferences popupWindow.
     */
    public void dismiss() {
        restoreWindow();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
