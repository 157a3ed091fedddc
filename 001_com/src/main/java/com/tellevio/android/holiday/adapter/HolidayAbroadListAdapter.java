/*
 * List adapter for route search results that picks one of two row views per bean. Callers fill the
 * list returned by getItems, since there is no setter. getView creates or reuses the row for the
 * bean's type and binds type 0 rows with the channel code and compact flag given earlier.
 */
package com.tellevio.android.holiday.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holiday.view.HolidayListAdapterItem;
import com.tellevio.android.holiday.view.SearchTourItem;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class HolidayAbroadListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned only here, so the reference handed out by getItems stays the adapter's list for its
     * whole lifetime.
     */
    private List<RopRouteSearchResponse.RopRouteSearchBean> items = new ArrayList<RopRouteSearchResponse.RopRouteSearchBean>();
    /**
     * Passed to every bind call; changing it through setCompact affects a row only when that row
     * is bound again.
     */
    private boolean compact;
    private String channelCode;

    @Override
    public Object getItem(int position) {
        return getBeanAt(position);
    }

    public HolidayAbroadListAdapter(Context context, String channelCode) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.context = context;
        this.channelCode = channelCode;
    }

    public void setCompact(boolean b) {
        compact = b;
    }

    public List<RopRouteSearchResponse.RopRouteSearchBean> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns null for a position at or past the end instead of throwing, e.g. with 3 beans
     * getBeanAt(3) is null; getItem goes through here.
     */
    public RopRouteSearchResponse.RopRouteSearchBean getBeanAt(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        RopRouteSearchResponse.RopRouteSearchBean bean = items.get(position);
        return bean != null && bean.showTour ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list keep separate recycled views, so a convertView given to getView
        // came from a row of the same type and the tag casts below match.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            //当showTour是false的时候
            HolidayListAdapterItem item;
            if(convertView == null){
                //如果其中的view为空 需要重新创建该view
                item = new HolidayListAdapterItem();
                convertView = item.createView(context);
            } else {
                // Reuses the helper stored as the view's tag, which relies on createView having
                // put it there.
                item = (HolidayListAdapterItem) convertView.getTag();
            }
            final RopRouteSearchResponse.RopRouteSearchBean tempItem = items.get(position); //这里的item是RopRouteSearchBean
            if(tempItem == null){
                convertView.setVisibility(View.GONE); //如果item自身为null,那么convertView需要被隐藏
            } else {
                // Visibility is set back to VISIBLE because a recycled view may have been hidden
                // earlier for a null bean.
                convertView.setVisibility(View.VISIBLE);
                item.bind(tempItem, channelCode, compact);
            }
        } else {
            //showTour 为true的时候
            SearchTourItem item;
            if (convertView == null) {
                item = new SearchTourItem();
                convertView = item.createView(context);
            } else {
                item = (SearchTourItem) convertView.getTag();
            }
        }

        return convertView;
    }
}
