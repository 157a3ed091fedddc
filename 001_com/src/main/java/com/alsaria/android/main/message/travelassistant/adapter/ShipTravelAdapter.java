/*
 * Shows a ship itinerary with one row per day. Each row gets a title made from the day number and
 * title, a container filled with one ShipItemView per route description, and a line listing the
 * three meals. Data arrives through setLineRouteDetails. The RecyclerView callbacks pass straight
 * to createDetailViewHolder and bindDetailViewHolder, so there is a single row type.
 */
package com.alsaria.android.main.message.travelassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.ShipOneLineDetailResponse;
import com.alsaria.android.main.message.travelassistant.view.ShipItemView;

import java.util.ArrayList;
import java.util.List;

public class ShipTravelAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 until data is set. After setLineRouteDetails the
     * adapter holds the caller's list object itself.
     */
    private List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> lineRouteDetails = new ArrayList<>();

    public ShipTravelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public ShipDetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_ship_travel_daily_detail, parent, false);
        ShipDetailViewHolder holder = new ShipDetailViewHolder(view);

        return holder;
    }

    /**
     * A null entry at this position returns before any view is touched.
     */
    public void bindDetailViewHolder(ShipDetailViewHolder holder, int position){
        ShipOneLineDetailResponse.DataBean.LineRouteDetailVo lineRouteDetailVo = lineRouteDetails.get(position);
        if (lineRouteDetailVo == null){
            return;
        }
        // Holders are recycled, so the container must be emptied first. Without this, a reused row
        // would show the new day's items after the previous day's.
        holder.dailyContainer.removeAllViews();
        // For example, nDay 3 with title "T" shows "第3天  T", with two spaces before the title.
        holder.titleView.setText("第" + lineRouteDetailVo.nDay + "天  " + lineRouteDetailVo.title);
        if (lineRouteDetailVo.lineRouteDescs != null && lineRouteDetailVo.lineRouteDescs.size() > 0){
            for (int i = 0; i < lineRouteDetailVo.lineRouteDescs.size(); i++) {
                ShipOneLineDetailResponse.DataBean.LineRouteDetailVo.ClientLineRouteDescVo clientLineRouteDescVo = lineRouteDetailVo.lineRouteDescs.get(i);
                ShipItemView view = new ShipItemView(context);
                view.setData(clientLineRouteDescVo);
                holder.dailyContainer.addView(view);
            }
        }

        holder.mealView.setText("早餐:" + lineRouteDetailVo.breakfastDesc + "  中餐:" + lineRouteDetailVo.lunchDesc + "  晚餐:" + lineRouteDetailVo.dinnerDesc);
    }

    @Override
    public int getItemCount() {
        return lineRouteDetails.size();
    }

    /**
     * A null argument is ignored and the current list is kept.
     */
    public void setLineRouteDetails(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> lineRouteDetails) {
        if (lineRouteDetails != null) {
            this.lineRouteDetails = lineRouteDetails;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ShipDetailViewHolder.
        bindDetailViewHolder((ShipDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }


    /**
     * Caches the day container and the title and meal text views from
     * item_ship_travel_daily_detail.
     */
    static class ShipDetailViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout dailyContainer;
        public TextView titleView, mealView;
        public ShipDetailViewHolder(View itemView) {
            super(itemView);

            dailyContainer = itemView.findViewById(R.id.ll_travel_daily_container);
            titleView = itemView.findViewById(R.id.tv_travel_title);
            mealView = itemView.findViewById(R.id.tv_travel_meal);

        }
    }


}
