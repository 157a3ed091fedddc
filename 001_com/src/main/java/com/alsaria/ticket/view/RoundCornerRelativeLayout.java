/*
 * Gives a RelativeLayout rounded corners by clipping every draw pass to a cached rounded-rectangle
 * Path. The four radii come from the TicketRoundCornerLayout attributes. draw and dispatchDraw
 * both call applyRoundClip, so the background and the children share the clip. A size change
 * discards the path so it is rebuilt at the next draw.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alsaria.ticket.R;

/**
 * 圆角RelativeLayout
 */
public class RoundCornerRelativeLayout extends RelativeLayout {
    /**
     * 左上角圆角大小，单位px
     */
    private int leftTopCorner;
    /**
     * 右上角圆角大小，单位px
     */
    private int rightTopCorner;
    /**
     * 左下角圆角大小，单位px
     */
    private int leftBottomCorner;
    /**
     * 右下角圆角大小，单位px
     */
    private int rightBottomCorner;

    private Path clipPath;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.TicketRoundCornerLayout);
            // A missing attribute gives 4 raw pixels, and the value is truncated to a whole pixel.
            leftTopCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_leftTopCorner, 4);
            rightTopCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_rightTopCorner, 4);
            leftBottomCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_leftBottomCorner, 4);
            rightBottomCorner = attributes.getDimensionPixelOffset(R.styleable.TicketRoundCornerLayout_rightBottomCorner, 4);
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Applying the clip here covers the background, the content and the children that draw
        // renders.
        applyRoundClip(canvas);
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This covers child drawing when the framework skips draw for a layout with nothing of its
        // own to paint. Clipping twice with the same path has no extra effect.
        applyRoundClip(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Dropping the cached path makes the next applyRoundClip use the new w and h rather than
        // the old bounds.
        clipPath = null;
    }

    private void applyRoundClip(Canvas canvas) {
        // The size and radii are captured on the first draw after each size change.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // The eight floats are x,y radii for top-left, top-right, bottom-right, then
            // bottom-left.
            clipPath.addRoundRect(rectF, new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner}, Path.Direction.CW);
            // Smoothing flags are added to the canvas only on the pass that creates the path.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        canvas.clipPath(clipPath);
    }
}
