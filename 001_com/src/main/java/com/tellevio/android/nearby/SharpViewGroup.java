/*
 * Lays out children as a RelativeLayout and paints behind them a white rounded rectangle with a
 * downward triangular arrow centred under its bottom edge. onMeasure adds the arrow height below
 * the size the children need. onSizeChanged computes the rectangle bounds above that extra strip,
 * and onDraw paints the rectangle and the arrow from those bounds.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尖头容器
 */
public class SharpViewGroup extends RelativeLayout{

    private int height;// 高度
    private int width;// 宽度
    private float left;// 图形开始的位置
    private float top;
    private float right;
    private float bottom;
    private final int arrowWidth = 100; // 尖头的宽度
    private final int arrowHeight = 40; // 尖头高度
    private Paint paint= new Paint(); // 画笔
    private Path path; // 三角形路径
    private RectF bounds; // 边框

    public SharpViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharpViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, so without this the rectangle and arrow would never
        // be painted.
        setWillNotDraw(false);
        initDrawing();
    }


    private void initDrawing() {
        path = new Path();
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeight = getMeasuredHeight();// 高度加上箭头的高度
        int childWidth = getMeasuredWidth();
        // The superclass measures the children, and the extra 40 px strip at the bottom holds only
        // the arrow.
        setMeasuredDimension(childWidth, childHeight + arrowHeight);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        // 偏移描边宽度的一半
        left = 0.5f;
        top = 0.5f;
        right = width - 0.5f;
        // For example, a height of 200 gives a bottom of 200 - 40 - 0.5 = 159.5, leaving the strip
        // below for the arrow.
        bottom = height - arrowHeight - 0.5f;// arrowHeight方向，将图形向上移动箭头的高度
        bounds = new RectF(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bounds, 15f, 15f, paint);//X为圆角X方向半径 Y为圆角Y方向半径
        // Centres the arrow: for a width of 300, left is 0.5 and right is 299.5, so the centre is
        // 150. Because arrowWidth / 2 is integer division giving 50, the base runs from x 100 to
        // 200 and the tip sits at x 150, y = bottom + 39.5.
        float newLeft = (left + right) / 2 - arrowWidth / 2;
        canvas.drawLine(newLeft, bottom, newLeft + arrowWidth, bottom, paint);
        float newRight = newLeft + arrowWidth / 2;
        float newBottom = bottom + arrowHeight - 0.5f;
        path.moveTo(newLeft, bottom);
        path.lineTo(newRight, newBottom);
        path.lineTo(newLeft + arrowWidth, bottom);
        canvas.drawPath(path, paint);
    }
}
