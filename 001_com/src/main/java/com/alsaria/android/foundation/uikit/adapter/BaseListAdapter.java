/*
 * Adapts a list of items for a ListView. The adapter keeps its own copy of the items. getView
 * takes a layout resource id from getViewType, then reuses or inflates a CommonViewHolder through
 * obtainWithType, and lets the subclass's bind fill it. getItemViewType turns each distinct layout
 * id into a small index, in the order the ids are first met, which the list uses to decide which
 * rows can be recycled for each other.
 */
package com.alsaria.android.foundation.uikit.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * listiew listadapter 基础类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements ItemBinder<T> {
    protected final Context context;
    protected final List<T> items;
    private final int viewType;

    /**
     * Maps each layout id to a dense type index. It is filled as layouts are first seen and is
     * never cleared, so an index stays the same across data changes.
     */
    private SparseIntArray typeIndexes = new SparseIntArray();

    public BaseListAdapter(Context context, List<T> items, int viewType) {
        this.context = context;
        // Copies the list so the caller's later changes don't reach the adapter; a null list gives
        // an empty one.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.viewType = viewType;
    }

    public BaseListAdapter(Context context, int viewType) {
        this(context, null, viewType);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null rather than throwing, and isEnabled treats the same
        // positions as disabled.
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = getViewType(getItem(position), position);
        // Example: layout ids A then B give A→0 and B→1. If getViewTypeCount() returns 2, a third
        // layout C gets 2 and falls to the check below. Unless a subclass overrides it,
        // BaseAdapter's type count is 1, so only the first layout seen gets index 0.
        int typeIndex = typeIndexes.get(viewType, -1);

        if (typeIndex == -1) {
            typeIndex = typeIndexes.size();
            typeIndexes.put(viewType, typeIndex);
        }

        // Layouts beyond the declared type count are not handed to the recycler.
        if (typeIndex >= getViewTypeCount()) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        return typeIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T item = getItem(position);
        // The position goes into the holder's view type. A convertView's holder is reused only
        // when it was inflated from the same layout id.
        CommonViewHolder helper = createHelper(position, convertView, parent);
        bind(helper, position, item);
        // The tag is set after bind and holds the item this row now shows.
        helper.setTag(item);
        return helper.getItemView();
    }

    private CommonViewHolder createHelper(final int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.obtainWithType(context, convertView, parent, getViewType(getItem(position), position), position);
    }

    @Override
    public boolean isEnabled(int position) {
        return position < items.size();
    }

    /**
     * Returns a layout resource id, not a type index; override it to give items different layouts.
     */
    public int getViewType(T item, int position) {
        return viewType;
    }

    public void addAll(List<T> data) {
        // data must be non-null, and each change triggers a full refresh.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

}
