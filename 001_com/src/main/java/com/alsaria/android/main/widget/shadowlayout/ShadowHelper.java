/*
 * Builds a ShadowDrawable from the given colors, radius and elevations, installs it as the view's
 * background through a ShadowDelegate, then sizes and pads the view so the shadow fits. apply must
 * run first, because the size and padding methods read the drawable back from
 * delegate.getBackground() and cast it to ShadowDrawable.
 */
package com.alsaria.android.main.widget.shadowlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;

/**
 * @describe 实现绘制阴影和配置view大小逻辑类
 */
public class ShadowHelper {

    /**
     * 一般是ShadowLayOut和ShadowDrawable 绑定，操作Drawable重绘
     */
    public void apply(ShadowDelegate delegate, Context context,
                      ColorStateList backgroundColor, float radius, float elevation,
                      float maxElevation, int shadowStartColor, int shadowEndColor) {
        ShadowDrawable shadowDrawable = createDrawable(context, backgroundColor, radius, elevation,
                maxElevation, shadowStartColor, shadowEndColor);

        // The drawable receives the view's corner-overlap flag before it is installed and before
        // applyPadding asks it for padding.
        shadowDrawable.setAddPaddingForCorners(delegate.getPreventCornerOverlap());

        delegate.setBackground(shadowDrawable);
        applyPadding(delegate);
    }

    private ShadowDrawable createDrawable(Context context,
                                          ColorStateList backgroundColor, float radius,
                                          float elevation, float maxElevation, int shadowStartColor,
                                          int shadowEndColor) {
        return new ShadowDrawable(context.getResources(), backgroundColor,
                radius, elevation, maxElevation, shadowStartColor, shadowEndColor);
    }

    /**
     * 同步padding
     */
    public void applyPadding(ShadowDelegate delegate) {
        // The drawable fills rect with the padding its shadow needs. Width and height are rounded
        // up, so a shadow width of 20.2 gives a minimum of 21 rather than a truncated 20.
        Rect rect = new Rect();
        getShadowDrawable(delegate).getShadowPadding(rect);

        delegate.setMinimumSize((int) Math.ceil(getShadowWidth(delegate)), (int) Math.ceil(getShadowHeight(delegate)));
        delegate.setPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * 获取阴影宽
     *
     * @param delegate shadowLayOut and shadowDrawable
     * @return 阴影宽
     */
    public float getShadowWidth(ShadowDelegate delegate) {
        return getShadowDrawable(delegate).getShadowWidth();
    }

    /**
     * 获取阴影高
     *
     * @param delegate shadowLayOut and shadowDrawable
     * @return 阴影高
     */
    public float getShadowHeight(ShadowDelegate delegate) {
        return getShadowDrawable(delegate).getShadowHeight();
    }

    /**
     * 获取ShadowDrawable
     *
     * @param delegate shadowLayout and shadowDrawable
     * @return ShadowDrawable
     */
    private ShadowDrawable getShadowDrawable(ShadowDelegate delegate) {
        return (ShadowDrawable) delegate.getBackground();
    }
}
