/*
 * Clips a LinearLayout and its children to a rounded rectangle whose four corner radii are set
 * separately. The radii are read once from the RoundCornerLayout styleable attributes and default
 * to 4 pixels each. A Path is built lazily on the first draw from the current width and height,
 * then cached. onSizeChanged discards it so the next draw rebuilds it. Both draw and dispatchDraw
 * clip to that path, so the view's own drawing and its children are both cut to the shape.
 */
package com.alsaria.share.util;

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

import com.alsaria.share.R;

public class RoundCornerLinearLayout extends LinearLayout {

    /**
     * Corner radii in pixels; each is used as both the x and the y radius of its corner.
     */
    private int leftTopCorner;
    private int rightTopCorner;
    private int leftBottomCorner;
    private int rightBottomCorner;
    /**
     * Cached clip outline; null means it must be rebuilt at the next draw.
     */
    private Path path;

    public RoundCornerLinearLayout(Context context) {
        // Delegates with null attributes, so all four radii take the default of 4.
        this(context, null);
    }

    public RoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerLayout);
            // getDimensionPixelOffset truncates the dimension to whole pixels, and the default of
            // 4 is raw pixels, not dp.
            leftTopCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftTopCorner, 4);
            rightTopCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightTopCorner, 4);
            leftBottomCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_leftBottomCorner, 4);
            rightBottomCorner = typedArray.getDimensionPixelOffset(R.styleable.RoundCornerLayout_rightBottomCorner, 4);
        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        clipToRoundCorners(canvas);
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipToRoundCorners(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the path forces clipToRoundCorners to rebuild it with the new size; without
        // this, a resized view would keep clipping to its old bounds.
        path = null;
    }

    private void clipToRoundCorners(Canvas canvas) {
        // The path is built on the first draw from the current width and height, and again after
        // the size changes.
        if (path == null) {
            path = new Path();
            final RectF rect = new RectF(0, 0, getWidth(), getHeight());
            // The radii array goes clockwise from the top-left: x and y for top-left, then
            // top-right, bottom-right and bottom-left, which is why the bottom values come right
            // before left.
            path.addRoundRect(rect, new float[] { leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner }, Path.Direction.CW);
            // Anti-aliasing is set only on the canvas of the draw that builds the path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

        canvas.clipPath(path);
    }

}
