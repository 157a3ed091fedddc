/*
 * Shows recommended routes in a recycler list; each route is mapped to one of five row kinds by
 * its fields and bound by the matching holder helper. getItemViewType sets the type,
 * onCreateViewHolder builds the holder for it, and onBindViewHolder binds the route at the same
 * index. Routes are filled through the list returned by getRoutes, and the destination click
 * listener is passed on to the destination holder.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.holdview.DestinationHolder;
import com.alsaria.search.holdview.HengDianHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.RecommendRouteAdapter;
import com.alsaria.search.holdview.TicketListHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表-推荐
 */

public class ListRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecommendRouteAdapter recommendHolder;

    private HolidaySearchTourHolder tourHolder;

    private DestinationHolder destinationHolder;

    private TicketListHolder ticketHolder;

    private HengDianHolder hengDianHolder;

    private List<RouteSearchBean> routes = new ArrayList<>();

    public ListRecommendAdapter(Context context, String channel) {
        recommendHolder = new RecommendRouteAdapter(context, channel);
        tourHolder = new HolidaySearchTourHolder(context);
        destinationHolder = new DestinationHolder(context);
        ticketHolder = new TicketListHolder(context, true);
        hengDianHolder = new HengDianHolder(context);
    }


    public List<RouteSearchBean> getRoutes() {
        return routes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return recommendHolder.createViewHolder(parent);
        } else if (viewType == 1) {
            return tourHolder.createViewHolder(parent);
        } else if (viewType == 2) {
            return destinationHolder.createViewHolder(parent);
        } else if (viewType == 3) {
            return ticketHolder.createViewHolder(parent,true);
        } else if (viewType == 99){
            return hengDianHolder.createViewHolder(parent);
        }
        // Any type other than these five yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int position = getItemViewType(i);
        if (position == 0) {
            recommendHolder.bindViewHolder(holder, routes.get(i), i);
        } else if (position == 1) {
            tourHolder.bindTour(holder, routes.get(i).showTour, routes.get(i).getProductName(), i);
        } else if (position == 2) {
            destinationHolder.bindViewHolder(holder, routes.get(i));
        } else if (position == 3){
            // Ticket rows bind the nested ticket bean rather than the route itself.
            ticketHolder.bindViewHolder(holder, routes.get(i).ticketSearchBean,i);
        }else if (position == 99){
            hengDianHolder.bindRoute(holder, routes.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order and the first match wins: a route with a tour label is a
        // tour row even if it also has departures or a ticket, and a brand ticket name counts only
        // when no ticket bean is set.
        RouteSearchBean route = routes.get(position);
        if (!StringUtils.isEmpty(route.showTour)) {
            return 1;
        } else if (route.recommendDeparture != null && route.recommendDeparture.size() > 0) {
            return 2;
        } else if (route.ticketSearchBean != null) {
            return 3;
        }else if (!StringUtils.isEmpty(route.brandTicketName)) {
            return 99;
        }
        // Routes that match none of the checks use the default recommend row.
        return 0;
    }

    /**
     * Only reaches the destination holder, so it affects type 2 rows alone.
     */
    public void setDestinationListener(DestinationHolder.DestinationClickListener listener) {
        if (destinationHolder != null) {
            destinationHolder.setClickListener(listener);
        }
    }
}
