package com.alsaria.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.base.util.ClassVerifier;

/**
 * 简单列表控件。
 */
public class SimpleListView extends DividerLinearLayout {
    /**
     * adapter.
     */
    BaseAdapter adapter;

    /**
     * @param context context
     * @param attrs   attribute set
     */
    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
        }
        // These calls run after the super constructor has read XML, so they override drawDivider,
        // drawMiddle and drawBottom from attributes. Vertical orientation matches how the dividers
        // are positioned.
        setOrientation(VERTICAL);
        setDrawDivider(true);
        setDrawMiddle(true);
        setDrawBottom(true);
    }

    /**
     * Sets the adapter of the given simple list view.
     * @param adapter base adapter.
     */
    public void setAdapter(BaseAdapter adapter) {
        setAdapter(adapter, true);
    }

    /**
     * Sets the adapter of the given simple list view.
     * @param adapter base adapter.
     */
    public void setAdapter(BaseAdapter adapter, boolean observe) {
        // Existing children are not removed, so a second call appends. Items get a null parent, so
        // their layout params come from this layout's defaults.
        this.adapter = adapter;
        observeAdapter(observe);
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, null));
        }
        bindItemClicks();
    }

    /**
     * observes given adapter.
     * @param observe whether or not to observe adapter.
     */
    private void observeAdapter (boolean observe) {
        if (observe) {
            adapter.registerDataSetObserver(new ListDataObserver(this));
        }
    }

    /**
     * 是否连footer都显示在列表中
     */
    private boolean footerAttached;

    @Override
    public void addView(View child) {
        // Once a footer is attached, new children go before the last child, so the footer stays
        // last.
        if (footerAttached) {
            super.addView(child, getChildCount() - 1);
        } else {
            super.addView(child);
        }
    }

    /**
     * empty view.
     */
    private View emptyView;

    /**
     * Updates empty state. Show empty state when the simple list is empty and the empty view is not null
     * Show this view when the simple list is not empty.
     *
     * @param empty true if the list is empty
     */
    final void updateEmptyState(boolean empty) {
        // When empty and an empty view exists, that view replaces this list. Otherwise the list
        // stays visible.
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
     * @param footer footer view
     */
    public void addFooter(View footer) {
        // The footer is appended before the flag is set, so a second footer would be inserted
        // before the first.
        addView(footer);
        footerAttached = true;
    }

    /**
     * item click listener.
     */
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * Sets the item click listener.
     *
     * @param itemClickListener item click listener to be bound to this simple list view.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        bindItemClicks();
    }

    /**
     * Binds item click listener to children of this simple list view.
     */
    final void bindItemClicks() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // The existing child is passed as convertView and the listener goes on whatever
                // comes back. The adapter must return that same view for clicks to reach the shown
                // item. A footer stays last, so index i still matches item i.
                View item = adapter.getView(i, getChildAt(i), this);
                item.setOnClickListener(new ItemClickListener(this, i));
            }
        }
    }

    /**
     * Sets the empty view.
     *
     * @param emptyView empty view
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // A missing adapter counts as empty.
        updateEmptyState(adapter == null || adapter.isEmpty());
    }

    /**
     * Getter for the given empty view.
     *
     * @return emptyView
     */
    public View getEmptyView() {
        return emptyView;
    }

    /** Passes a tap on item position to the list's item click listener. */
    static class ItemClickListener implements View.OnClickListener {
        private final SimpleListView listView;
        private final int position;

        ItemClickListener(SimpleListView listView, int position) {
            this.listView = listView;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listView.itemClickListener != null) {
                listView.itemClickListener.onItemClick(null, v, position, position);
            }
        }
    }

    /** Rebuilds the item views, keeping a footer last, when the adapter's data changes. */
    static class ListDataObserver extends android.database.DataSetObserver {
        private final SimpleListView listView;

        ListDataObserver(SimpleListView listView) {
            this.listView = listView;
        }

        @Override
        public void onChanged() {
            int keep = listView.footerAttached ? 1 : 0;
            while (listView.getChildCount() > keep) {
                listView.removeViewAt(0);
            }
            for (int i = 0; i < listView.adapter.getCount(); i++) {
                listView.addView(listView.adapter.getView(i, null, null));
            }
            listView.bindItemClicks();
            listView.updateEmptyState(listView.adapter.isEmpty());
        }
    }
}
