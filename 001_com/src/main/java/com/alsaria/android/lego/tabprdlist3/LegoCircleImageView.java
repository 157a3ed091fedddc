/*
 * Draws an image view, with its aspect ratio handled by the parent class, whose four corners are
 * rounded independently. The constructor reads one radius per corner from styled attributes into
 * an eight-value radii array. Each onDraw builds a rounded-rectangle path over the current size,
 * clips the canvas to it, and then lets the parent draw the image inside that clip.
 */
package com.alsaria.android.lego.tabprdlist3;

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
 * Description:指定比例的View
 */
public class LegoCircleImageView extends RatioImageView {

    /**
     * Corner radii in the x/y pair order that Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Adds anti-aliasing and bitmap filtering to every paint drawn on the canvas, so the clipped
     * edges and the scaled image look smooth.
     */
    private PaintFlagsDrawFilter drawFilter;

    public LegoCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRatioImageView);
        try {
            // Each corner falls back to 10 when its attribute is absent, and the value is used as
            // given, in pixels.
            float radiusLeftTop = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusLeftTop, 10);
            float radiusRightTop = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusRightTop, 10);
            float radiusLeftBottom = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusLeftBottom, 10);
            float radiusRightBottom = typedArray.getFloat(R.styleable.CircleRatioImageView_radiusRightBottom, 10);
            setRadii(radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom);
        } finally {
            typedArray.recycle();
        }

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    }

    public LegoCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setRadii(float radiusLeftTop, float radiusRightTop, float radiusRightBottom, float radiusLeftBottom) {

        // Each corner gets the same x and y radius, so every corner is a circular arc. A top-left
        // radius of 10 sets both radii[0] and radii[1] to 10.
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

        // The path is rebuilt on every draw from the current width and height, so size changes
        // need no extra handling.
        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        path.addRoundRect(new RectF(0, 0, width, height), radii,
                Path.Direction.CW);

        canvas.setDrawFilter(drawFilter);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(path);

        super.onDraw(canvas);

    }
}
