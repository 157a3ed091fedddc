/*
 * Shows local-play search results in a list with two kinds of row, picked per item by whether its
 * showTour text is empty. Items without showTour are filled through a HolidayListLocalPlayItem
 * holder, which is kept on the row view's tag and reused when the list view recycles the row.
 * Items with showTour get a new SearchTourItem view on every call. The item list is shared by
 * reference through setItems and getItems, and the caller refreshes the view after changing it.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.resource.holiday.RopSearchShowVo;
import com.alsaria.search.bean.holiday.HolidayListLocalPlayItem;
import com.alsaria.search.bean.holiday.SearchTourItem;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 度假搜索list
 */
public class HolidayListLocalPlayAdapter extends BaseAdapter {
    private Context context;
    private List<RopSearchShowVo> items = new ArrayList<RopSearchShowVo>();

    public HolidayListLocalPlayAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy; setting null would make getCount throw.
     */
    public void setItems(List<RopSearchShowVo> items) {
        this.items = items;
    }

    public List<RopSearchShowVo> getItems() {
        return items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * For example, an item with showTour "" is type 0 and is filled by the item holder, while a
     * non-empty showTour makes it type 1, a tour row.
     */
    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isEmpty(items.get(position).showTour)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Two types let the list view keep separate recycle pools for item rows and tour rows.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            HolidayListLocalPlayItem itemView = null;
            if (convertView == null) {
                itemView = new HolidayListLocalPlayItem();
                convertView = itemView.initHolidayView(context);
            } else {
                // Recycled views for type 0 come only from earlier type 0 rows, so the tag holds a
                // HolidayListLocalPlayItem.
                itemView = (HolidayListLocalPlayItem) convertView.getTag();
            }
            // Each call rebinds the whole row, so no data from a recycled row's earlier item
            // should remain.
            itemView.fillItem(items.get(position));
        } else {
            // SearchTourItem offers no rebind, so a recycled row is rebuilt for this showTour.
            SearchTourItem search = new SearchTourItem();
            convertView = search.initHolidayView(context, items.get(position).showTour);
        }
        return convertView;
    }
}
