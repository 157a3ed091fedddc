/*
 * Shows exactly one row. getItemCount is fixed at one and getItemViewType returns 0 for every
 * position, so that row is always created and bound by one shared HolidaySuperFreeItemHolder, with
 * null passed as its data.
 */
package com.alsaria.route.superfreedom.channel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class HolidaySuperFreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HolidaySuperFreeItemHolder itemHolder;

    public HolidaySuperFreeAdapter(Context context) {
        itemHolder = new HolidaySuperFreeItemHolder(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = itemHolder.createViewHolder(parent);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 0) {
            itemHolder.bindViewHolder(holder, null);
        }
    }

    @Override
    public int getItemCount() {
        // The count does not depend on any data, since the adapter holds no item list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
