/*
 * Moves a right-hand compound drawable next to the text by enlarging the right padding once, on
 * the first draw, when the view's width is known.
 */
package com.alsaria.route.order.group.chooseres.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * 首次绘制时按文字宽度调整右侧padding，使右侧图标紧跟文字
 */

public class MeasureTextView extends AppCompatTextView {

    public MeasureTextView(Context context) {
        super(context);
    }

    public MeasureTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cleared after the first adjustment, so later text changes keep the first padding.
     */
    private boolean needsMeasure = true;
    @Override
    protected void onDraw(Canvas canvas) {

        if (needsMeasure) {
            // Index 2 of getCompoundDrawables is the right drawable.
            Drawable drawable = getCompoundDrawables()[2];
            float width = getPaint().measureText(getText().toString());
            // Text wider than the content area is capped at that area, so the computed padding
            // never pushes the icon past the view. getTotalPaddingRight already includes the icon
            // and its padding.
            if (width > getWidth() - getTotalPaddingRight() - getPaddingLeft()) {
                width = getWidth() - getTotalPaddingRight() - getPaddingLeft();
            }
            float fullTxtWidth = width + getCompoundDrawablePadding()
                    + (drawable == null ? 0 : drawable.getIntrinsicWidth());
            fullTxtWidth += getPaddingLeft();
            // Example: width 300, left padding 10, text 100, drawable padding 4, icon 20 gives 134
            // used, so the right padding becomes 166.
            setPadding(getPaddingLeft(), getPaddingTop(),
                    (int) (getWidth() - fullTxtWidth), getPaddingBottom());
            needsMeasure = false;
        }
        super.onDraw(canvas);
    }
}
