/*
 * Renders price detail rows in a RecyclerView, choosing one of twelve row layouts from each item's
 * type and filling a left label and a right value. The item list is held by reference and may be
 * null. setItems only swaps the list, so the owner must trigger a refresh afterwards. Each item's
 * type goes from getItemViewType into createHolder, and onBindViewHolder fills the holder through
 * bindHolder.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.route.R;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * May be null, in which case the adapter reports no rows.
     */
    private List<PriceDetailItem> items;

    public DetailAdapter(Context context, List<PriceDetailItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Does not notify observers. ComputePriceDetailLayout calls notifyDataSetChanged after it.
     */
    public void setItems(List<PriceDetailItem> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Maps types 1 to 12 to layouts a through l in order. Any other value, such as 0, 13 or a
     * negative type, gets the same layout as type 2.
     */
    @NonNull
    public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleHolder holder;
        switch (viewType) {
            case 1: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_a, parent);
                break;
            }
            case 2: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_b, parent);
                break;
            }
            case 3: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_c, parent);
                break;
            }
            case 4: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_d, parent);
                break;
            }
            case 5: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_e, parent);
                break;
            }
            case 6: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_f, parent);
                break;
            }
            case 7: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_g, parent);
                break;
            }
            case 8: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_h, parent);
                break;
            }
            case 9: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_i, parent);
                break;
            }
            case 10: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_j, parent);
                break;
            }
            case 11: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_k, parent);
                break;
            }
            case 12: {
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_l, parent);
                break;
            }
            default:
                holder = new SimpleHolder(context, R.layout.ns_price_detail_item_b, parent);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns SimpleHolder instances.
        bindHolder((SimpleHolder) holder, position);
    }

    /**
     * Not every layout has tv_left or tv_right, so both lookups are null-checked. An empty or null
     * label or value clears the text.
     */
    public void bindHolder(@NonNull SimpleHolder holder, int position) {
        PriceDetailItem item = items.get(position);
        TextView viewById = holder.itemView.findViewById(R.id.tv_left);
        TextView tvRight = holder.itemView.findViewById(R.id.tv_right);
        if (viewById != null) {
            viewById.setText(TextUtils.isEmpty(item.label) ? "" : item.label);
        }
        if (tvRight != null) {
            tvRight.setText(TextUtils.isEmpty(item.value) ? "" : item.value);
        }
        // Applied after the plain value, so any non-null highlighted value replaces it on the
        // right-hand view, even an empty one.
        if (tvRight != null && item.highlightValue != null) {
            tvRight.setText(item.highlightValue);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type goes straight to createHolder, so an unmapped type still gets the
        // fallback layout.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero, so RecyclerView never asks for a type or a binding against it.
        return items == null ? 0 : items.size();
    }
}
