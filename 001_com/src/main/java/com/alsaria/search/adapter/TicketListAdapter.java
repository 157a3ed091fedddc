/*
 * Backs a ListView of ticket search results, with a TicketItemView building and filling each row.
 * The adapter keeps its own list, which setTickets refills.
 */
package com.alsaria.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.search.holder.TicketItemView;

import java.util.ArrayList;

/**
 * 搜索列表的适配器
 *
 */

public class TicketListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RopTicketSearchBean> tickets;

    public TicketListAdapter(Context context) {
        this.context = context;
        tickets = new ArrayList<>();
    }

    /**
     * This returns the adapter's own live list, not a copy.
     */
    public ArrayList<RopTicketSearchBean> getTickets() {
        return tickets;
    }

    /**
     * The old items are always cleared first, so passing null leaves the adapter empty.
     */
    public void setTickets(ArrayList<RopTicketSearchBean> newTickets) {
        tickets.clear();

        if(newTickets != null) {
            tickets.addAll(newTickets);
        }

    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return getTicket(position);
    }

    public RopTicketSearchBean getTicket(int position) {
        return tickets.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TicketItemView itemViewHolder = null;

        // A recycled view is reused only when its tag is a TicketItemView; otherwise a new row
        // view is built.
        if (convertView == null || !(convertView.getTag() instanceof TicketItemView)) {
            itemViewHolder = new TicketItemView();
            view = itemViewHolder.createView(context,true);
        } else {
            itemViewHolder = (TicketItemView) convertView.getTag();
            view = convertView;
        }

        RopTicketSearchBean ticket = tickets.get(position);

        // A null ticket gets a newly built, unbound view in place of the recycled one, so no stale
        // data from an earlier row is shown.
        if (ticket == null) {
            view = new TicketItemView().createView(context, true);
        } else {
            itemViewHolder.bindData(ticket,true);
        }

        return view;
    }

}
