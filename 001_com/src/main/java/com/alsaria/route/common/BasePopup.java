/*
 * Base for popups that dim the hosting activity while they are shown. The constructor captures the
 * activity's window attributes and inflater once. Each show call asks the subclass for its content
 * view through createView, wraps it in a new PopupWindow, then lowers the activity window's alpha
 * and turns on dim-behind. Dismissal goes through restoreWindow, either directly from dismiss() or
 * from the popup's dismiss listener, and it puts the window attributes back.
 */
package com.alsaria.route.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alsaria.route.R;

/**
 * 弹窗基类
 */
public abstract class BasePopup {
    /**
     * 弹窗
     */
    protected PopupWindow popupWindow = null;
    /**
     * popup所在Activity
     */
    protected Activity activity = null;
    /**
     * 弹窗背景样式
     */
    protected WindowManager.LayoutParams windowParams = null;
    /**
     * 用于布局容器的填充
     */
    protected LayoutInflater inflater = null;
    /**
     * 弹窗高度
     */
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * 弹窗宽度
     */
    private int width = WindowManager.LayoutParams.MATCH_PARENT;

    /**
     * Subclass constructors run after this, so by then windowParams and inflater are already set
     * and ready for them to use.
     */
    public BasePopup(Activity activity) {
        this.activity = activity;
        initWindow();
    }

    /**
     * 自适应大小、不透明度的弹窗显示在底部
     */
    public void showAtBottom(View parent) {
        // The popup is rebuilt on every show, so width and height from the setters take effect on
        // the next show.
        createPopupWindow();
        applyDimBackground();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 自适应大小，显示在屏幕中间
     */
    public void showInCenter(View parent) {
        createPopupWindow();
        applyDimBackground();
        // This overrides the PushAnimation set in createPopupWindow, so centre popups use their
        // own enter and exit style.
        popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void initWindow() {
        windowParams = activity.getWindow().getAttributes();
        inflater = activity.getLayoutInflater();
    }

    /**
     * 创建弹窗，背景色为无色
     */
    private void createPopupWindow() {
        // An old popup that is still showing is dismissed before its reference is replaced, so no
        // window is left on screen without a handle.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        //构建弹窗view
        View contentView = createView();
        //构建弹窗
        popupWindow = new PopupWindow(contentView, width, height, false);
        // The popup resizes when the soft keyboard appears.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PushAnimation);
        //弹窗背景色
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, (Bitmap) null));
        popupWindow.setOutsideTouchable(false);
        // The popup takes focus and key events, while touches outside it do not close it.
        popupWindow.setFocusable(true);
        // Every way the popup closes passes through here, so the activity window is always
        // restored.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();
            }
        });
    }

    /**
     * 创建弹窗view
     */
    public abstract View createView();

    /**
     * 设置弹窗背景透明度
     */
    private void applyDimBackground() {
        // The activity window itself becomes partly transparent, and dim-behind darkens what lies
        // under it by dimAmount.
        windowParams.alpha = 0.6f;
        windowParams.dimAmount = 0.56789f;
        activity.getWindow().setAttributes(windowParams);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 弹窗消失后，还原被虚化的背景
     */
    private void restoreWindow() {
        windowParams.alpha = 1.0f;
        windowParams.dimAmount = 1.0f;
        activity.getWindow().setAttributes(windowParams);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dismissing fires the listener, which calls this again; the second dismiss does nothing
        // because the window is no longer showing. Before the first show popupWindow is null and
        // there is nothing to dismiss.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 弹窗消失
     */
    public void dismiss() {
        restoreWindow();
    }

    /**
     * This is stored only, and it is read when the next PopupWindow is built.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
