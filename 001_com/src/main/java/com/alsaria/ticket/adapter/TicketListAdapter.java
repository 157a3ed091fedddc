/*
 * Lists ticket search results, delegating view creation and binding to TicketListItemView. Callers
 * fill the list returned by getBeans and must then refresh the adapter themselves.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.ticket.holdView.TicketListItemView;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RopTicketSearchBean> beans;
    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public TicketListAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<RopTicketSearchBean>();
    }

    public ArrayList<RopTicketSearchBean> getBeans() {
        return beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public RopTicketSearchBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketListItemView tag;
        // convertView is reused only when its tag is a TicketListItemView; otherwise a new item
        // view is created.
        if (convertView == null || !(convertView.getTag() instanceof TicketListItemView)) {
            tag = new TicketListItemView();
            convertView = tag.createView(context, true);
        } else {
            tag = (TicketListItemView) convertView.getTag();
        }
        RopTicketSearchBean bean = beans.get(position);
        // A null entry keeps its slot but is hidden. Visibility is restored below because the same
        // view may be reused for a real bean.
        if (bean == null) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);
        tag.bindTicket(bean, true);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
