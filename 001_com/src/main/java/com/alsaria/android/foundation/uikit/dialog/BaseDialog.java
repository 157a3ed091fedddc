/*
 * Provides a shared base for dialogs. A subclass builds its view in createContentView, and
 * setupDialog installs that view. setupDialog also makes the dialog cancelable by back press and
 * by an outside touch, dims what lies behind it, and sets its alpha, its animation and an
 * input-method flag. setupDialog must run before setSize, setGravity, setAnimations or
 * setDimAmount, because window and windowParams stay null until it does.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alsaria.android.foundation.R;

/**
 *
 * Dialog基类（构建Dialog的基础结构）
 *
 *
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    private Window window;
    protected WindowManager.LayoutParams windowParams;

    protected BaseDialog(final Context context) {
        this(context, R.style.DT_DIALOG_THEME);
    }

    protected BaseDialog(final Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 构建配置Dialog
     */
    protected void setupDialog() {
        // createContentView is called first, so a subclass must assign every field it reads there
        // before it calls setupDialog.
        View contentView = createContentView();
        super.setContentView(contentView);

        window = getWindow();
        // The attributes object is kept in windowParams so that later setters such as setSize and
        // setDimAmount edit these same attributes.
        windowParams = window.getAttributes();
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);

        //使dialog背后的内容变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //窗口透明度
        windowParams.alpha = 0.98765f;
        //背景变暗的程度
        windowParams.dimAmount = 0.56789f;

        //给window加入动画特效
        window.setWindowAnimations(R.style.DT_DIALOG_ANIMATIONS);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 创建内容视图，子类需要实现
     * @return Dialog内容视图
     */
    protected abstract View createContentView();

    /**
     * 重新设置Dialog大小
     *
     * @param width  Dialog显示宽度（[0,screen width], -1, -2）
     * @param height Dialog显示高度（[0,screen height], -1, -2）
     */
    public void setSize(int width, int height) {
        // Values follow WindowManager.LayoutParams: a pixel size, -1 for MATCH_PARENT or -2 for
        // WRAP_CONTENT. Only the stored params object is written here; no further window call is
        // made.
        windowParams.width = width;
        windowParams.height = height;
    }

    /**
     * 设置Dialog显示位置
     */
    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }

    /**
     * 设置动画效果
     */
    public void setAnimations(int animations) {
        window.setWindowAnimations(animations);
    }

    /**
     * 设置遮罩透明度
     *
     * @param amount 透明度（[0,1]）
     */
    public void setDimAmount(float amount) {
        windowParams.dimAmount = amount;
    }
}
