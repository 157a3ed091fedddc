/*
 * Shows a trip's per-day route entries in a RecyclerView. One SpecialTravelDetailHolder, built
 * from the given Context, creates and binds every row, so all rows share one view type.
 */
package com.alsaria.special.travel.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.special.model.ProdLineRouteDetailVoList;

import java.util.ArrayList;
import java.util.List;

public class SpecialTravelDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the caller's entries, so later changes to the caller's list
     * are not shown here. A null list makes addAll throw.
     */
    private List<ProdLineRouteDetailVoList> items=new ArrayList<>();
    private SpecialTravelDetailHolder holder;
    public SpecialTravelDetailAdapter(Context mContext,List<ProdLineRouteDetailVoList> items){
        this.items.addAll(items);
        holder=new SpecialTravelDetailHolder(mContext);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the final row gets true, which lets the holder hide that row's bottom line.
        this.holder.bindViewHolder(holder,items.get(position),position==getItemCount()-1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
