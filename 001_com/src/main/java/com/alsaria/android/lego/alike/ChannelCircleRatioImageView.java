/*
 * Image view that clips its drawing to a rounded rectangle. Its four corner radii are read from
 * XML attributes once, at construction. Each draw rebuilds the clip path at the current size and
 * sets an anti-alias and bitmap-filter draw filter on the canvas. Only then does RatioImageView
 * draw inside the clip.
 */
package com.alsaria.android.lego.alike;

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
 * Channel Circle图片
 */

public class ChannelCircleRatioImageView extends RatioImageView {
    /**
     * Eight floats, an x and a y radius per corner, in the order Path.addRoundRect expects:
     * left-top, right-top, right-bottom, left-bottom.
     */
    private float[] radii = new float[]{0f,0f,0f,0f,0f,0f,0f,0f};
    private Path clipPath = new Path();
    private PaintFlagsDrawFilter drawFilter;

    private RectF bounds = null;

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public ChannelCircleRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleRatioImageView);
        try {
            setRadii(attributes.getFloat(R.styleable.CircleRatioImageView_radiusLeftTop, 0),
                    attributes.getFloat(R.styleable.CircleRatioImageView_radiusRightTop, 0),
                    attributes.getFloat(R.styleable.CircleRatioImageView_radiusRightBottom, 0),
                    attributes.getFloat(R.styleable.CircleRatioImageView_radiusLeftBottom, 0));
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            attributes.recycle();
        }

        // Adds anti-alias and bitmap-filter flags to every paint used while drawing, which smooths
        // the clipped curved edges.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }



    /**
     * Sets the corner radii in the order left-top, right-top, right-bottom, left-bottom.
     */
    private void setRadii(float lt, float rt, float rb, float lb) {
        // Each corner gets equal x and y radii, so it is a circular arc; lt = 8 gives radii[0] =
        // radii[1] = 8, in pixels as read.
        radii[0] = radii[1] = lt;
        radii[2] = radii[3] = rt;
        radii[4] = radii[5] = rb;
        radii[6] = radii[7] = lb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Built at the first draw; every draw sets it to the current size.
        if(bounds == null){
            bounds = new RectF(0, 0, width, height);
        }
        bounds.set(0, 0, width, height);
        // Without reset, each draw would append another rectangle to the path.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.setDrawFilter(drawFilter);
        // The clip must be in place before super.onDraw so the image is painted only inside the
        // rounded shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
