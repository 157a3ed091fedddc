/*
 * Binds one super-tour row in a search result list. createViewHolder inflates the row, and
 * bindViewHolder sets the title, tints the row grey when its district id is already recorded in
 * ViewedProducts, and wires the reserve text's tap. A tap records the district as viewed, opens
 * the free-tour screen through the schema router with the district name and id, and reports a
 * search click built from the bean and its list position. Because both the bind and the tap use
 * the same ViewedProducts record, the grey tint remains after the row is rebound.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.search.R;
import com.alsaria.search.bean.RouteSearchBean;
import com.alsaria.search.util.SearchSensorTracker;
import com.alsaria.search.util.ViewedProducts;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class SuperTourHolder {

    private Context context;

    public SuperTourHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.super_tour_item, parent, false);
        return new SuperTourViewHolder(view);
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, final RouteSearchBean bean, final int position) {
        final SuperTourViewHolder holder = (SuperTourViewHolder) viewHolder;
        holder.title.setText(bean.title);
        // Both branches set the background because a recycled holder may still carry the grey tint
        // from another bean.
        if (ViewedProducts.isViewed(bean.fromDistrictId)) {
            holder.root.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            holder.root.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.reserveText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tints the row at once rather than waiting for the next bind.
                holder.root.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ViewedProducts.markViewed(bean.fromDistrictId);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("fromDistrictName", bean.fromDistrictName);
                bundle.putString("fromDistrictId", bean.fromDistrictId);
                // The district extras are nested in a Bundle stored under the key "bundle", not
                // placed directly on the intent.
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(context, "route/HolidaySuperFreeActivity", intent);
                // The district id is reported as the product id.
                Map map = new HashMap<>(5);
                map.put("productId", bean.fromDistrictId);
                // Uses the position passed in when the row was bound, turned into a string:
                // position 3 is sent as "3".
                map.put("sort", "" + position);
                map.put("productName", bean.getProductName());
                map.put("product_first_category", bean.catagoryName);
                map.put("recommendLabel", bean.recommendLabel);
                SearchSensorTracker.reportSearchClick(context, map);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Caches the row's views once, so each bind looks none of them up again.
     */
    private class SuperTourViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView image;
        private View root;
        private TextView reserveText;

        public SuperTourViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            image = itemView.findViewById(R.id.superImage);
            title = itemView.findViewById(R.id.tvSuperTitle);
            reserveText = itemView.findViewById(R.id.tvSuperReserve);
        }

    }
}
