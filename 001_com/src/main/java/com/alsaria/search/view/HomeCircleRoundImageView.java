/*
 * Clips an image to a rectangle with rounded corners, one radius for the top corners and another
 * for the bottom ones, both read from layout attributes. onMeasure stores the size, and onDraw
 * builds the clip path from it before letting the parent draw.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.search.R;

public class HomeCircleRoundImageView extends RatioImageView {

    private float radiusTop;
    private float radiusBottom;
    private float maxRadius;
    private int measuredWidth;
    private int measuredHeight;
    private Path clipPath = new Path();

    public HomeCircleRoundImageView(Context context) {
        this(context, null);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, both radii fall back to 0 and the
        // clip is a plain rectangle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCircleRoundImageView);
        try {
            radiusTop = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusTop, 0);
            radiusBottom = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusBottom, 0);
        } finally {
            typedArray.recycle();
        }
        // The larger radius guards onDraw against views too small for their corners.
        maxRadius = Math.max(radiusTop, radiusBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views that are not both wider and taller than maxRadius are drawn without clipping.
        if (measuredWidth > maxRadius && measuredHeight > maxRadius) {
            clipPath.reset();
            // Each corner is a quadratic curve whose control point is the view's corner. Example:
            // at 200 x 100 with radiusTop 16 and radiusBottom 0, the top right curves from (184,
            // 0) to (200, 16) and the bottom corners stay square.
            clipPath.moveTo(radiusTop, 0);
            clipPath.lineTo(measuredWidth - radiusTop, 0);
            clipPath.quadTo(measuredWidth, 0, measuredWidth, radiusTop);
            clipPath.lineTo(measuredWidth, measuredHeight - radiusBottom);
            clipPath.quadTo(measuredWidth, measuredHeight, measuredWidth - radiusBottom, measuredHeight);
            clipPath.lineTo(radiusBottom, measuredHeight);
            clipPath.quadTo(0, measuredHeight, 0, measuredHeight - radiusBottom);
            clipPath.lineTo(0, radiusTop);
            clipPath.quadTo(0, 0, radiusTop, 0);
            // Clipping must come before super.onDraw so that the image is drawn inside the path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

}
