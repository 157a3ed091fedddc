/*
 * Draws a centred row of circles for a view pager's pages, filling the current page's circle and
 * outlining each one when the stroke width is positive. setViewPager registers the indicator as a
 * page change listener and reads the page count and current item. Later page selections re-read
 * the count and redraw, and every pager event is also passed to the listener set here. Colours,
 * stroke and radius can be changed at any time and trigger a redraw; a radius change also triggers
 * a new measure.
 */
package com.alsaria.android.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a view pager; the current page's circle is filled. Page
 * changes are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int pageCount;
    private int currentPage;
    private ViewPager.OnPageChangeListener listener;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults are a 3 dp radius, a 1 dp light grey outline, a white fill for the current
        // page and a transparent fill for the others, so those show only the outline.
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xffdddddd);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        fillPaint.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // The pager must not be null, and a pager with no adapter shows no circles.
        setPageState(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return listener;
    }

    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // The state is set here as well, so the circles follow the item even when no pager is
        // attached.
        setPageState(pageCount, item);
    }

    /** The number of pages and the current one, as the circles show them. */
    protected void setPageState(int count, int current) {
        pageCount = count;
        currentPage = current;
        requestLayout();
        invalidate();
    }

    protected int getPageCount() {
        return pageCount;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Circles have diameter 2r with gaps of r. With 3 pages and r = 3 px the row is 18 + 6 =
        // 24 px, plus 1 so the cast to int does not cut it short, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount * 2 * radius + (pageCount - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        // Centres are 3r apart and the row spans pageCount * 3r - r. With 3 pages, r = 3 and a
        // width of 40, the first centre is at (40 - 24) / 2 + 3 = 11, then 20 and 29.
        float step = 3 * radius;
        float left = (getWidth() - (pageCount * step - radius)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Re-reads the count so the circles follow an adapter whose page count has changed
            // since setViewPager.
            pageCount = viewPager.getAdapter().getCount();
        }
        setPageState(pageCount, position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
