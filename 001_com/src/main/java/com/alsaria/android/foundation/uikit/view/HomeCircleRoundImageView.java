/*
 * Clips a ratio-sized image view to a rectangle whose top two corners use topRadius and bottom two
 * use bottomRadius, each corner drawn as a quadratic curve. Radii come from XML dimensions,
 * defaulting to 0, or from setCornerRadii, and maxRadius caches the larger one for the size check
 * in onDraw.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alsaria.android.foundation.R;
import com.alsaria.base.view.imageview.RatioImageView;

/**
 * 上下可分别设置圆角的ImageView
 */

public class HomeCircleRoundImageView extends RatioImageView {

    private float topRadius;
    private float bottomRadius;
    private float maxRadius;

    /**
     * Reused and reset on every draw rather than reallocated.
     */
    private Path clipPath = new Path();

    public HomeCircleRoundImageView(Context context) {
        this(context, null);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 读取属性
     *
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // 读取属性
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.HomeCircleRoundImageView);
        try {
            topRadius = t.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusTop, 0);
            bottomRadius = t.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusBottom, 0);
        } finally {
            t.recycle();
        }
        // 记录最大的半径
        maxRadius = Math.max(topRadius, bottomRadius);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // No clipping until both sides exceed the larger radius; a smaller view draws unclipped.
        if(width > maxRadius
                && height > maxRadius) {
            clipPath.reset();
            // Traced clockwise from the end of the top-left curve; with width 200, height 100, top
            // 16 and bottom 0 the top corners curve and the bottom ones stay square.
            clipPath.moveTo(topRadius, 0);
            clipPath.lineTo(width - topRadius, 0); // top edge
            clipPath.quadTo(width, 0, width, topRadius); // top-right corner
            clipPath.lineTo(width, height - bottomRadius); // right edge
            clipPath.quadTo(width, height, width - bottomRadius, height); // bottom-right corner
            clipPath.lineTo(bottomRadius, height); // bottom edge
            clipPath.quadTo(0, height, 0, height - bottomRadius); // bottom-left corner
            clipPath.lineTo(0, topRadius); // left edge
            clipPath.quadTo(0, 0, topRadius, 0); // top-left corner

            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }

    public void setCornerRadii(float topRadius, float bottomRadius) {
        this.topRadius = topRadius;
        this.bottomRadius = bottomRadius;
        // maxRadius is refreshed with the radii so onDraw's size check matches them, and
        // invalidate redraws with the new path.
        maxRadius = Math.max(topRadius, bottomRadius);
        invalidate();
    }

}
