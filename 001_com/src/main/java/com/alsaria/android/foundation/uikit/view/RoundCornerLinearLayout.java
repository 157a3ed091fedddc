/*
 * LinearLayout that clips its background, its own drawing and its children to a rectangle whose
 * four corner radii are read separately from XML attributes. One cached Path serves both draw and
 * dispatchDraw. It is dropped on each size change, so the next draw rebuilds it for the new
 * bounds.
 */
package com.alsaria.android.foundation.uikit.view;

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

import com.alsaria.android.foundation.R;

public class RoundCornerLinearLayout extends LinearLayout{

    /**
     * Corner radii in pixels; each falls back to 4 px when its attribute is absent, since the
     * default given to getDimensionPixelOffset is a raw pixel value.
     */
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
        TypedArray typedArray=null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoundationRoundCornerLayout);
            leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.FoundationRoundCornerLayout_leftTopCorner, 4);
            rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.FoundationRoundCornerLayout_rightTopCorner, 4);
            leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.FoundationRoundCornerLayout_leftBottomCorner, 4);
            rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.FoundationRoundCornerLayout_rightBottomCorner, 4);

        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            if (typedArray!=null){
                typedArray.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        clipToRoundCorners(canvas);
        super.draw(canvas);
    }


    /**
     * draw clips the background and own content; dispatchDraw clips again for the children, which
     * covers a ViewGroup that skips draw and has only dispatchDraw called.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipToRoundCorners(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
    }

    private void clipToRoundCorners(Canvas canvas) {
        // The path is built from the current size at draw time and reused until the size changes.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // Radii go as x/y pairs clockwise from the top-left: top-left, top-right,
            // bottom-right, bottom-left.
            clipPath.addRoundRect(rectF, new float[]{leftTopRadius,
                    leftTopRadius, rightTopRadius, rightTopRadius,
                    rightBottomRadius, rightBottomRadius, leftBottomRadius,
                    leftBottomRadius}, Path.Direction.CW);

            // Turns on anti-aliasing and bitmap filtering for this canvas; the first argument 0
            // clears no paint flags.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }

        canvas.clipPath(clipPath);
    }
}
