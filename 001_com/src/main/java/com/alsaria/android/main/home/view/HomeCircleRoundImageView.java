/*
 * Draws an image view whose corners are cut round, with one radius for both top corners and
 * another for both bottom corners, read from layout attributes when the view is built. Each onDraw
 * call rebuilds a closed path along the view's edges, uses quadratic curves with the corner point
 * as control point, clips the canvas to that path and then lets the parent draw the image inside
 * the clip.
 */
package com.alsaria.android.main.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.alsaria.android.main.R;
import com.alsaria.base.view.imageview.RatioImageView;

/**
 * 首页圆角图片
 *
 */
public class HomeCircleRoundImageView extends RatioImageView {

    private float radiusTop;// 上半部分圆角半径
    private float radiusBottom;// 下半部分圆角半径
    private Path clipPath = new Path();
    /**
     * Larger of the two radii, worked out once after the attributes are read; onDraw compares the
     * view size against it before clipping.
     */
    private float maxRadius;

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCircleRoundImageView);
        try {
            this.radiusTop = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusTop, 0.0F);
            this.radiusBottom = typedArray.getDimension(R.styleable.HomeCircleRoundImageView_hcriRadiusBottom, 0.0F);
        } finally {
            typedArray.recycle();
        }
        maxRadius = Math.max(radiusTop, radiusBottom);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public HomeCircleRoundImageView(Context context) {
        // With a null attribute set the styled attributes fall back to their defaults, so both
        // radii are 0 and the clip path is a plain rectangle.
        this(context, null);
    }

    public HomeCircleRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Clipping is skipped and the image drawn unclipped when either side is not larger than
        // the bigger radius; e.g. radii 12 and 0 on a view 10 pixels wide give no clip at all.
        if (width > maxRadius && height > maxRadius) {
            clipPath.reset();
            clipPath.moveTo(radiusTop, 0.0F);
            clipPath.lineTo(width - this.radiusTop, 0.0F);
            // Curve from the end of the top edge to the right edge, with the top-right corner as
            // control point, so the corner is rounded by radiusTop.
            clipPath.quadTo(width, 0.0F, width, this.radiusTop);

            clipPath.lineTo(width, height - this.radiusBottom);
            clipPath.quadTo(width, height, width - this.radiusBottom, height);

            clipPath.lineTo(radiusBottom, height);
            clipPath.quadTo(0.0F, height, 0.0F, height - this.radiusBottom);

            clipPath.lineTo(0.0F, radiusTop);
            clipPath.quadTo(0.0F, 0.0F, this.radiusTop, 0.0F);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
