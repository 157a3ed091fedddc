/*
 * Draws a banner page indicator as a row of small circles, with the current page shown as a wider
 * rounded bar, centered in the padded area. updatePage stores the page count and index, then
 * requests a layout and a redraw, because measureWidth sizes the view from pageCount.
 * onPageSelected only moves the index and redraws. Sizes are kept in pixels, converted from dp
 * with the display density. Fewer than minCount (2) pages draws nothing.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 长条轮播图进度显示样式
 */

public class LongDotAdIndicator extends View implements PageIndicator {

    private int minCount = 2;
    /**
     * Index of the highlighted page; the page callbacks always store it modulo pageCount.
     */
    private int currentIndex;
    /**
     * Stays 0 until updatePage is called with a nonzero count, so nothing is drawn before that.
     */
    private int pageCount;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    /**
     * A single rectangle is reused for every mark, so onDraw allocates none.
     */
    private RectF dotRect;
    /**
     * Diameter of an unselected dot and also the height of the selected bar, in pixels.
     */
    private int dotSize;
    /**
     * Bar corner radius in raw pixels; unlike the other sizes it is not scaled by density.
     */
    private float cornerRadius;
    private int dotSpacing;
    private int selectedWidth;

    public LongDotAdIndicator(Context context) {
        super(context);
        init();
    }

    public LongDotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongDotAdIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the paints exist before any setter or draw runs. Calling it
     * again resets colors and sizes to these defaults.
     */
    public void init() {
        dotRect = new RectF();
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(0xffffffff);
        selectedPaint.setStrokeWidth(3);
        unselectedPaint.setColor(0x80ffffff);
        unselectedPaint.setStyle(Paint.Style.FILL);
        unselectedPaint.setStrokeWidth(3);

        float density = getResources().getDisplayMetrics().density;

        // At density 2.0 this gives 8 px dots, 6 px spacing and a 32 px bar. Math.ceil rounds
        // fractional results up.
        dotSize = (int) Math.ceil(4 * density);
        dotSpacing = (int) Math.ceil(3 * density);
        selectedWidth = (int) Math.ceil(16 * density);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            cornerRadius = 20;
        } else {
            cornerRadius = 8;
        }
    }

    /**
     * 设置所有原点颜色
     *
     * @param color 16进制的颜色值，如 0xFF99FF
     */
    public void setColor(@ColorInt int color) {
        selectedPaint.setColor(color);
        unselectedPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置高亮点原点颜色
     *
     * @param color 16进制的颜色值，如 0xFF99FF
     */
    public void setSelectedColor(@ColorInt int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置非高亮点原点颜色
     *
     * @param color 16进制的颜色值，如 0xFF99FF
     */
    public void setUnselectedColor(@ColorInt int color) {
        unselectedPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置原点大小
     *
     * @param dotSize 单位dp
     */
    public void setDotSize(float dotSize) {
        // Only invalidate is called, so the measured size keeps its old value until the next
        // layout pass.
        this.dotSize = (int) Math.ceil(dotSize * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * 设置高亮条宽度
     *
     * @param width 单位dp
     */
    public void setSelectedWidth(float width) {
        this.selectedWidth = (int) Math.ceil(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * onDraw画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = pageCount;

        // The layout preview always shows 7 pages with the third selected.
        if (isInEditMode()) {
            count = 7;
            currentIndex = 2;
        }
        if (count < minCount) {
            return;
        }

        // With 5 pages, 8 px dots, 6 px spacing and a 32 px bar, the row is 4 * 14 + 32 = 88 px
        // wide.
        float allWidth = (count - 1) * (dotSize + dotSpacing) + selectedWidth;
        // The center of the content area is (width + paddingLeft - paddingRight) / 2; half the row
        // width is subtracted from it to get the row's left edge.
        float left = (getWidth() + getPaddingLeft() - getPaddingRight() - allWidth) / 2;
        float top = (getHeight() + getPaddingTop() - getPaddingBottom() - dotSize) / 2.0f;

        canvas.save();
        canvas.translate(left, top);

        // Running x offset. Each mark advances it by its own width plus dotSpacing, so marks after
        // the bar move right by the bar's extra width.
        float position = 0;
        for (int i = 0; i < count; i++) {
            if (currentIndex == i) {
                dotRect.set(position, 0, position + selectedWidth, dotSize);
                canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, selectedPaint);
                position += selectedWidth;
            } else {
                dotRect.set(position, 0, position + dotSize, dotSize);
                canvas.drawOval(dotRect, unselectedPaint);
                position += dotSize;
            }
            position += dotSpacing;
        }

        canvas.restore();
    }

    /**
     * 测量View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Uses the spec size when EXACTLY. Otherwise it uses the row width plus horizontal padding,
     * capped at the spec size for AT_MOST. With one page or none, only the padding is measured.
     */
    private int measureWidth(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (isInEditMode()) {
                pageCount = 7;
            }

            if (pageCount > 1) {
                result = (pageCount - 1) * (dotSize + dotSpacing) + selectedWidth + getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingLeft() + getPaddingRight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return (int) Math.ceil((result));

    }

    /**
     * The height is dotSize plus the 3 px stroke width plus vertical padding, for example 8 + 3 =
     * 11 px before padding.
     */
    private int measureHeight(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = dotSize + selectedPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil((result));

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early while there are no pages, so the modulo below never divides by zero.
        if (pageCount == 0) {
            return;
        }
        // Positions past the end wrap around: position 7 with 5 pages selects index 2.
        currentIndex = position % pageCount;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A zero count is ignored and the previous state is kept. Otherwise a new layout is requested,
     * because the measured width depends on pageCount.
     */
    @Override
    public void updatePage(int position, int pageCount) {
        if (pageCount == 0) {
            return;
        }
        currentIndex = position % pageCount;
        this.pageCount = pageCount;
        invalidate();
        requestLayout();
    }

}
