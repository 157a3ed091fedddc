/*
 * Clips a LinearLayout and its children to a rounded rectangle, with each corner radius read from
 * XML attributes and defaulting to 4 px. Both drawing entry points clip with a cached Path.
 * onSizeChanged clears that Path, so the next draw rebuilds it for the new size.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.orderpay.R;

/**
 * 支持四角圆弧
 */

public class PayRoundCornerLinearLayout extends LinearLayout {
    private Path roundPath;
    private int leftTopRadius; //左上
    private int rightTopRadius; //右上
    private int leftBottomRadius; //左下
    private int rightBottomRadius; //右下

    public PayRoundCornerLinearLayout(Context context) {
        this(context, null);
    }

    public PayRoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        try {
            // The attributes are read inside try so that recycle in finally runs even if reading
            // throws.
            typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.PayRoundCornerLayout);
            // The default is used as raw pixels, while XML values are converted. For example, 8dp
            // at density 2 becomes 16 px.
            leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.PayRoundCornerLayout_leftTopCorner, 4);
            rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.PayRoundCornerLayout_rightTopCorner, 4);
            leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.PayRoundCornerLayout_leftBottomCorner, 4);
            rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.PayRoundCornerLayout_rightBottomCorner, 4);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // A layout without a background can skip draw and go straight to dispatchDraw, so both
        // paths clip to keep children inside the corners.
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
        // Clearing the path forces clipToRoundCorners to rebuild it from the new width and height.
        roundPath = null;
    }

    private void clipToRoundCorners(Canvas canvas) {
        // The path is built from the current size and rebuilt after each size change.
        if (roundPath == null) {
            roundPath = new Path();
            RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
            // The array holds an x and y radius for each corner, clockwise from top left. On a 300
            // by 100 view with all radii 4, each corner is cut by a 4 px arc.
            roundPath.addRoundRect(rect,
                    new float[]{leftTopRadius, leftTopRadius,//左上
                            rightTopRadius, rightTopRadius,//右上
                            rightBottomRadius,rightBottomRadius,//右下
                            leftBottomRadius, leftBottomRadius//左下
                    }, Path.Direction.CW);
            // The draw filter is set only on the call that rebuilds the path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        }
        // The clip applies on every call, using the cached path.
        canvas.clipPath(roundPath);
    }
}
