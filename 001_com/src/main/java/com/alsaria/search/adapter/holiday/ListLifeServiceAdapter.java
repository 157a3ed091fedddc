/*
 * Shows life service entries in a recycler list where every row has the same layout. One holder
 * helper creates and binds each row from the entry at that position.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.search.bean.LifeServiceBean;
import com.alsaria.search.holdview.ListLifeServiceHolder;

import java.util.ArrayList;
import java.util.List;

public class ListLifeServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<LifeServiceBean> services = new ArrayList<>();
    private Context context;

    private ListLifeServiceHolder serviceHolder;

    public ListLifeServiceAdapter(Context context) {
        this.context = context;
        serviceHolder = new ListLifeServiceHolder(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row kind, so the view type plays no part.
        return serviceHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LifeServiceBean service = services.get(position);
        serviceHolder.bindLifeService(holder, service, position);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }


    /**
     * Hands out the adapter's own list; entries added to it become rows once the adapter is
     * notified.
     */
    public List<LifeServiceBean> getServices() {
        return services;
    }

}
