/*
 * Adapts a list of RopTicketSearchBean to list rows. Each row is built and filled by a
 * TicketHoldView kept as the row's tag and reused through convertView. The backing list is created
 * once and kept; setBeans replaces its contents rather than the list object, so a reference taken
 * from getBeans stays valid.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinorex.AntilazyLoad;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.ticket.holder.TicketHoldView;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;

public class TicketListAfterAdapter extends BaseAdapter {

    private Context context;
    private int screenWidth;
    private boolean selectable;

    private ArrayList<RopTicketSearchBean> beans = new TicketListAfterBeanList(this);

    public TicketListAfterAdapter(Context context) {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;
    }

    /**
     * The selectable flag is passed to every bindData call and so applies to all rows alike.
     */
    public TicketListAfterAdapter(Context context, boolean selectable) {
        this(context);

        this.selectable = selectable;
        screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels;

    }

    public ArrayList<RopTicketSearchBean> getBeans() {
        return beans;
    }

    /**
     * Copies into the existing list; a null argument leaves it empty. Example: setBeans(null)
     * makes getCount() return 0.
     */
    public void setBeans(ArrayList<RopTicketSearchBean> beans) {
        this.beans.clear();
        if (beans != null) {
            this.beans.addAll(beans);
        }
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public RopTicketSearchBean getBean(int position) {
        return (RopTicketSearchBean) beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TicketHoldView holdView;
        // A recycled view is reused only when its tag is a TicketHoldView; any other view, or
        // none, gets a fresh holder and view.
        if (convertView == null || !(convertView.getTag() instanceof TicketHoldView)) {
            holdView = new TicketHoldView();
            convertView = holdView.createView(context, true);
        } else {
            holdView = (TicketHoldView) convertView.getTag();
        }

        RopTicketSearchBean t = beans.get(position);
        // A null entry in the list yields a null row view rather than a bound one.
        if (t == null) {
            convertView = null;
        } else {
            holdView.bindData(t, selectable);
        }
        return convertView;
    }

}
