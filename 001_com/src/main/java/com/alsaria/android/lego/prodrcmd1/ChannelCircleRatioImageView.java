/*
 * Draws an image clipped to a rounded rectangle whose four corners each take their own radius. The
 * constructor reads one radius per corner from styled attributes and stores it twice, as an x and
 * a y radius, in an eight-entry array. On every draw, onDraw rebuilds the clip path from the
 * current width and height. It then sets an anti-alias and bitmap-filter draw filter, clips the
 * canvas, and lets the parent view draw inside the clip.
 */
package com.alsaria.android.lego.prodrcmd1;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alsaria.android.lego.R;
import com.alsaria.base.view.imageview.RatioImageView;

/**
 * 四个角可分别设置圆角半径的 RatioImageView
 */
public class ChannelCircleRatioImageView extends RatioImageView{
    /**
     * Pairs of x and y radii in the order top-left, top-right, bottom-right, bottom-left, which is
     * the order Path.addRoundRect reads them in; all zeros gives square corners.
     */
    private float radii[] = new float[]{0,0,0 ,0 ,0,0,0,0};
    private Path clipPath;
    private RectF bounds = null;
    private PaintFlagsDrawFilter drawFilter;

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPath = new Path();
        //解析参数
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CircleRatioImageView);
        try {
            // A radius attribute that is not set defaults to 0, which leaves that corner square.
            float radiusLeftTop = t.getFloat(R.styleable.CircleRatioImageView_radiusLeftTop, 0.0f);
            float radiusRightTop = t.getFloat(R.styleable.CircleRatioImageView_radiusRightTop, 0.0f);
            float radiusLeftBottom = t.getFloat(R.styleable.CircleRatioImageView_radiusLeftBottom, 0.0f);
            float radiusRightBottom = t.getFloat(R.styleable.CircleRatioImageView_radiusRightBottom, 0.0f);
            // The arguments are reordered here into clockwise corner order, so that they match the
            // layout of the radii array.
            setRadii(radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            t.recycle();
        }

        // The filter clears no paint flags and adds anti-aliasing and bitmap filtering to the
        // paints used while this canvas draws.
        drawFilter =new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Each corner value is written to both its x and its y slot, so every corner is a circular
     * arc; radiusLeftTop 8 sets radii[0] and radii[1] to 8.
     */
    private void setRadii(float radiusLeftTop, float radiusRightTop, float radiusRightBottom, float radiusLeftBottom) {
        radii[0] = radiusLeftTop;
        radii[1] = radiusLeftTop;
        radii[2] = radiusRightTop;
        radii[3] = radiusRightTop;
        radii[4] = radiusRightBottom;
        radii[5] = radiusRightBottom;
        radii[6] = radiusLeftBottom;
        radii[7] = radiusLeftBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The bounds are created at the first draw and follow the current size on every draw.
        if (bounds == null)  {
            bounds = new RectF(0, 0, w, h);
        }
        bounds.set(0, 0, w, h);
        // The path is reset before the rectangle is added, because otherwise a new rounded
        // rectangle would pile up on the path with every draw.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        // The clip is applied before super.onDraw, so the parent's image drawing is confined to
        // the rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
