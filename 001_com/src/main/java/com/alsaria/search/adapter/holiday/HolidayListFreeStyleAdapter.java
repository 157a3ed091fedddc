/*
 * Shows free-style route search results with three row kinds: a free-style card (type 0), a tour
 * row (type 1) and a row of recommended destinations (type 2). getItemViewType chooses the kind
 * from each bean, and onCreateViewHolder maps the type to the matching holder's factory.
 * onBindViewHolder passes the bean, or only its showTour for tours. A destination click listener
 * can be forwarded to the shared destination holder.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.search.holdview.HolidayDestinationHolder;
import com.alsaria.search.holdview.HolidayFreeStyleHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HolidayListFreeStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RopRouteSearchResponse.RopRouteSearchBean> items = new ArrayList<>();
    private HolidayFreeStyleHolder freeStyleHolder;
    private HolidaySearchTourHolder tourHolder;
    private HolidayDestinationHolder destinationHolder;

    public HolidayListFreeStyleAdapter(Context context, String userId) {
        this.freeStyleHolder = new HolidayFreeStyleHolder(context, userId);
        this.tourHolder = new HolidaySearchTourHolder(context);
        this.destinationHolder = new HolidayDestinationHolder(context);
    }

    /**
     * Hands out the live list; the items added here are what getItemCount and getItemViewType
     * read.
     */
    public List<RopRouteSearchResponse.RopRouteSearchBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = freeStyleHolder.createViewHolder(parent);
        } else if(viewType == 1) {
            holder = tourHolder.createViewHolder(parent);
        } else if(viewType == 2) {
            holder = destinationHolder.createViewHolder(parent);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if(type == 0) {
            freeStyleHolder.bindViewHolder(holder, items.get(position));
        } else if(type == 1) {
            tourHolder.bindViewHolder(holder, items.get(position).showTour);
        } else if(type == 2) {
            destinationHolder.bindViewHolder(holder, items.get(position));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        RopRouteSearchResponse.RopRouteSearchBean bean = items.get(position);

        // A non-empty showTour wins over departures. A bean with showTour set and two
        // recommendDeparture entries gives 1; with showTour empty it gives 2; with showTour empty
        // and no departures it stays 0.
        int type = 0;
        if(StringUtils.isEmpty(bean.showTour)) {
            if(bean.recommendDeparture != null && bean.recommendDeparture.size() > 0) {
                // 目的地下钻
                type = 2;
            }
        } else {
            // tour
            type = 1;
        }

        return type;
    }

    /**
     * All destination rows share one holder, so this one listener serves every destination chip
     * that holder creates.
     */
    public void setDestinationClickListener(HolidayListFreeStyleAdapter.DestinationClickListener listener) {
        if(destinationHolder != null) {
            destinationHolder.setListener(listener);
        }
    }

    public interface DestinationClickListener {
        void onDestinationSelected(String destination);
    }
}
