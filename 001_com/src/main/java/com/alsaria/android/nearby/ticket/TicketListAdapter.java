/*
 * Adapts a list of RopTicketSearchBean to an AdapterView. It builds each row once through
 * TicketListHoldView and fills it again for each position it is reused for.
 */
package com.alsaria.android.nearby.ticket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The nearby tickets list: one TicketListHoldView row per RopTicketSearchBean, with the distance shown.
 */
public class TicketListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty so that getCount is 0 before any setList.
     */
    private ArrayList<RopTicketSearchBean> list = new ArrayList<>();

    public TicketListAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<RopTicketSearchBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not call notifyDataSetChanged.
     * The caller must call it for the view to redraw.
     */
    public void setList(ArrayList<RopTicketSearchBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows and getItem is never reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public RopTicketSearchBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketListHoldView holder;
        // A recycled row is reused only when its tag holds a TicketListHoldView. Any other row
        // gets a new holder and a freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof TicketListHoldView)) {
            holder = new TicketListHoldView();
            convertView = holder.initTickitView(context, true);
        } else {
            holder = (TicketListHoldView) convertView.getTag();
        }
        holder.fillTicket(getItem(position), true);
        return convertView;
    }
}
