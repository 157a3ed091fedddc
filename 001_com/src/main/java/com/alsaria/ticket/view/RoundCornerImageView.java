/*
 * Clips the image to a rounded rectangle with four separate corner radii read from the
 * TicketRoundCornerLayout attributes. applyRoundClip builds the path the first time onDraw runs,
 * using the view size at that moment, and keeps it for the view's lifetime. Each later draw clips
 * to the same cached path before the image is drawn.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alsaria.ticket.R;

/**
 * 圆角ImageView
 */
public class RoundCornerImageView extends AppCompatImageView {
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
    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Starts as null so the finally block recycles the array only if it was actually obtained.
        TypedArray attributes = null;
        try {
            attributes = context.obtainStyledAttributes(attrs, R.styleable.TicketRoundCornerLayout);
            // Each radius defaults to 4 raw pixels, not dp, when the attribute is absent, and
            // offsets are truncated to whole pixels.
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
    protected void onDraw(Canvas canvas) {
        // Clipping happens before the superclass draws, so the bitmap is confined to the rounded
        // shape.
        applyRoundClip(canvas);
        super.onDraw(canvas);
    }

    private void applyRoundClip(Canvas canvas) {
        if (clipPath == null) {
            clipPath = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // The radii come as x,y pairs, clockwise from top-left: top-left, top-right,
            // bottom-right, bottom-left. For example, setCornerRadius(8) before the first draw
            // yields eight 8s.
            clipPath.addRoundRect(rectF, new float[]{leftTopCorner, leftTopCorner, rightTopCorner, rightTopCorner, rightBottomCorner, rightBottomCorner, leftBottomCorner, leftBottomCorner}, Path.Direction.CW);
            // Anti-aliasing and bitmap filtering are applied only on the canvas of the first draw,
            // when the path is built.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        canvas.clipPath(clipPath);
    }

    /**
     * This sets only the fields; they are read when applyRoundClip builds the path.
     */
    public void setCornerRadius(int radius) {
        leftTopCorner = radius;
        rightTopCorner = radius;
        leftBottomCorner = radius;
        rightBottomCorner = radius;
    }
}
