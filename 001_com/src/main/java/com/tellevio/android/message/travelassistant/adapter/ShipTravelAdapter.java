/*
 * Shows a day-by-day itinerary in a RecyclerView, with one row per LineRouteDetailVo from the list
 * given to setItems. Every row shares one layout, so onCreateViewHolder always builds a
 * DailyDetailHolder and onBindViewHolder casts to it without checking viewType. Binding writes a
 * day title, appends one ShipItemView per description entry into the row's container, and then
 * writes a meal line.
 */
package com.tellevio.android.message.travelassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.ShipOneLineDetailResponse;
import com.tellevio.android.message.travelassistant.view.ShipItemView;

import java.util.ArrayList;
import java.util.List;

public class ShipTravelAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> items = new ArrayList<>();


    public ShipTravelAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only factory and it ignores viewType.
        bindDaily((DailyDetailHolder) holder, position);
    }

    public DailyDetailHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ship_travel_daily_detail, parent, false);
        return new DailyDetailHolder(view);
    }


    public void bindDaily(DailyDetailHolder holder, int position) {
        ShipOneLineDetailResponse.DataBean.LineRouteDetailVo item = items.get(position);
        if (item != null) {
            // A recycled holder still carries the ShipItemViews added for its previous day;
            // clearing first keeps them from piling up.
            holder.containerLayout.removeAllViews();
            {
                // For nDay 3 and title T this reads "第3天  T"; a null title prints as "null".
                holder.titleView.setText("第" + item.nDay + "天  " + item.title);
            }

            if (item.lineRouteDescs != null && item.lineRouteDescs.size() > 0) {
                for (int i = 0; i < item.lineRouteDescs.size(); i++) {
                    ShipOneLineDetailResponse.DataBean.LineRouteDetailVo.ClientLineRouteDescVo descVo = item.lineRouteDescs.get(i);
                    ShipItemView descView = new ShipItemView(context);
                    descView.bindData(descVo);
                    holder.containerLayout.addView(descView);
                }
            }

            {
                // Each meal field is concatenated as is, so a null description shows the text
                // "null" after its label.
                holder.mealView.setText("早餐:" + item.breakfastDesc + "  中餐:" + item.lunchDesc + "  晚餐:" + item.dinnerDesc);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * A null list is ignored and the old list is kept. A non-null list is stored by reference, not
     * copied, and nothing is notified, so the caller must refresh the RecyclerView.
     */
    public void setItems(List<ShipOneLineDetailResponse.DataBean.LineRouteDetailVo> items) {
        if (items != null) {
            this.items = items;
        }
    }

    static class DailyDetailHolder extends RecyclerView.ViewHolder {
        public LinearLayout containerLayout;
        public TextView titleView;
        public TextView mealView;


        public DailyDetailHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_travel_daily_container);
            titleView = (TextView) itemView.findViewById(R.id.tv_travel_title);
            mealView = (TextView) itemView.findViewById(R.id.tv_travel_meal);

        }
    }
}
