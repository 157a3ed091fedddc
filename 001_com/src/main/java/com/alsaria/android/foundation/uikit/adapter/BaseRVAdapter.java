/*
 * Adapts a list of items for a RecyclerView, using the layout resource id itself as the view type.
 * getItemViewType returns getViewType, and onCreateViewHolder inflates that id into a fresh
 * CommonViewHolder wrapped in a RecyclerViewHolder. onBindViewHolder tags the holder with the item
 * and hands it to the subclass's bind. The click and long-click listeners live on the adapter and
 * are read by each holder when the click happens, so they may be set before or after any holders
 * exist.
 */
package com.alsaria.android.foundation.uikit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemBinder<T> {
    protected final Context context;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    protected final List<T> items;

    private final int viewType;

    public BaseRVAdapter(Context context, int viewType) {
        this(context, null, viewType);
    }

    public BaseRVAdapter(Context context, List<T> items, int viewType) {
        // Keeps a copy of the caller's list; a null list gives an empty one.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getItem(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing null as convertView makes obtain always inflate a new view. RecyclerView
        // recycles by the returned holder instead.
        CommonViewHolder helper = CommonViewHolder.obtain(context, null, parent, viewType);
        return new RecyclerViewHolder(helper.getItemView(), helper);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder helper = ((RecyclerViewHolder) holder).commonHolder;
        helper.setTag(getItem(position));
        bind(helper, position, getItem(position));
    }

    public T getItem(int position) {
        // getAdapterPosition can give RecyclerView.NO_POSITION (-1), so negative and too-large
        // positions return null instead of throwing.
        if (position < 0) return null;
        if (position >= items.size()) return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Returns a layout resource id that onCreateViewHolder inflates; override it to vary layouts
     * per item.
     */
    public int getViewType(T item, int position) {
        return viewType;
    }

    public void addAll(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        // items must be non-null here; use replaceAll2 when the list may be null.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /** replaceAll that takes null for no items. */
    public void replaceAll2(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * This is a non-static inner class, so its listeners reach the adapter's current clickListener
     * and longClickListener fields.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CommonViewHolder commonHolder;

        public RecyclerViewHolder(View itemView, CommonViewHolder commonHolder) {
            super(itemView);
            this.commonHolder = commonHolder;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time, so it follows moves made after
                        // binding. It may be -1 while the holder is being removed.
                        clickListener.onItemClick(RecyclerViewHolder.this, v, getAdapterPosition());
                    }
                    // The analytics helper records the click after the listener runs, whether or
                    // not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(RecyclerViewHolder.this, v, getAdapterPosition());
                        // Returning true consumes the long press. With no listener, false leaves
                        // the press unconsumed.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder viewHolder, View view, int position);
    }
}
