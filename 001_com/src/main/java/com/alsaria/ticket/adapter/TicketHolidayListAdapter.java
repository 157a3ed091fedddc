/*
 * List adapter that shows route search results, one row per bean. Each row is drawn by a
 * HolidayItemHolder and tinted by the bean's selected flag. The caller supplies the data through
 * setBeans, and getCount, getBean and getView all read that same list. A row's id is simply its
 * position.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.ticket.R;
import com.alsaria.ticket.holder.HolidayItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路搜索适配器
 */
public class TicketHolidayListAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 数据源
     */
    private List<RopRouteSearchResponse.RopRouteSearchBean> beans = new ArrayList<RopRouteSearchResponse.RopRouteSearchBean>();

    /**
     * 初始
     * 
     * @param context
     *            上下文对象
     */
    public TicketHolidayListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 数据源
     * 
     * @param beans
     *            数据源
     */
    public void setBeans(List<RopRouteSearchResponse.RopRouteSearchBean> beans) {
        // Swaps in the caller's list by reference without notifying observers, so the list view
        // redraws only after notifyDataSetChanged is called.
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public RopRouteSearchResponse.RopRouteSearchBean getBean(int position) {
        // Returns null instead of throwing for positions past the end: with 3 beans, getBean(3) is
        // null while getBean(2) is the last bean.
        return position >= beans.size() ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewItem = convertView;
        HolidayItemHolder holder = null;
        // A fresh row gets a new holder, while a recycled row reuses the holder read from its tag.
        if (viewItem == null) {
            holder = new HolidayItemHolder();
            viewItem = holder.createView(context);
        } else {
            holder = (HolidayItemHolder) viewItem.getTag();
        }
        RopRouteSearchResponse.RopRouteSearchBean data = beans.get(position);
        if (data == null) {
            return null;
        }
        holder.bind(data);
        // Selected rows get color_dddddd and others get color_ffffff. On API 23 and later the
        // getColor overload that takes a theme is used, with no theme.
        viewItem.setBackgroundColor(data.isSelected() ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.color_dddddd, null): context.getResources().getColor(R.color.color_dddddd)) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.color_ffffff, null): context.getResources().getColor(R.color.color_ffffff)));
        return viewItem;
    }
}
