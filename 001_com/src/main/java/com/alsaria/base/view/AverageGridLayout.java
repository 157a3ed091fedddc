/*
 * Arranges children in a grid of equal-width cells, each cell's height a fixed fraction of its
 * width. Column count, an optional row limit, gaps and the ratio come from XML attributes.
 * onMeasure derives the cell size from the measured width and sums the row heights, then onLayout
 * places children left to right, wrapping every columnCount children. setAdapter and
 * GridDataObserver both replace all children and itemViews with one fresh view per adapter item.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class AverageGridLayout extends ViewGroup {
    /**
     * column count.
     */
    private int columnCount;
    /**
     * row count.
     */
    private int rowCount;
    /**
     * column width.
     */
    private int columnWidth;
    /**
     * column padding.
     */
    private int columnPadding;
    /**
     * row padding.
     */
    private int rowPadding;
    /**
     * cell height.
     */
    private int cellHeight;
    /**
     * ratio.
     */
    private float ratio;
    /**
     * dirty or not.
     */
    boolean dirty;

    /**
     * @param context context.
     * @param attrs   attribute set.
     */
    public AverageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        readAttributes(attrs);
    }

    /**
     * reads attributes from xml config file.
     */
    private void readAttributes(AttributeSet attrs) {
        if (isInEditMode()) {
            columnCount = 4;
            // A negative rowCount means no row limit, because the measure and layout loops cap the
            // child count only when rowCount is zero or more.
            rowCount = Integer.MIN_VALUE;
            columnPadding = DisplayUtils.dpToPx(10);
            rowPadding = DisplayUtils.dpToPx(10);
            // Cell size for the editor preview, taken from the screen width; onMeasure overwrites
            // columnWidth and cellHeight from the measured width.
            columnWidth = DisplayUtils.getScreenWidth(getContext());
            columnWidth -= getPaddingLeft() + getPaddingRight() + (columnCount - 1) * columnPadding;
            columnWidth /= columnCount;
            cellHeight = (int) (columnWidth * 0.5);
        } else {
            TypedArray array = null;
            try {
                array = getContext().obtainStyledAttributes(attrs, R.styleable.AverageGridLayout);
                columnCount = array.getInt(R.styleable.AverageGridLayout_android_columnCount, 4);
                rowCount = array.getInt(R.styleable.AverageGridLayout_android_rowCount, Integer.MIN_VALUE);
                columnPadding = array.getDimensionPixelSize(R.styleable.AverageGridLayout_columnPadding,
                        DisplayUtils.dpToPx(10));
                rowPadding = array.getDimensionPixelSize(R.styleable.AverageGridLayout_rowPadding, DisplayUtils
                        .dpToPx(10));
                ratio = array.getFloat(R.styleable.AverageGridLayout_ratio, 0.5F);
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first super call sets a provisional measured width, so getMeasuredWidth is valid
        // for the column math below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        columnWidth = getMeasuredWidth();
        columnWidth -= getPaddingLeft() + getPaddingRight() + (columnCount - 1) * columnPadding;
        // Integer division drops the remainder. Width 1000, side padding 20 each, 4 columns and a
        // gap of 10 give (1000-40-30)/4 = 232, and ratio 0.5 gives cellHeight 116. A columnCount
        // of zero makes this throw ArithmeticException.
        columnWidth /= columnCount;
        cellHeight = (int) (columnWidth * ratio);

        // The height starts from the vertical padding and adds one cell height per row plus
        // rowPadding between rows. For example, 6 children in 4 columns give padding + 116 + 10 +
        // 116.
        int y = getPaddingTop();
        y += getPaddingBottom();
        int childrenCount = getChildCount();
        // With rowCount 2 and 4 columns, only the first 8 children are measured here and laid out
        // in onLayout; rowCount 0 includes none.
        for (int i = 0; i < childrenCount && (rowCount < 0 || i < columnCount * rowCount); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            if (i % columnCount == 0) {
                y += child.getMeasuredHeight();
            }
            // True only when i is a non-zero multiple of columnCount, that is, at the start of
            // each row after the first.
            if (!(i == 0 || i % columnCount != 0)) {
                y += rowPadding;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(y, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount && (rowCount < 0 || i < columnCount * rowCount); i++) {
            View child = getChildAt(i);
            // At each row start after the first, x returns to the left padding and y moves down
            // one cell plus rowPadding. This child's height stands for the row, since onMeasure
            // made every included child cellHeight tall.
            if (!(i == 0 || i % columnCount != 0)) {
                x = getPaddingLeft();
                y += child.getMeasuredHeight() + rowPadding;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + columnPadding;
        }
    }

    /**
     * item views created by the adapter.
     */
    List<View> itemViews;

    /**
     * adapter currently set and the observer registered on it.
     */
    private BaseAdapter gridAdapter;
    private GridDataObserver dataObserver;

    /**
     * Sets the adapter of this averageGridLayout.
     *
     * @param adapter base adapter object.
     */
    public void setAdapter(BaseAdapter adapter) {
        // Each call replaces itemViews and the previous GridDataObserver. The views are added as
        // children, and getView gets no convertView.
        if (gridAdapter != null && dataObserver != null) {
            // Unregistering first keeps the old adapter's later changes from rebuilding this grid.
            gridAdapter.unregisterDataSetObserver(dataObserver);
        }
        removeAllViews();
        itemViews = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            itemViews.add(item);
            addView(item);
        }

        gridAdapter = adapter;
        dataObserver = new GridDataObserver(this, adapter);
        // The observer is registered after the initial build, so only later data-change
        // notifications trigger onChanged.
        adapter.registerDataSetObserver(dataObserver);
    }

    /**
     * sets the dirty flag.
     *
     * @param dirty dirty flag.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Shows the adapter's current views as the grid's cells when its data changes. */
    static class GridDataObserver extends android.database.DataSetObserver {
        private final AverageGridLayout layout;
        private final BaseAdapter adapter;

        GridDataObserver(AverageGridLayout layout, BaseAdapter adapter) {
            this.layout = layout;
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            // Repeats the setAdapter rebuild without re-registering, and requestLayout then
            // remeasures with the new child count.
            layout.removeAllViews();
            layout.itemViews = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, layout);
                layout.itemViews.add(item);
                layout.addView(item);
            }
            layout.setDirty(true);
            layout.requestLayout();
        }

        @Override
        public void onInvalidated() {
            // The observer stays registered, so a later onChanged repopulates the grid.
            layout.removeAllViews();
            layout.itemViews = new ArrayList<>();
        }
    }
}
