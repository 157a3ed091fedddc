/*
 * Feeds a RecyclerView of ticket search results, choosing one of three row layouts for each
 * ticket. View creation and binding go to a helper holder built once per layout in the
 * constructor. getItemViewType decides the layout, and onCreateViewHolder and onBindViewHolder
 * both branch on that same number, so all three methods must use the same type codes: 0 for a
 * plain ticket, 1 for a tour row and 99 for a brand-ticket row.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.holdview.HengDianHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.TicketListHolder;

import java.util.ArrayList;
import java.util.Collection;

public class ListTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private TicketListHolder ticketItemHolder;
    private HolidaySearchTourHolder tourHolder;
    private HengDianHolder hengDianHolder;
    private ArrayList<TicketSearchBean> tickets = new ArrayList<TicketSearchBean>() {
        @Override
        public boolean addAll(Collection<? extends TicketSearchBean> collection) {
            return super.addAll(collection);
        }
    };

    public ListTicketAdapter(Context context,boolean useTicketMode) {
        ticketItemHolder = new TicketListHolder(context,useTicketMode);
        tourHolder = new HolidaySearchTourHolder(context);
        hengDianHolder = new HengDianHolder(context);
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows.
     */
    public ArrayList<TicketSearchBean> getTickets() {
        return tickets;
    }

    /**
     * Copies the caller's items into the adapter's own list instead of keeping the caller's list;
     * null just empties it. No refresh is sent here, so the caller must notify the adapter.
     */
    public void setTickets(ArrayList<TicketSearchBean> tickets) {
        this.tickets.clear();
        if(tickets!=null) {
            this.tickets.addAll(tickets);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return ticketItemHolder.createViewHolder(parent);
        } else if (viewType == 1) {
            return tourHolder.createViewHolder(parent);
        }else if(viewType == 99){
            return hengDianHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == 0) {
            ticketItemHolder.bindViewHolder(holder, tickets.get(position),position);
        }else if(viewType== 1){
            tourHolder.bindTour(holder,tickets.get(position).showTour,tickets.get(position).productName,position);
        }else if(viewType == 99){
            hengDianHolder.bindTicket(holder,tickets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * brandTicketName is checked first, so a ticket that has both it and showTour shows as type
     * 99, not as a tour row.
     */
    @Override
    public int getItemViewType(int position) {
        if(!StringUtils.isEmpty(tickets.get(position).brandTicketName)){
            return 99;
        }
        if(!StringUtils.isEmpty(tickets.get(position).showTour)){
            return 1;
        }
        return 0;
    }
}
