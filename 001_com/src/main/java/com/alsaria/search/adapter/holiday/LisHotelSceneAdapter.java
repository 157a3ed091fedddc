/*
 * Drives a recycler list of route search results and splices a quick-filter row in at adapter
 * position 10 once there are enough filter options and routes. Each route picks one of four
 * holders by its fields. getItemCount, getItemViewType and onBindViewHolder all run the same
 * splice check, which keeps adapter positions and route indexes in step. Routes are filled through
 * the list returned by getRoutes, and the conditions are set only once.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.holdview.HengDianHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.HotelSceneAdapter;
import com.alsaria.search.holdview.QuickFilterHolder;
import com.alsaria.search.view.RouteListFilterTabView;

import java.util.ArrayList;
import java.util.List;

public class LisHotelSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HotelSceneAdapter sceneHolder;

    private HolidaySearchTourHolder tourHolder;

    private QuickFilterHolder quickFilterHolder;

    private HengDianHolder hengDianHolder;

    private List<RouteSearchBean> routes = new ArrayList<>();
    private List<RopGroupbuyQueryConditions> conditions;

    public LisHotelSceneAdapter(Context context, String type) {
        sceneHolder = new HotelSceneAdapter(context, type);
        tourHolder = new HolidaySearchTourHolder(context);
        quickFilterHolder = new QuickFilterHolder(context);
        hengDianHolder = new HengDianHolder(context);
    }

    public List<RouteSearchBean> getRoutes() {
        return routes;
    }

    /**
     * Keeps the first list it receives; once conditions hold a list, later calls leave it
     * unchanged.
     */
    public void setConditions(List<RopGroupbuyQueryConditions> conditions) {
        if(this.conditions == null){
            this.conditions = conditions;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return sceneHolder.createViewHolder(parent);
        } else if (viewType == 1) {
            return tourHolder.createViewHolder(parent);
        } else if (viewType == 99){
            return hengDianHolder.createViewHolder(parent);
        }else if (viewType == 100) {
            return quickFilterHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int position = getItemViewType(i);
        // After the filter row, adapter positions run one ahead of route indexes, so position 11
        // binds route 10; position 10 is the filter row itself and does not use the shifted index.
        if(hasEnoughConditions() && i > 9){
            i = i - 1;
        }
        if (position == 0) {
            sceneHolder.bindRouteBean(holder, routes.get(i), i);
        } else if (position == 1) {
            tourHolder.bindTour(holder, routes.get(i).showTour, routes.get(i).getProductName(), i);
        } else if (position == 99) {
            hengDianHolder.bindRoute(holder, routes.get(i));
        }else if (position == 100) {
            quickFilterHolder.bindViewHolder(holder,conditions);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the quick filter when it is shown.
        int rtn = routes.size();
        if(hasEnoughConditions()){
            rtn++;
        }
        return rtn;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 routes and the filter shown, the count is 11 and position 10, the last row, is
        // the filter.
        if(position == 10 && hasEnoughConditions()){
            return 100;
        }
        if(hasEnoughConditions() && position > 9){
            position = position - 1;
        }
        // A brand ticket name takes precedence over a tour label when both are set.
        if (!StringUtils.isEmpty(routes.get(position).brandTicketName)) {
            return 99;
        } else if (!StringUtils.isEmpty(routes.get(position).showTour)) {
            return 1;
        }
        return 0;
    }

    //是否满足显示快速筛选的条件
    private boolean hasEnoughConditions(){
        // Needs at least one condition group, at least 10 routes and at least 3 products summed
        // over all groups: groups of 1 and 2 products pass, but a single group of 2 does not.
        if(conditions != null && conditions.size() >= 1 && routes != null && routes.size() >= 10){
            int size = 0;
            for (int j = 0; j < conditions.size(); j++) {
                List<RopGroupbuyQueryConditionsProd> list = conditions.get(j).getConditionsList();
                if(list != null && list.size() > 0){
                    size += list.size();
                }
            }
            return size >= 3;
        }
        return false;
    }

    public void setFilterTabView(RouteListFilterTabView filterTabView){
        this.filterTabView = filterTabView;
        if(quickFilterHolder != null){
            quickFilterHolder.setFilterTabView(filterTabView);
        }
    }

    private RouteListFilterTabView filterTabView;
}
