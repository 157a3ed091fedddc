/*
 * Lists visa search results in a RecyclerView, handing row creation and binding to a visa helper
 * holder built once in the constructor. getItemViewType returns 0 for every position, so each row
 * is created and bound through the visa holder.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.search.bean.VisaListModel;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.ListVisaHolder;

import java.util.ArrayList;
import java.util.List;

public class ListVisaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ListVisaHolder visaHolder;
    private HolidaySearchTourHolder tourHolder;
    private List<VisaListModel.VisaSearchBean> visas = new ArrayList<>();

    public ListVisaAdapter(Context context) {
        visaHolder = new ListVisaHolder(context);
        tourHolder = new HolidaySearchTourHolder(context);
    }

    /**
     * Returns the live backing list; callers add visas to it and then notify the adapter for the
     * rows to appear.
     */
    public List<VisaListModel.VisaSearchBean> getVisas(){
        return visas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            return visaHolder.createViewHolder(parent);
        }else if(viewType == 1){
            return tourHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType= getItemViewType(position);
        if(viewType == 0) {
            visaHolder.bindViewHolder(holder, visas.get(position),position);
        }
    }

    /**
     * The row count follows the backing list directly, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return visas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
