/*
 * Builds and binds the custom-tour entry row in search results. When the row is tapped, it opens
 * the given url in the web view screen with a fixed title, then reports the url, its sort position
 * and the product name to SearchSensorTracker.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.search.R;
import com.alsaria.search.util.SearchSensorTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制游推荐入口
 */
public class HolidaySearchTourHolder {

    private Context context;

    public HolidaySearchTourHolder(Context cxt) {
        this.context = cxt;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.holiday_search_tour_item, parent, false);

        return new TourViewHolder(view);
    }

    /**
     * The click handler captures url, productName and sort, so each rebind replaces the previous
     * handler with one for the new values.
     */
    public void bindTour(RecyclerView.ViewHolder holder, final String url, final String productName, final int sort) {
        TourViewHolder vh = (TourViewHolder) holder;
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", "定制游");
                SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);

                // The search click is reported after navigation starts, with sort sent as a
                // decimal string.
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                params.put("sort", String.valueOf(sort));
                params.put("productName", productName);
                SearchSensorTracker.reportSearchClick(context, params);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private class TourViewHolder extends RecyclerView.ViewHolder {

        private View root;

        public TourViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }

}
