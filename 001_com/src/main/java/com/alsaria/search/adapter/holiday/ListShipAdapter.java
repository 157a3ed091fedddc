/*
 * Shows ship search results in a RecyclerView, drawing each row either as a ship card or as a tour
 * row, chosen per item. getItemViewType picks the type from the item. onCreateViewHolder asks the
 * matching helper for a view, and onBindViewHolder fills it from the same list position. Both
 * helpers are built once in the constructor and shared by every row.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.bean.SearchShipData;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.ListShipHolder;

import java.util.ArrayList;
import java.util.List;

public class ListShipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ListShipHolder shipHolder;
    private HolidaySearchTourHolder tourHolder;
    private List<SearchShipData.ShipSearchBean> shipList = new ArrayList<>();

    public ListShipAdapter(Context context) {
        shipHolder = new ListShipHolder(context);
        tourHolder = new HolidaySearchTourHolder(context);
    }

    /**
     * Returns the live backing list, so callers fill it directly and must notify the adapter
     * themselves after changing it.
     */
    public List<SearchShipData.ShipSearchBean> getShips(){
        return shipList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            return shipHolder.createViewHolder(parent);
        }else if(viewType== 1){
            return tourHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType= getItemViewType(position);
        if(viewType == 0) {
            shipHolder.bindViewHolder(holder, shipList.get(position),position);
        }else if(viewType == 1){
            tourHolder.bindTour(holder,shipList.get(position).showTour,shipList.get(position).productName,position);
        }
    }

    @Override
    public int getItemCount() {
        return shipList.size();
    }

    /**
     * A non-empty showTour makes the row a tour row (type 1); otherwise it is a ship row (type 0).
     */
    @Override
    public int getItemViewType(int position) {
        if(!StringUtils.isEmpty(shipList.get(position).showTour)){
            return 1;
        }
        return 0;
    }
}
