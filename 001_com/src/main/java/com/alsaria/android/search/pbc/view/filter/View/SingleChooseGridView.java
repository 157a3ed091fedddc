/*
 * A RadioGroup that lays its children out as a grid of equal cells with a fixed column count,
 * where each cell's height is its width times ratio. setAdapter builds the children from a
 * BaseAdapter and registers a DataSetObserver that rebinds, adds or removes item views when the
 * data changes. Item clicks go to itemClickListener with the item's position.
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SingleChooseGridView extends RadioGroup {

    private int columnCount;
    private int rowCount;
    private int columnPadding;
    private int rowPadding;
    private int itemWidth;
    private int itemHeight;
    private List<View> itemViews;
    /**
     * When true, the next data change discards and rebuilds every item view; each data change sets
     * it back to false.
     */
    private boolean rebuilding;
    private float ratio;
    private BaseAdapter observedAdapter;
    /**
     * Kept so the previous adapter can be unregistered when setAdapter is called again.
     */
    private DataSetObserver observer;

    private AdapterView.OnItemClickListener itemClickListener;

    public SingleChooseGridView(Context context) {
        super(context);

        initAttributes(null);
    }

    public SingleChooseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The layout preview uses fixed defaults and skips styled attributes; ratio keeps its
        // field default there.
        if (isInEditMode()) {
            columnCount = 4;
            // With a large row count, the number of children laid out (rowCount × columnCount) is
            // effectively uncapped.
            rowCount = 1000;
            columnPadding = DisplayUtils.dp2px(10);
            rowPadding = DisplayUtils.dp2px(10);
            return;
        }

        TypedArray a = null;
        try {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.AverageGridLayout);
            columnCount = a.getInt(R.styleable.AverageGridLayout_android_columnCount, 4);
            rowCount = a.getInt(R.styleable.AverageGridLayout_android_rowCount, 1000);
            columnPadding = a.getDimensionPixelSize(R.styleable.AverageGridLayout_columnPadding, DisplayUtils.dp2px(10));
            rowPadding = a.getDimensionPixelSize(R.styleable.AverageGridLayout_rowPadding, DisplayUtils.dp2px(10));
            ratio = a.getFloat(R.styleable.AverageGridLayout_ratio, 0.5f);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass only provides the measured width. Example: width 720, left and right
        // padding 20 each, 4 columns, column padding 30 gives (720-40-90)/4 = 147 wide and, at
        // ratio 0.5, 73 high.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        itemWidth -= getPaddingLeft() + getPaddingRight() + (columnCount - 1) * columnPadding;
        itemWidth /= columnCount;//计算出每个item应该占的宽度

        itemHeight = (int) (itemWidth * ratio);

        int measuredHeight = getPaddingTop() + getPaddingBottom();
        int itemCount = getChildCount();
        for (int i = 0; i < itemCount && i < rowCount * columnCount; i++) {
            View item = getChildAt(i);
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            // Height grows by one cell at the start of each row and by rowPadding before every row
            // after the first. For 6 children in 4 columns: 2×73 plus one rowPadding, plus
            // vertical padding.
            if (i % columnCount == 0) {
                measuredHeight += itemHeight;
            }
            if (i != 0 && i % columnCount == 0) {
                measuredHeight += rowPadding;
            }
        }
        // The second pass measures with the exact grid height, so the children are measured with
        // the cell sizes just written to their layout params.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int itemCount = getChildCount();
        // Children beyond rowCount × columnCount are not positioned.
        for (int i = 0; i < itemCount && i < rowCount * columnCount; i++) {
            View item = getChildAt(i);
            // Wraps to a new row every columnCount items.
            if (i != 0 && i % columnCount == 0) {
                left = getPaddingLeft();
                top += itemHeight + rowPadding;
            }
            item.layout(left, top, left + itemWidth, top + itemHeight);
            left += itemWidth + columnPadding;
        }
    }

    /**
     * 方便外部调用adapter
     */
    public void setAdapter(final BaseAdapter adapter) {
        // A null adapter keeps the current children and observer.
        if (adapter == null)
            return;

        removeAllViews();
        itemViews = new ArrayList<View>();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int itemPosition = i;
            View v = adapter.getView(i, null, null);
            addView(v);
            v.setOnClickListener(new OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(null, v, itemPosition, v.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            itemViews.add(v);
        }
        if (observedAdapter != null) {
            // Unregistering first keeps an old adapter from rebuilding this grid.
            observedAdapter.unregisterDataSetObserver(observer);
        }
        observedAdapter = adapter;
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                if (rebuilding) {
                    removeAllViews();
                    itemViews.clear();
                }

                for (int i = 0; i < adapter.getCount(); i++) {
                    // When not rebuilding, existing views are rebound in place and only new
                    // positions get views. Views past a shrunk count are removed below.
                    if (rebuilding || itemViews.size() < i + 1) {
                        final int itemPosition = i;
                        View v = adapter.getView(i, null, null);
                        addView(v);
                        v.setOnClickListener(view -> {
                            if (itemClickListener != null)
                                itemClickListener.onItemClick(null, view, itemPosition, view.getId());
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                        itemViews.add(v);
                    } else {
                        adapter.getView(i, itemViews.get(i), SingleChooseGridView.this);
                    }
                }
                // Drops trailing views when the adapter now has fewer items.
                while (itemViews.size() > adapter.getCount()) {
                    removeView(itemViews.remove(itemViews.size() - 1));
                }
                rebuilding = false;
            }
        };
        adapter.registerDataSetObserver(observer);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        // Read at click time, so it can be set before or after setAdapter.
        itemClickListener = l;
    }

}
