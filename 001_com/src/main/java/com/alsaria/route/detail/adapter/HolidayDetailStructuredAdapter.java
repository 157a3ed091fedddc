/*
 * Lists route detail entries in a RecyclerView. Both view creation and binding are handed to a
 * single HolidayDetailStructuredHolder, built from the constructor's Context and shared by every
 * row. setItems copies the given entries into the adapter's own list and redraws all rows.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.detail.view.HolidayDetailStructuredHolder;

import java.util.ArrayList;
import java.util.List;

public class HolidayDetailStructuredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProdLineRouteDetailVoList> items = new ArrayList<>();
    private HolidayDetailStructuredHolder structuredHolder;

    public HolidayDetailStructuredAdapter(Context context) {
        structuredHolder = new HolidayDetailStructuredHolder(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return structuredHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        structuredHolder.bindData(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProdLineRouteDetailVoList> vos) {
        // Copies the caller's list instead of keeping it, so later changes to that list do not
        // reach the adapter until setItems is called again.
        items.clear();
        items.addAll(vos);
        notifyDataSetChanged();
    }
}
