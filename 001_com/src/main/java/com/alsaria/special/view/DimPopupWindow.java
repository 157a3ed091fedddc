/*
 * Shows a subclass-supplied view in a bottom-anchored popup while dimming the host activity, then
 * restores the activity window when the popup closes. The constructor caches the activity's window
 * attributes and inflater. Each show() builds a fresh PopupWindow from createContentView(), lowers
 * the window alpha and sets the dim flag, then displays it. Closing, whether through dismiss() or
 * the popup's own dismiss listener, goes through restoreBackground(), which resets the attributes
 * before dismissing the popup.
 */
package com.alsaria.special.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.special.R;

public abstract class DimPopupWindow {
    protected PopupWindow popupWindow = null;
    protected Activity activity = null;
    protected WindowManager.LayoutParams windowParams = null;
    protected LayoutInflater inflater = null;

    private int popupHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    private int popupWidth = WindowManager.LayoutParams.MATCH_PARENT;

    public DimPopupWindow(Activity activity) {
        this.activity = activity;
        initWindowState();
    }

    /**
     * Each call replaces popupWindow with a new instance, so createContentView() runs again on
     * every show.
     */
    public void show(View anchor) {
        createPopupWindow();
        dimBackground();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void initWindowState() {
        windowParams = activity.getWindow().getAttributes();
        inflater = activity.getLayoutInflater();
    }

    private void createPopupWindow() {
        // The false argument is focusability, which setFocusable(true) below turns back on.
        popupWindow = new PopupWindow(createContentView(), popupWidth, popupHeight, false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.PushAnimation);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable( null, (Bitmap) null));
        // 设置可以获取焦点
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	restoreBackground();
            }
        });
    }

    /**
     * Alpha 0.6 makes the whole activity window 60% opaque, and FLAG_DIM_BEHIND applies dimAmount
     * to whatever lies behind that window.
     */
    private void dimBackground() {
        windowParams.alpha = 0.6f;
        windowParams.dimAmount = 0.56789f;
        activity.getWindow().setAttributes(windowParams);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void restoreBackground() {
        windowParams.alpha = 1f;
        windowParams.dimAmount = 1f;
        activity.getWindow().setAttributes(windowParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        popupWindow.dismiss();
    }

    public void dismiss() {
        restoreBackground();
    }

    public abstract View createContentView();
}
