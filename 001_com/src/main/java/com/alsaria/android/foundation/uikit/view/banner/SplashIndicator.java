/*
 * Draws a centered row of splash-screen page dots in which the current page is a bitmap from the
 * splash_dot drawable and every other page is a filled circle. onMeasure loads that bitmap and its
 * intrinsic size on its first pass, and onDraw and totalWidth read those values, so measuring must
 * happen before drawing. Dots before the current page sit on a fixed pitch, and dots after it move
 * right so that the bitmap takes the place of one dot. updatePage sets the count and index and
 * requests a layout; onPageSelected only moves the index. Fewer than two pages draws nothing.
 */
package com.alsaria.android.foundation.uikit.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 闪屏页轮播条点大小可自定义
 */

public class SplashIndicator extends View implements PageIndicator {

    private int currentIndex;
    private int pageCount;
    /**
     * One paint serves all dots: setColor and setUnselectedColor both write to it. The bitmap is
     * drawn without a paint.
     */
    private Paint paint;
    private RectF dotRect;
    /**
     * Source rectangle covering the whole bitmap, filled once in onMeasure.
     */
    private Rect srcRect;
    private Rect dstRect;

    private int dotSize;
    /**
     * Intrinsic pixel size of the current-page bitmap; both stay 0 until the first onMeasure.
     */
    private int dotWidth;
    private int dotHeight;
    private int spacing;
    private Bitmap dotBitmap;

    public SplashIndicator(Context context) {
        super(context);
        init();
    }

    public SplashIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * At density 2.0 this gives 12 px dots and 6 px spacing.
     */
    public void init() {
        dotRect = new RectF();
        srcRect = new Rect();
        dstRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(0x80ffffff);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);

        float density = getResources().getDisplayMetrics().density;

        dotSize = (int) Math.ceil(6 * density);
        spacing = (int) Math.ceil(3 * density);
    }

    /**
     * 设置点的颜色
     *
     * @param color 16进制的颜色值，如 0xFF99FF
     */
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setSelectedColor(@ColorInt int color) {
    }

    /**
     * 设置未选中的点颜色
     *
     * @param color 16进制的颜色值，如 0xFF99FF
     */
    public void setUnselectedColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置间距
     *
     * @param space 单位dp
     */
    public void setSpacing(float space) {
        spacing = (int) Math.ceil(space * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * 设置点的大小
     *
     * @param size 点的大小， 单位dp
     */
    public void setDotSize(float size) {
        dotSize = (int) Math.ceil(size * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * onDraw画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = pageCount;

        if (isInEditMode()) {
            count = 7;
            currentIndex = 2;
        }
        if (count < 2) {
            return; // Do not show the indicator
        }
        // Pitch of one dot slot: a dot plus the gap after it.
        float totalSpacing = dotSize + spacing;
        float allWidth = totalWidth();
        float left = (getWidth() + getPaddingLeft() - getPaddingRight() - allWidth) / 2;
        float top = (getHeight() + getPaddingTop() - getPaddingBottom() - dotSize) / 2.0f;

        canvas.save();
        canvas.translate(left, top);
        // With 12 px dots, 6 px spacing, a 40 px bitmap, 4 pages and index 2, the dots sit at 0
        // and 18 and the bitmap spans 36 to 76. The last dot sits at 2 * 18 + 40 + 6 = 82 and ends
        // at 94, which equals totalWidth.
        for (int i = 0; i < count; i++) {
            if (i < currentIndex) {
                float start = i * totalSpacing;
                dotRect.set(start, getVerticalOffset(false), start + dotSize, dotSize + getVerticalOffset(false));
                canvas.drawOval(dotRect, paint);
            } else if (i == currentIndex) {
                dstRect.set((int) (i * totalSpacing), (int) getVerticalOffset(true), (int) (i * totalSpacing) + dotWidth, (int) (dotHeight + getVerticalOffset(true)));
                canvas.drawBitmap(dotBitmap, srcRect, dstRect, null);
            } else if (i > currentIndex) {
                // A later dot is placed one slot before its index, then pushed right by the bitmap
                // width plus one spacing.
                float start = (i - 1) * totalSpacing + dotWidth + spacing;
                dotRect.set(start, getVerticalOffset(false), start + dotSize, dotSize + getVerticalOffset(false));
                canvas.drawOval(dotRect, paint);
            }
        }

        canvas.restore();
    }

    /**
     * One slot per non-current page plus the bitmap width; a single page is just the bitmap. It
     * reads pageCount rather than onDraw's preview count, which is why measureWidth sets pageCount
     * to 7 in preview.
     */
    private float totalWidth() {
        if (pageCount == 1) {
            return dotWidth;
        }
        return (pageCount - 1) * (dotSize + spacing) + dotWidth;
    }

    /**
     * The shorter of dot and bitmap moves down by half the height difference, and the taller gets
     * 0. For example, 12 px dots and a 20 px bitmap give the dots an offset of 4.
     */
    private float getVerticalOffset(boolean isBitmap) {
        if (dotSize > dotHeight) {
            return isBitmap ? ((dotSize - dotHeight) / 2.f) : 0;
        } else {
            return isBitmap ? 0 : ((dotHeight - dotSize) / 2.f);
        }
    }

    /**
     * 测量View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (dotBitmap == null) {
            // The cast requires splash_dot to resolve to a bitmap drawable. The dotBitmap null
            // check means it is loaded only once.
            BitmapDrawable drawable = (BitmapDrawable) DisplayUtils.getDrawable(getContext(), R.drawable.splash_dot);
            dotWidth = drawable.getIntrinsicWidth();
            dotHeight = drawable.getIntrinsicHeight();
            dotBitmap = drawable.getBitmap();
            srcRect.set(0, 0, dotWidth, dotHeight);
        }

        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // Uses the spec size when EXACTLY. Otherwise it uses totalWidth plus horizontal padding,
        // capped for AT_MOST. With one page or none, only the padding is measured.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            if (isInEditMode()) {
                pageCount = 7;
            }

            if (pageCount > 1) {
                result = totalWidth() + getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingLeft() + getPaddingRight();
            }

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return (int) Math.ceil((result));

    }

    private int measureHeight(int measureSpec) {
        float result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // A fixed 10 px, not scaled by density, is added on top of the vertical padding.
        int padding = 10;

        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = getPaddingTop() + getPaddingBottom() + padding;

            // The taller of the dot and the bitmap sets the content height.
            if (dotSize > dotHeight) {
                result += dotSize;
            } else {
                result += dotHeight;
            }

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
        // Skips while there are no pages, so the modulo cannot divide by zero. Position 9 with 4
        // pages gives index 1.
        if (pageCount == 0) {
            return;
        }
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
     * A zero count is ignored. Otherwise the count and index are stored and a layout is requested,
     * since totalWidth depends on pageCount.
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
