/*
 * Lets the shadow helper set a view's background, padding and minimum size, and read back its
 * background and corner flag, without knowing the view class.
 */
package com.alsaria.android.main.widget.shadowlayout;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;

import androidx.annotation.RequiresApi;

/**
 * 实现绘制阴影和配置view大小逻辑的代理类
 */
@RequiresApi(9)
@TargetApi(9)
interface ShadowDelegate {
    void setMinimumSize(int minWidth, int minHeight);

    void setPadding(int left, int top, int right, int bottom);

    void setBackground(Drawable backgroundDrawable);

    boolean getPreventCornerOverlap();

    Drawable getBackground();
}
