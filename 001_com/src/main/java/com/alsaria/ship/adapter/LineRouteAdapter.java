/*
 * Supplies a list of line-route descriptions as rows for an adapter view, with each row built and
 * filled by a TripDetailItemView holder. The list passed to the constructor replaces the empty
 * default list and is read directly, so later changes to it show up on the next count or lookup.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.widget.TripDetailItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list given to the constructor is kept, not copied, and it must not be null, because getCount
 * calls size on it directly.
 */
public class LineRouteAdapter extends BaseAdapter {
    private List<RopShipProductResponse.LineRouteDescs> routeDescs = new ArrayList<>();
    private Context context;
    private int count;
    private int position;

    @Override
    public Object getItem(int position) {
        return getLineRouteDesc(position);
    }

    public LineRouteAdapter(List<RopShipProductResponse.LineRouteDescs> routeDescs, Context context) {
        this.routeDescs = routeDescs;
        this.context = context;
    }

    @Override
    public int getCount() {
        count = routeDescs.size();
        return routeDescs.size();
    }
    /**
     * Reads the entry at the given position with no bounds check, so an index outside zero to size
     * minus one throws from List.get.
     */
    public RopShipProductResponse.LineRouteDescs getLineRouteDesc(int position) {
        AppLogger.logInfo("getItem:" + position);
        this.position = position;
        return routeDescs.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripDetailItemView viewHolder;
        // A new row gets a fresh holder whose createView result becomes the row view; the holder
        // is stored as the tag so that a recycled row reuses it and only bindData runs again.
        if (convertView == null) {
            viewHolder = new TripDetailItemView(position);
            convertView = viewHolder.createView(context);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TripDetailItemView) convertView.getTag();
        }
        RopShipProductResponse.LineRouteDescs routeDesc = getLineRouteDesc(position);
        // A null entry in the list yields a null row view instead of a bound one.
        if (routeDesc == null) return null;
        viewHolder.bindData(context, routeDesc, position);

        return convertView;
    }
}
