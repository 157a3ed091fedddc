/*
 * Clips a LinearLayout and its children to a rounded rectangle whose four corner radii come from
 * layout attributes. Each drawing pass clips the canvas with a path cached in clipPath.
 * onSizeChanged discards that path, so the next pass rebuilds it at the new size.
 */
package com.alsaria.mine.orderlist;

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

import com.alsaria.mine.R;

/**
 * 描述: 可分别设置四个圆角半径的LinearLayout
 */

public class RoundCornerLinearLayout extends LinearLayout {

    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;
    private Path clipPath;

    public RoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineRoundCornerLayout);
            // Radii are read in pixels and default to 4 px per corner when an attribute is absent;
            // the typed array is recycled in finally even if reading fails.
            leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.MineRoundCornerLayout_leftTopCorner, 4);
            rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.MineRoundCornerLayout_rightTopCorner, 4);
            leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.MineRoundCornerLayout_leftBottomCorner, 4);
            rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.MineRoundCornerLayout_rightBottomCorner, 4);
        } finally {
            if (null != typedArray) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw keeps the background and children inside the corners.
        clipRoundCorners(canvas);
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A view group that draws nothing itself can have dispatchDraw called without draw, so
        // children are clipped here as well; when both run, the second clip uses the same path and
        // changes nothing.
        clipRoundCorners(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
    }

    private void clipRoundCorners(Canvas canvas) {
        // The path is built from the size at the first clip and reused until the size changes.
        if (clipPath == null) {
            clipPath = new Path();
            float width = this.getWidth();
            float height = this.getHeight();
            RectF rectF = new RectF(0, 0, width, height);
            // Eight values, an x and a y radius for each corner, in the order addRoundRect
            // expects: top-left, top-right, bottom-right, bottom-left.
            float[] radii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};
            clipPath.addRoundRect(rectF, radii, Path.Direction.CW);
            // The filter turns on anti-aliasing and bitmap filtering for paints on this canvas,
            // and is set only in the call that builds the path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        canvas.clipPath(clipPath);
    }

}
