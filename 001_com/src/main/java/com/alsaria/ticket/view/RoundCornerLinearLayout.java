/*
 * Clips a LinearLayout, both its own drawing and its children, to a rounded rectangle whose four
 * radii are read from the TicketRoundCornerLayout attributes. The clip is applied in draw and
 * again in dispatchDraw, both using one cached Path. onSizeChanged clears the path, so the next
 * draw rebuilds it at the new size.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.ticket.R;

/**
 * 圆角LinearLayout
 */
public class RoundCornerLinearLayout extends LinearLayout {
    /**
     * 左上角圆角大小，单位px
     */
    private int leftTopCorner;
    /**
     * 右上角圆角大小，单位px
     */
    private int rightTopCorner;
    /**
     * 左下角圆角大小，单位px
     */
    private int leftBottomCorner;
    /**
     * 右下角圆角大小，单位px
     */
    private int rightBottomCorner;

    private Path clipPath;

    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.TicketRoundCornerLayout);
            // Each radius defaults to 4 raw pixels when unset, and getDimensionPixelOffset
            // truncates it to an int.
            leftTopCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_leftTopCorner, 4);
            rightTopCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_rightTopCorner, 4);
            leftBottomCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_leftBottomCorner, 4);
            rightBottomCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_rightBottomCorner, 4);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw also confines the background and foreground, not just the children.
        applyRoundClip(canvas);
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the layout has no background, the framework can call dispatchDraw without draw, so
        // the children are clipped here as well. When both run, clipping to the same path twice
        // changes nothing.
        applyRoundClip(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, after growing from 100x50 to 200x80, the next draw builds a 200x80 rounded
        // rect.
        clipPath = null;
    }

    private void applyRoundClip(Canvas canvas) {
        // Built from the size at the first draw and rebuilt after a resize.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // The radii array holds x,y pairs clockwise: top-left, top-right, bottom-right,
            // bottom-left.
            clipPath.addRoundRect(rectF, new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner}, Path.Direction.CW);
            // The anti-aliasing and bitmap-filter draw filter is set only on the canvas that
            // builds the path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        canvas.clipPath(clipPath);
    }
}
