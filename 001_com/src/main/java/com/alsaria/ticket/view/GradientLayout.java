/*
 * A linear layout that paints optional colour gradients over its top and bottom edges, plus a
 * divider line at the bottom, and can animate its own height between zero and its content height.
 * The gradient colours, height and edges come from styled attributes and setters. The gradient
 * bitmaps are cached, dropped whenever the width, colours or height change, and rebuilt in
 * dispatchDraw. onMeasure records the summed height of the visible children, which animateExpand
 * scales by the animated fraction and writes into the layout params.
 */
package com.alsaria.ticket.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;

public class GradientLayout extends DividerLinearLayout {

    /**
     * The top bitmap runs from the start colour to the end colour and the bottom one runs the
     * reverse way; both are gradientHeight pixels tall and as wide as the view.
     */
    private Bitmap topGradient;
    private Bitmap bottomGradient;
    private int gradientStartColor;
    private int gradientEndColor;
    private int gradientHeight;
    private boolean gradientTop;
    private boolean gradientBottom;

    private Paint linePaint;
    private int dividerColor2;

    private ValueAnimator heightAnimator;
    private int contentHeight;

    private boolean expanded;

    public GradientLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientLayout);
        // A missing colour attribute gives 0, which is transparent; when both colours are
        // transparent, nothing extra is drawn.
        gradientStartColor = a.getColor(R.styleable.GradientLayout_gradientStartColor, 0);
        gradientEndColor = a.getColor(R.styleable.GradientLayout_gradientEndColor, 0);
        gradientHeight = a.getDimensionPixelOffset(R.styleable.GradientLayout_gradientHeight, 0);
        // Both edges are drawn unless an attribute turns them off.
        gradientTop = a.getBoolean(R.styleable.GradientLayout_gradientTop, true);
        gradientBottom = a.getBoolean(R.styleable.GradientLayout_gradientBottom, true);

        a.recycle();

        // A fixed colour for the one-pixel bottom divider line.
        dividerColor2 = 0xffe7e7f1;
        linePaint = new Paint();
        linePaint.setColor(dividerColor2);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Extra drawing is skipped when the gradients would be invisible, have zero height, or are
        // disabled on both edges.
        if (gradientStartColor == Color.TRANSPARENT && gradientEndColor == Color.TRANSPARENT) {
            return;
        }
        if (gradientHeight == 0) {
            return;
        }
        if (!gradientTop && !gradientBottom) {
            return;
        }

        // Both bitmaps are built from the current width, colors and height when missing, and
        // are reused until one of those changes.
        if (topGradient == null) {
            topGradient = createGradientBitmap(true);
        }

        if (bottomGradient == null) {
            bottomGradient = createGradientBitmap(false);
        }
        if (gradientTop) {
            // Drawn at y=1, one pixel below the top edge.
            canvas.drawBitmap(topGradient, 0, 1, null);
        }
        if (gradientBottom) {
            // Placed so its last row meets the bottom edge: for example, a 200px view with
            // gradientHeight 40 is covered from row 160 to row 199.
            canvas.drawBitmap(bottomGradient, 0, getHeight() - gradientHeight, null);
            // Divider line along the bottom edge
            canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
        }
    }

    private Bitmap createGradientBitmap(boolean startOrEnd) {
        int[] colors = new int[2];
        // true gives start-to-end colours for the top and false reverses them for the bottom, so
        // the start colour lies at the view's outer edge in both.
        colors[0] = startOrEnd ? gradientStartColor : gradientEndColor;
        colors[1] = startOrEnd ? gradientEndColor : gradientStartColor;
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), gradientHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, getWidth(), gradientHeight);
        gradientDrawable.draw(canvas);
        return bitmap;
    }

    public void animateExpand(boolean expand) {
        // The animator and its listener are built on the first call; contentHeight falls back to
        // the measured height if onMeasure has not set it yet.
        if (heightAnimator == null) {
            heightAnimator = new ObjectAnimator();
            heightAnimator.setTarget(this);
            heightAnimator.setDuration(500);
            if (contentHeight == 0) {
                contentHeight = getMeasuredHeight();
            }
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    // For example, contentHeight 400 at fraction 0.25 gives 100px; an unchanged
                    // height skips the layout request.
                    int height = (int) (contentHeight * percent);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params.height == height) {
                        return;
                    }
                    params.height = height;
                    setLayoutParams(params);
                }
            });
        }
        // A call made while the animation is running is ignored, leaving expanded and the
        // direction unchanged.
        if (heightAnimator.isRunning()) {
            return;
        }
        expanded = expand;
        if (expand) {
            heightAnimator.setFloatValues(0, 1);
        } else {
            heightAnimator.setFloatValues(1, 0);
        }
        heightAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure children without height limit to know the full content height for the expand animation
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        // Sums only the measured heights of children that are not GONE; margins and padding are
        // not added.
        int height = 0;
        for (int i = 0;i < getChildCount();i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                height += getChildAt(i).getMeasuredHeight();
            }
        }
        contentHeight = height;
        // After contentHeight is recorded, the normal measure pass runs with the real specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes drop the bitmaps, since their width follows the view's width.
        if (w != oldw) {
            topGradient = null;
            bottomGradient = null;
        }
    }

    /**
     * Sets the gradient start color; cached bitmaps are rebuilt at the next draw.
     */
    public void shouldDrawDividerAfter(int start) {
        gradientStartColor = start;
        topGradient = null;
        bottomGradient = null;
    }

    /**
     * Sets the gradient end color; cached bitmaps are rebuilt at the next draw.
     */
    public void findNextVisibleChild(int end) {
        gradientEndColor = end;
        topGradient = null;
        bottomGradient = null;
    }

    /**
     * The height is in pixels, matching the attribute read with getDimensionPixelOffset.
     */
    public void setGradientHeight(int height) {
        gradientHeight = height;
        topGradient = null;
        bottomGradient = null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Changes only the flag; the height and any running animation stay as they are.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
