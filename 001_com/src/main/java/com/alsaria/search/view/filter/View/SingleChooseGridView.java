/*
 * Shows adapter item views in a grid with a fixed column count and a row limit, sizing each cell
 * from the available width and a height ratio. setAdapter creates one view per position and
 * registers a DataObserver, which binds the views again when the adapter's data changes. onMeasure
 * and onLayout place at most rowCount × columnCount children row by row, and ChildClickHandler
 * reports taps to the item listener.
 */
package com.alsaria.search.view.filter.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 极简 GirdView，使用限制数量行列，使用列数，行数，列间距，行间距
 */
public class SingleChooseGridView extends RadioGroup {

    private int columnCount;
    private int rowCount;
    private int columnPadding;
    private int rowPadding;
    /**
     * Defaults to 0.5 from attributes, so cells are half as tall as wide.
     */
    private float ratio;    //宽高比 height/width


    public SingleChooseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public SingleChooseGridView(Context context) {
        super(context);
        // With null attributes obtainStyledAttributes yields no set values, so every default below
        // applies.
        readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        // 一旦在布局编辑器中调用，强制指定属性
        if (isInEditMode()) {
            columnCount = 4;
            rowCount = 1000;
            columnPadding = DisplayUtils.dpToPx(10);
            rowPadding = DisplayUtils.dpToPx(10);

        } else {
            TypedArray typedArray = null;
            // The finally block recycles the TypedArray even if reading an attribute throws.
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AverageGridLayout);

                columnCount = typedArray.getInt(R.styleable.AverageGridLayout_android_columnCount, 4);
                rowCount = typedArray.getInt(R.styleable.AverageGridLayout_android_rowCount, 1000);

                columnPadding = typedArray.getDimensionPixelSize(R.styleable.AverageGridLayout_columnPadding, DisplayUtils.dpToPx(10));
                rowPadding = typedArray.getDimensionPixelSize(R.styleable.AverageGridLayout_rowPadding, DisplayUtils.dpToPx(10));
                ratio = typedArray.getFloat(R.styleable.AverageGridLayout_ratio, 0.5f);
            } finally {
                if (typedArray != null)
                    typedArray.recycle();
            }

        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        itemWidth = getMeasuredWidth();
        //先减去内边距
        itemWidth = itemWidth - getPaddingLeft() - getPaddingRight() - (columnCount - 1) * columnPadding;

        // e.g. width 1080, no padding, 4 columns and 30 px padding give (1080 - 90) / 4 = 247 px
        // wide cells, 123 px high at ratio 0.5.
        itemWidth = itemWidth / columnCount;
        itemHeight = (int) (itemWidth * ratio);

        int childCount = getChildCount();

        // 用于布局的时候 区分是第几个child
        int i = -1;

        int height = getPaddingTop() + getPaddingBottom();

        // Only the first rowCount × columnCount children are sized and counted; e.g. 10 children
        // with 4 columns and 2 rows give 2 rows, and the last 2 children are neither sized nor
        // laid out.
        for (int j = 0; j < childCount && j < (rowCount * columnCount); j++) {
            View child = getChildAt(j);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;

            ++i;
            if (i % columnCount == 0) {
                height += itemHeight;
            }

            if (i != 0 && i % columnCount == 0)
                height += rowPadding;
        }
        // Measured again with the summed height as EXACTLY so the children use the cell sizes set
        // above.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int itemWidth;
    private int itemHeight;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on itemWidth and itemHeight from the last onMeasure.
        int startLeft = getPaddingLeft();
        int startTop = getPaddingTop();

        // 用于布局的时候 区分是第几个child
        int i = -1;

        int childCount = getChildCount();
        for (int j = 0; j < childCount && j < (rowCount * columnCount); j++) {
            View child = getChildAt(j);
            ++i;
            if (i != 0 && i % columnCount == 0) {
                startLeft = getPaddingLeft();
                startTop = startTop + itemHeight + rowPadding;
            }
            int right = startLeft + itemWidth;
            int bottom = startTop + itemHeight;
            child.layout(startLeft, startTop, right, bottom);
            startLeft = startLeft + itemWidth + columnPadding;
        }
    }


    List<View> itemViews;
    boolean ready;
    private BaseAdapter currentAdapter;
    private DataObserver dataObserver;

    /**
     * A null adapter is ignored and the current views and observer stay in place.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {

            removeAllViews();
            itemViews = new ArrayList<View>();

            for (int i = 0; i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, null);
                addView(v);
                v.setOnClickListener(new ChildClickHandler(this, i));
                itemViews.add(v);
            }

            // The old adapter's observer is unregistered first, so only the current adapter can
            // rebind this grid.
            if (currentAdapter != null) {
                currentAdapter.unregisterDataSetObserver(dataObserver);
            }
            currentAdapter = adapter;
            dataObserver = new DataObserver(this, adapter);
            adapter.registerDataSetObserver(dataObserver);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickLister) {
        this.onItemClickListener = onItemClickLister;
    }

    /** A tapped item goes to the item listener with its position. */
    static class ChildClickHandler implements OnClickListener {
        private final SingleChooseGridView grid;
        private final int position;

        ChildClickHandler(SingleChooseGridView grid, int position) {
            this.grid = grid;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (grid.onItemClickListener != null) {
                // The parent argument is null and the id is the tapped view's id, not an adapter
                // item id.
                grid.onItemClickListener.onItemClick(null, v, position, v.getId());
            }
        }
    }

    /** A change of the adapter's data binds the item views again, with views for new positions. */
    static class DataObserver extends DataSetObserver {
        private final SingleChooseGridView grid;
        private final BaseAdapter adapter;

        DataObserver(SingleChooseGridView grid, BaseAdapter adapter) {
            this.grid = grid;
            this.adapter = adapter;
        }

        @Override
        public void onChanged() {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each child index equals its position in itemViews, since the grid holds only
                // item views; a returned view that differs from the old one replaces it at the
                // same index.
                if (i < grid.itemViews.size()) {
                    View old = grid.itemViews.get(i);
                    View v = adapter.getView(i, old, grid);
                    if (v != old) {
                        grid.removeView(old);
                        grid.addView(v, i);
                        v.setOnClickListener(new ChildClickHandler(grid, i));
                        grid.itemViews.set(i, v);
                    }
                } else {
                    View v = adapter.getView(i, null, null);
                    grid.addView(v);
                    v.setOnClickListener(new ChildClickHandler(grid, i));
                    grid.itemViews.add(v);
                }
            }
            // Trailing views beyond the new count are removed, e.g. going from 6 items to 4
            // removes the views at positions 5 and 4.
            while (grid.itemViews.size() > adapter.getCount()) {
                grid.removeView(grid.itemViews.remove(grid.itemViews.size() - 1));
            }
        }
    }
}
