/*
 * Draws a centered row of circular dots, one for each real page, with the current page in
 * selectedPaint. updatePage sets the count and position. onPageSelected reduces a virtual pager
 * position modulo dotCount, and the scroll callbacks do nothing. Fewer than minDots dots draw
 * nothing. Width is measured from the dot count, and edit mode shows 7 dots with the third
 * selected.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

public class DotAdIndicator extends View implements PageIndicator {
    /**
     * Real page index, always below dotCount after updatePage or onPageSelected.
     */
    private int currentPosition;
    private int dotCount;
    /**
     * With fewer dots than this, onDraw returns without drawing, so a single page shows no
     * indicator.
     */
    private int minDots = 2;
    /**
     * dotSize and dotGap are pixel sizes, rounded up from dp values in init.
     */
    private int dotSize;
    private int dotGap;

    private Paint selectedPaint;
    private Paint normalPaint;
    private RectF rect;

    public DotAdIndicator(Context context) {
        super(context);
        init();
    }

    public DotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotAdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Selected dots are opaque white; unselected dots use the same white at partial alpha.
        selectedPaint.setColor(0xFFFFFFFF);
        selectedPaint.setStrokeWidth(3);

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setColor(0x80FFFFFF);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(3);

        rect = new RectF();

        final float density = getResources().getDisplayMetrics().density;
        // At density 1.5, the size is ceil(9.0) = 9 pixels and the gap is ceil(4.5) = 5 pixels.
        dotSize = (int) Math.ceil(6.0f * density);
        dotGap = (int) Math.ceil(3.0f * density);
    }

    @Override
    public void setColor(int color) {
        // Sets both paints, so selected and unselected dots share one color until another setter
        // runs.
        selectedPaint.setColor(color);
        normalPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setUnselectedColor(int color) {
        normalPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A local copy lets the edit-mode preview count skip the field; currentPosition is still
        // overwritten in edit mode.
        int dotCount = this.dotCount;
        if (isInEditMode()) {
            dotCount = 7;
            currentPosition = 2;
        }
        if (dotCount < minDots) {
            return;
        }

        // The row width counts the gaps only between dots; for example, 3 dots of size 9 with gap
        // 5 give 3 * 14 - 5 = 37.
        final float stackWidth = dotCount * (dotSize + dotGap) - dotGap;
        final float totalWidth = stackWidth;

        // Offsets that center the row and the dot height inside the padded area; a width of 100
        // with no padding gives (100 - 37) / 2 = 31.5.
        final float right = (getWidth() + getPaddingLeft() - getPaddingRight() - totalWidth) / 2.0f;
        final float bottom = (getHeight() + getPaddingTop() - getPaddingBottom() - dotSize) / 2.0f;

        canvas.save();
        canvas.translate(right, bottom);
        for (int i = 0; i < dotCount; i++) {
            final float left = i * (dotSize + dotGap);
            final float top = 0;

            rect.set(left, top, left + dotSize, top + dotSize);
            canvas.drawOval(rect, i == currentPosition ? selectedPaint : normalPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float measuredWidth = measureWidth(widthMeasureSpec);
        final float measuredHeight = measureHeight(heightMeasureSpec);

        setMeasuredDimension((int) Math.ceil(measuredWidth), (int) Math.ceil(measuredHeight));
    }

    /**
     * EXACTLY takes the spec size. Otherwise the width is the dot row plus horizontal padding, or
     * the padding alone for 0 or 1 dots, and AT_MOST caps it at the spec size. Edit mode writes 7
     * into the dotCount field.
     */
    private int measureWidth(int widthMeasureSpec) {
        float result;

        final int measureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int measureSpecWidth = MeasureSpec.getSize(widthMeasureSpec);

        if (measureSpecMode == MeasureSpec.EXACTLY) {
            result = measureSpecWidth;
        } else {
            if (isInEditMode()) {
                dotCount = 7;
            }

            //Calculate the content area width.
            float contentWidth;
            if (dotCount > 1) {
                //All dots with the gaps between them.
                contentWidth = dotCount * (dotSize + dotGap) - dotGap;

                //Add the horizontal padding.
                contentWidth += getPaddingLeft() + getPaddingRight();
            } else {
                contentWidth = getPaddingLeft() + getPaddingRight();
            }

            if (measureSpecMode == MeasureSpec.AT_MOST) {
                result = Math.min(contentWidth, measureSpecWidth);
            } else {
                result = contentWidth;
            }
        }

        return (int) Math.ceil(result);
    }

    private int measureHeight(int measureSpecHeight) {
        float result;

        final int measureSpecMode = MeasureSpec.getMode(measureSpecHeight);
        final int measureSpecHeightSize = MeasureSpec.getSize(measureSpecHeight);

        if (measureSpecMode == MeasureSpec.EXACTLY) {
            result = measureSpecHeightSize;
        } else {
            //Calculate the content area height.
            //Dot diameter plus stroke width.
            float contentHeight = dotSize + selectedPaint.getStrokeWidth();

            contentHeight += getPaddingTop() + getPaddingBottom();

            if (measureSpecMode == MeasureSpec.AT_MOST) {
                result = Math.min(contentHeight, measureSpecHeightSize);
            } else {
                result = contentHeight;
            }
        }

        return (int) Math.ceil(result);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        super.onRestoreInstanceState(savedState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Guards the modulo below before the first updatePage has set a count.
        if (dotCount == 0) {
            return;
        }

        // Maps the virtual position to a dot; for example, page 1004 with 3 dots selects dot 1.
        currentPosition = position % dotCount;
        invalidate();
    }

    @Override
    public void updatePage(int position, int count) {
        // A zero count is ignored and the previous dots stay.
        if (count == 0) {
            return;
        }

        currentPosition = position % count;
        dotCount = count;
        invalidate();
        // requestLayout is needed because the measured width depends on dotCount.
        requestLayout();
    }
}
