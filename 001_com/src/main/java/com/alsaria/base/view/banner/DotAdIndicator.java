/*
 * Draws a horizontally centered row of round dots, one per banner item, with the selected dot in
 * opaque white and the rest in half-transparent white. BannerView calls setPageCount once items
 * are set and setSelectedIndex on each page change, both with raw pager positions that are reduced
 * here modulo the dot count. Dot size and gap are fixed in density-independent units, and fewer
 * than minDots dots draw nothing. In the layout editor it previews seven dots with the third
 * selected.
 */
package com.alsaria.base.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class DotAdIndicator extends View {

    // 选中圆点的画笔
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 未选中圆点的画笔
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private RectF rect = new RectF();

    // 间隔大小
    private int dotGap;

    /**
     * A single page draws no dots.
     */
    private int minDots = 2;

    private int selectedIndex;

    private int dotCount;
    private int dotSize;

    public DotAdIndicator(Context context) {
        super(context);
        initPaints();
    }

    public DotAdIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DotAdIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    public void initPaints() {
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(3f);
        normalPaint.setColor(0x80ffffff);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setStrokeWidth(3f);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dots are 6 dp with 3 dp gaps, rounded up to whole pixels; at density 3 that is 18 px and
        // 9 px.
        dotSize = (int) Math.ceil(6 * metrics.density);
        dotGap = (int) Math.ceil(3 * metrics.density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dotCount = this.dotCount;
        if (isInEditMode()) {
            dotCount = 7;
            this.selectedIndex = 2;
        }
        if (dotCount >= minDots) {
            float dotSizeAndGap = (dotSize + dotGap);
            // Row width without the trailing gap: 3 dots of 18 px with 9 px gaps give 3 * 27 - 9 =
            // 72.
            float totalWidth = dotCount * dotSizeAndGap - dotGap;
            // Offsets that center the row inside the padded area; for example, width 200 with no
            // padding gives x = (200 - 72) / 2 = 64.
            float x = (getWidth() + getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
            float y = (getHeight() + getPaddingTop() - getPaddingBottom() - dotSize) / 2f;
            canvas.save();
            canvas.translate(x, y);
            for (int j = 0; j < dotCount; j++) {
                float left = j * dotSizeAndGap;
                float right = left + dotSize;
                rect.set(left, 0, right, dotSize);
                // The rect is square, so each oval is a circle.
                canvas.drawOval(rect, j == selectedIndex ? selectedPaint : normalPaint);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        float result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = size;
        } else {
            if (this.isInEditMode()) {
                dotCount = 7;// In edit mode we test 7 points
            }
            if (dotCount > 1) {
                // Without an exact width, the view asks for the row width plus padding, capped by
                // the AT_MOST size; zero or one dot needs only the padding.
                result = dotCount * (dotSize + dotGap) - dotGap + getPaddingLeft() + getPaddingRight();
            } else {
                result = getPaddingLeft() + getPaddingRight();
            }
            if (mode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil(result);
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        float result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = size;
        } else {
            // Measure the height
            result = dotSize + selectedPaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, size);
            }
        }
        return (int) Math.ceil(result);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setSelectedIndex(int selectedIndex) {
        if (0 == dotCount) {
            return;
        } else {
            // Ignored until a count is known; otherwise a pager position such as 1004 with 3 dots
            // selects dot 2.
            selectedIndex = selectedIndex % dotCount;
        }
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Don't need handle
    }

    public void onScrollStateChanged(int state) {
        // Don't need
    }

	public void setPageCount(int selectedIndex, int count) {
	    if (0 == count) {
	        return;
	    } else {
	        // A count of 0 is ignored and leaves the previous count and selection in place. The
	        // new layout is requested because the wrap-content width depends on the count.
	        selectedIndex = selectedIndex % count;
	    }
	    this.selectedIndex = selectedIndex;
	    this.dotCount = count;
		invalidate();
		this.requestLayout();
	}
}
