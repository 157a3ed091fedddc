/*
 * Feeds a ListView with route search results. It creates or reuses one HolidayListHoldView per row
 * and paints selected routes grey instead of white.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.R;
import com.tellevio.android.model.RopRouteSearchBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayListAdapter extends BaseAdapter {

    private List<RopRouteSearchBean> routes = new ArrayList<RopRouteSearchBean>();
    private Context context;

    public HolidayListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public HolidayListAdapter(List<RopRouteSearchBean> mList, Context context) {
        routes.clear();
        routes.addAll(mList);
        this.context = context;
    }

    public List<RopRouteSearchBean> getRoutes() {
        return routes;
    }

    /**
     * Unlike the list constructor, this keeps the caller's list itself, so its changes show after
     * the adapter is notified.
     */
    public void setRoutes(List<RopRouteSearchBean> routes) {
        this.routes = routes;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return getRoute(position);
    }

    public RopRouteSearchBean getRoute(int position) {
        // Returns null instead of throwing when the position is at or past the end.
        return position >= routes.size() ? null:routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolidayListHoldView hd = null;
        // A recycled row carries its holder in its tag, set by createView, so the child lookups
        // happen only once per row view.
        if (convertView == null) {
            hd = new HolidayListHoldView();
            convertView = hd.createView(context);
        } else {
            hd = (HolidayListHoldView) convertView.getTag();
        }

        RopRouteSearchBean route = routes.get(position);
        // A null element produces an invisible row that still holds its slot. Visibility is
        // restored below because a recycled row may have been hidden earlier.
        if (null == route) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);

        hd.bind(route);
        // The overload that takes a theme argument exists from API 23; older releases use the
        // single-argument form.
        convertView.setBackgroundColor(route.isSelected() ?
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? context.getResources().getColor(R.color.color_dddddd,null) : context.getResources().getColor(R.color.color_dddddd) :
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? context.getResources().getColor(R.color.color_ffffff,null) : context.getResources().getColor(R.color.color_ffffff));
        return convertView;
    }
}
