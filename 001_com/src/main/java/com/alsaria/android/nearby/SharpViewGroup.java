/*
 * Lays out its children like a RelativeLayout and draws a white rounded rectangle behind them,
 * with a downward-pointing triangle centred below. onMeasure adds tailHeight to the measured
 * height to make room for the triangle. onSizeChanged computes the rectangle bounds above that
 * strip, and onDraw paints the rectangle and then the triangle with the same paint.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 带小尖角控件
 */

public class SharpViewGroup extends RelativeLayout {
    private Path path;
    private Paint paint;

    private final int notchWidth = 100; // 尖角的底宽
    private final int tailHeight = 40; // 尖角高度

    private int viewWidth;
    private int viewHeight;

    private RectF bounds;
    private float left;
    private float top;
    private float right;
    private float bottom;

    public SharpViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so without this call the background shape would never
        // be painted.
        setWillNotDraw(false);
        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        path = new Path();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 增加空间放置尖角
        int childHeight = getMeasuredHeight();
        // If the children measure 200 px tall, the view reports 240 px, and the bottom 40 px are
        // left for the triangle.
        setMeasuredDimension(getMeasuredWidth(), childHeight + tailHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The half-pixel inset keeps the 1 px stroke inside the view. With a height of 240, bottom
        // becomes 240 - 40 - 0.5 = 199.5.
        left = 0.5F;
        top = 0.5F;
        right = viewWidth - 0.5F;
        bottom = viewHeight - tailHeight - 0.5F;
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 圆角矩形
        canvas.drawRoundRect(bounds, 15, 15, paint);
        // 覆盖描边杂线
        float x = (left + right) / 2 - notchWidth / 2;
        float y = bottom;
        // The line along the triangle's base overdraws the rectangle's bottom edge there. At a
        // width of 300 the centre is 150, so x is 100 and the line runs from 100 to 200.
        canvas.drawLine(x, y, x + notchWidth, y, paint);
        // 画角
        float stop = bottom + tailHeight - 0.5F;
        // The triangle's tip is at bottom + tailHeight - 0.5, so with bottom at 199.5 it lands at
        // 239, the last pixel row.
        path.moveTo(x, bottom);
        path.lineTo(x + notchWidth / 2, stop);
        path.lineTo(x + notchWidth, bottom);
        canvas.drawPath(path, paint);
    }
}
