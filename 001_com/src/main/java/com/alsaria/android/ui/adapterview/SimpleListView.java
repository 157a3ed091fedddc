/*
 * A vertical divider-drawing LinearLayout that builds one child view for each adapter item and
 * keeps them all, with no view recycling. setAdapter adds the item views and can register a
 * DataSetObserver that rebuilds every child and updates the empty view whenever the data changes.
 * After each build, bindItemClicks attaches click handlers that report the item's position to an
 * AdapterView-style listener. A header added with addHeaderView stays the last child, because
 * addView then inserts new views just before it.
 */
package com.alsaria.android.ui.adapterview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @类简述：一个简单的列表，可以实现一些adapter的特性，内部是LinearLayout不再如ListView一样有数据资源的复用。
 * 支持addHeaderView添加表头
 */

public class SimpleListView extends DividerLinearLayout {

    private BaseAdapter                      adapter;
    private AdapterView.OnItemClickListener  itemClickListener;
    private View                             emptyView;
    private boolean                          headerAdded;

    public SimpleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Dividers are drawn between children and under the last one, but not above the first.
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawBottom(true);
    }

    /**
     * 为列表设置一个adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        setAdapter(adapter, true);
    }

    /**
     * 为列表设置一个adapter
     */
    public void setAdapter(BaseAdapter adapter, boolean isObserver) {
        this.adapter = adapter;
        // The adapter must be non-null, because getCount is called on it directly in the loop
        // below.
        registerDataObserver(isObserver);
        // Each getView call gets a null convertView, so every row is a new view.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, null));
        }
        bindItemClicks();
    }

    private void registerDataObserver(boolean isObserver) {
        // With isObserver false, later data changes do not rebuild the rows.
        if (!isObserver) return;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    addView(adapter.getView(i, null, null));
                }
                bindItemClicks();
                updateEmptyState(adapter.isEmpty());
            }
        });
    }

    @Override
    public void addView(View child) {
        // Each new view goes just before the current last child. For example, with children [H],
        // item A goes to index 0, giving [A, H], and then B goes to index 1, giving [A, B, H].
        if (headerAdded) {
            super.addView(child, getChildCount() - 1);
        } else {
            super.addView(child);
        }
    }

    private void updateEmptyState(boolean empty) {
        // An empty list hides itself only when there is an empty view to show instead.
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加一个列表的表头view
     */
    public void addHeaderView(View headerView) {
        addView(headerView);
        headerAdded = true;
    }

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
        bindItemClicks();
    }

    private void bindItemClicks() {
        // The current child at each position is passed as convertView, so an adapter that reuses
        // it gets the click listener set on the view that is actually shown.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            adapter.getView(i, getChildAt(position), this).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (itemClickListener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // The AdapterView argument is null, and the view's own id stands in for the
                    // row id.
                    itemClickListener.onItemClick(null, view, position, view.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }
    }

    /**
     * 设置 list为空时候显示的布局，一般就是显示一个空白提示符之类的，展示的表现
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // A missing adapter counts as empty, so the empty view shows right away.
        updateEmptyState(adapter == null || adapter.isEmpty());
    }

    public View getEmptyView() {
        return emptyView;
    }
}
