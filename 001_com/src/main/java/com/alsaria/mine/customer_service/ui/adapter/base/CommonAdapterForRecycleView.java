/*
 * Base RecyclerView adapter that keeps a list of models, inflates one layout for every row and
 * leaves filling rows to a subclass's bindData. onBindViewHolder goes through bindItem, which tags
 * the row view with its position; onClick reads that tag back to report the position to an
 * OnItemClickListener. A footer position exists only when footerCount is above zero, which no code
 * here changes, so with a non-empty list the row count equals items.size().
 */
package com.alsaria.mine.customer_service.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.mine.customer_service.ui.listener.OnItemClickListener;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 基本适配器
 */
public abstract class CommonAdapterForRecycleView<T> extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * 数据列表
     */
    protected List<T> items;
    /**
     * item根布局资源id
     */
    protected int layoutResId;
    /**
     * Never changed from 0 in this class, so getItemCount adds no footer row.
     */
    private int footerCount = 0;
    private OnItemClickListener itemClickListener;

    public CommonAdapterForRecycleView(List<T> items, int layoutResId) {
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /**
     * Both branches inflate layoutResId; only non-footer rows get this adapter as click listener.
     * Marking holders non-recyclable keeps RecyclerView from putting them into its pool for reuse
     * at other positions.
     */
    public ViewHolderForRecyclerView createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == VIEW_TYPE_FOOTER) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(layoutResId, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(layoutResId, parent, false);
            itemView.setOnClickListener(this);
        }
        ViewHolderForRecyclerView holder = ViewHolderForRecyclerView.of(itemView);
        holder.setIsRecyclable(false);
        return holder;
    }

    /**
     * 默认的无法点击的尾部
     */
    public static final int VIEW_TYPE_FOOTER = 1;

    public abstract void bindData(ViewHolderForRecyclerView holder, T item);

    /**
     * 绑定列表条目
     *
     * @param holder
     * @param position
     */
    public void bindItem(ViewHolderForRecyclerView holder, int position) {
        // Positions past the end of the list, such as a footer row, are left unbound.
        if (position >= items.size()) {
            return;
        }
        //保存 item 位置
        holder.getItemView().setTag(position);

        bindData(holder, items.get(position));
    }



    @Override
    public int getItemCount() {
        // A null or empty list reports 0 rows, so no footer appears without data; for example 3
        // items with footerCount 0 give 3.
        return items == null || items.size() == 0 ? 0 : (items.size() + footerCount);
    }

    public void addItems(List<T> moreItems) {
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        // If newItems is the same list object as items, its contents are kept as they are.
        if (newItems != items) {
            items.clear();
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to items.size() is the slot just after the last item, the only place a
        // footer can sit; every other row gets the platform default type of 0.
        if (position == items.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return super.getItemViewType(position);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the position that bindItem stored at the row's last bind.
            Integer integer = (Integer) v.getTag();
            itemClickListener.onItemClick(v, integer);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolderForRecyclerView holder = ((ViewHolderForRecyclerView) viewHolder);
        bindItem(holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }
}
