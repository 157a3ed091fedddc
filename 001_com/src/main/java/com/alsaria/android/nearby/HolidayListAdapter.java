/*
 * Adapts a list of route search beans to rows built and filled by HolidayListHolder, recycling
 * rows through the view tag. Rows for beans marked selected get a different background colour
 * resource, and a null entry leaves its row hidden.
 */
package com.alsaria.android.nearby;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.nearby.beans.RopRouteSearchBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 until items are given.
     */
    private List<RopRouteSearchBean> items = new ArrayList<RopRouteSearchBean>();

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    public HolidayListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list into the adapter's own list, and a null argument throws from addAll.
     */
    public HolidayListAdapter(List<RopRouteSearchBean> items, Context context) {
        this.items.clear();
        this.items.addAll(items);
        this.context = context;
    }


    public List<RopRouteSearchBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself rather than copying it, so later edits to that list show up
     * once the adapter is notified.
     */
    public void setItems(List<RopRouteSearchBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public RopRouteSearchBean getItemAt(int position) {
        // Positions past the end return null instead of throwing.
        if (position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }


    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id follows the row slot, not the bean.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = null;
        HolidayListHolder holder = null;
        if (convertView == null) {
            holder = new HolidayListHolder();
            v = holder.createView(context);
        } else {
            v = convertView;
            // The cast relies on the holder having been stored as the row's tag when the row was
            // first created.
            holder = (HolidayListHolder) v.getTag();
        }

        RopRouteSearchBean poi = items.get(position);
        // A null bean keeps its slot but hides the row; VISIBLE is set again below because
        // recycled rows may have been hidden.
        if (poi == null) {
            v.setVisibility(View.INVISIBLE);
            return v;
        }
        v.setVisibility(View.VISIBLE);
        holder.bind(poi);

        if (poi.isSelected()) {
            // The overload of getColor that takes a theme exists from API 23 (M), so older devices
            // use the one-argument form.
            v.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    context.getResources().getColor(R.color.color_dddddd, null) : context.getResources().getColor(R.color.color_dddddd));

        } else {
            v.setBackgroundColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    context.getResources().getColor(R.color.color_ffffff, null) : context.getResources().getColor(R.color.color_ffffff));
        }

        return v;
    }
}
