/*
 * Clips an aspect-ratio image view to a rectangle whose corners each have their own radius, read
 * from CircleRatioImageView attributes with defaults of 20 on the top corners and 0 on the bottom.
 * Every onDraw rebuilds the clip path from the current size before the parent draws inside it.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.route.R;

public class ChannelCircleRatioImageView extends RatioImageView {

    /**
     * radius;
     */
    private float[] radii = new float[8];
    private Path clipPath = new Path();
    private RectF rect = new RectF();
    private PaintFlagsDrawFilter drawFilter;

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRatioImageView);

        try {
            // Radii are read as plain floats and used as pixels with no density scaling, so the
            // default 20 is 20 px on every screen.
            float leftTop = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusLeftTop, 20);
            float rightTop = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusRightTop, 20);
            float leftBottom = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusLeftBottom, 0);
            float rightBottom = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusRightBottom, 0);
            setRadii(leftTop, rightTop, rightBottom, leftBottom);
        } finally {
            typedArray.recycle();
        }
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //设置x、y半径的大小
    private void setRadii(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        // Path.addRoundRect reads eight values as x,y pairs clockwise from top-left, so each
        // corner's radius is written twice to make it circular. The parameters follow that order,
        // which is why rightBottom comes before leftBottom.
        radii[0] = leftTop;
        radii[1] = leftTop;
        radii[2] = rightTop;
        radii[3] = rightTop;
        radii[4] = rightBottom;
        radii[5] = rightBottom;
        radii[6] = leftBottom;
        radii[7] = leftBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // 首先的到二维平面的尺寸
        this.rect.set(0f, 0f, w, h);
        // addRoundRect appends to the path, so without the reset, outlines from earlier draws
        // would pile up.
        this.clipPath.reset();
        // 将四个圆角的大小加入到二维平面中,此处考虑了对称性,也可以不对称
        this.clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // 防止锯齿
        canvas.setDrawFilter(drawFilter);
        // 设置裁切区域
        canvas.clipPath(clipPath);

        // Clipping before super.onDraw keeps the bitmap drawn by the parent inside the rounded
        // shape.
        super.onDraw(canvas);
    }
}
