/*
 * Base adapter for list rows: a subclass supplies bindView, and the adapter keeps the item list,
 * inflates the one row layout when no recycled view is passed in, and caches a ViewHolder2 in that
 * view's tag. replaceItems swaps the data and refreshes the list, then getView fetches the holder
 * and the item and calls bindView, so bindView must set every field a row shows.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.alsaria.android.foundation.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterAdapter2<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;
    private int layoutRes;

    public FilterAdapter2(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        items = new ArrayList<>();
    }

    /**
     * Copies the given elements into the adapter's own list; a null or empty argument leaves the
     * list empty.
     */
    public void replaceItems(List items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end gives null rather than throwing.
        if (CollectionUtils.isNotEmpty(items) && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public abstract void bindView(ViewHolder2 vh, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(context, layoutRes, null);
            // Stored once per inflated row; the cast below relies on it.
            view.setTag(new ViewHolder2(view));
        }
        ViewHolder2 vh = (ViewHolder2) view.getTag();
        T item = getItem(position);
        bindView(vh, item);
        return view;
    }

    public void clear() {
        items.clear();
    }

    public class ViewHolder2 {
        public View itemView;

        public ViewHolder2(View itemView) {
            this.itemView = itemView;
        }

        public <T extends View> T findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * The id must name a TextView, or the cast throws ClassCastException.
         */
        public ViewHolder2 setText4(int id, String text) {
            ((TextView) findView(id)).setText(text);
            return this;
        }

        public ViewHolder2 setVisible(int id, boolean visible) {
            // GONE rather than INVISIBLE, so a hidden view leaves no gap.
            findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public ViewHolder2 setTextColor3(int id, int color) {
            ((TextView) findView(id)).setTextColor(color);
            return this;
        }
    }
}
