/*
 * Generic RecyclerView adapter that inflates a layout per view type and binds each row through the
 * subclass's convert method. onCreateViewHolder picks layoutIds[viewType] and wraps the view in
 * this package's ViewHolder. onBindViewHolder tags the row with its position, calls convert with
 * the item and, when itemClickListener is set, attaches a handler that reports clicks to it. Items
 * live in an adapter-owned list that addItems extends.
 */
package com.alsaria.base.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<T> extends RecyclerView.Adapter {
  protected final Context context;
  protected final List<T> items;
  protected final int[] layoutIds;
  /**
   * Read at bind time and again at click time; rows bound while it is null get no click handler.
   */
  AdapterView.OnItemClickListener itemClickListener;

  public BaseRVAdapter(Context context, int... layoutIds) {
    this(context, null, layoutIds);
  }

  public BaseRVAdapter(Context context, List<T> items, int... layoutIds) {
    // Copies the caller's list, so later changes to it do not reach the adapter; null gives an
    // empty list.
    this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
    this.context = context;
    this.layoutIds = layoutIds;
  }

  /**
   * The inherited default type is 0, so without an override every row uses layoutIds[0].
   */
  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    // viewType indexes layoutIds directly: with layoutIds {A, B}, type 1 inflates B, and a type of
    // 2 or more throws ArrayIndexOutOfBoundsException.
    View view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
    return new ViewHolder(context, view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds only while onCreateViewHolder keeps returning this package's ViewHolder.
    bindViewHolder((ViewHolder) holder, position);
  }

  public void bindViewHolder(ViewHolder holder, final int position) {
    holder.itemView.setTag(position);
    convert(holder, position, getItemViewType(position), getItemAt(position));
    if (itemClickListener != null) {
      // A fresh handler per bind captures the position at bind time, so a row reports a new
      // position only after it is rebound.
      holder.itemView.setOnClickListener(new ItemClickHandler(this, position, holder));
    }
  }

  protected abstract void convert(ViewHolder holder, int position, int viewType, T item);

  public T getItemAt(int position) {
    // Past the end this returns null, which convert then receives as the item; a negative position
    // still throws.
    return position >= items.size() ? null : items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    recycleViewHolder((ViewHolder) holder);
  }

  /**
   * Hook for subclasses to release per-row resources; the default only calls RecyclerView's own
   * onViewRecycled.
   */
  public void recycleViewHolder(ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  /**
   * The list must be non-null because addAll throws on null; the whole data set is then redrawn.
   */
  public void addItems(List<T> list){
    this.items.addAll(list);
    notifyDataSetChanged();
  }

  /** A bound row's click, reported to the item click listener with the row's view and position. */
  static class ItemClickHandler implements View.OnClickListener {
    private final BaseRVAdapter<?> adapter;
    private final int position;
    private final ViewHolder holder;

    ItemClickHandler(BaseRVAdapter<?> adapter, int position, ViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {
      if (adapter.itemClickListener != null) {
        // Passes null as the AdapterView parent and the position as both position and id, so
        // listeners must not use the parent argument.
        adapter.itemClickListener.onItemClick(null, holder.itemView, position, position);
      }
    }
  }
}
