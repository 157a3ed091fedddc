/*
 * Lists visa products from a VisaData list. getItemViewType returns 0 for every position, so each
 * row is created by the visa holder and bound with its VisaData. The tour holder built in the
 * constructor is only reached for view type 1.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsaria.resource.visa.VisaDetail;
import com.alsaria.search.holdview.HolidayListVisaHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：签证列表
 */

public class HolidayListVisaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VisaDetail.VisaData> items = new ArrayList<>();
    private HolidayListVisaHolder visaHolder;
    private HolidaySearchTourHolder tourHolder;

    public HolidayListVisaAdapter(Context context) {

        this.visaHolder = new HolidayListVisaHolder(context);
        this.tourHolder = new HolidaySearchTourHolder(context);
    }

    /**
     * Returns the backing list itself; callers add VisaData to it and then notify the adapter so
     * RecyclerView redraws.
     */
    public List<VisaDetail.VisaData> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = visaHolder.createViewHolder(parent);
        } else if(viewType == 1){
            holder = tourHolder.createViewHolder(parent);
        }

        // Any view type other than 0 or 1 returns null here.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0) {
            visaHolder.bindViewHolder(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
       return  0;
    }

}
