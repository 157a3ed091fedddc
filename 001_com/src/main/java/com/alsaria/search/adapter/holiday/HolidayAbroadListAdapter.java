/*
 * Shows route search results, where each bean becomes either a product card or a tour row.
 * getItemViewType returns 0 when the bean's showTour string is empty and 1 otherwise.
 * onCreateViewHolder uses that type to pick the matching holder's factory, and onBindViewHolder
 * derives it again to pass either the whole bean or only its showTour. Both holders are built once
 * in the constructor and shared by all rows.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.search.holdview.HolidayAbroadHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RopRouteSearchResponse.RopRouteSearchBean> items = new ArrayList<>();
    private HolidayAbroadHolder abroadHolder;
    private HolidaySearchTourHolder tourHolder;

    public HolidayAbroadListAdapter(Context context, String userId) {
        this.abroadHolder = new HolidayAbroadHolder(context, userId, this);
        this.tourHolder = new HolidaySearchTourHolder(context);
    }

    /**
     * Returns the live backing list rather than a copy. Callers fill it directly, and RecyclerView
     * only sees the change after a notify call.
     */
    public List<RopRouteSearchResponse.RopRouteSearchBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = abroadHolder.createViewHolder(parent);
        } else if(viewType == 1){
            holder = tourHolder.createViewHolder(parent);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0) {
            abroadHolder.bindViewHolder(holder, items.get(position));
        } else if(type == 1) {
            tourHolder.bindViewHolder(holder, items.get(position).showTour);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return  StringUtils.isEmpty(items.get(position).showTour) ? 0 : 1;
    }
}
