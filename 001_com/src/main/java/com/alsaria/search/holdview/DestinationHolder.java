/*
 * Builds and binds a RecyclerView row that shows the bean's recommendDeparture names as tappable
 * tags in a flow layout. Each tap passes the tag's name to the registered
 * DestinationClickListener.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.RouteSearchBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 目的地ViewHolder
 */
public class DestinationHolder {

    private Context context;
    private DestinationClickListener listener;

    /**
     * 点击Listener
     */
    public interface DestinationClickListener {

        /**
         * 选择了相应的地点
         *
         * @param destination 地点名称
         */
        void onDestinationSelected(String destination);
    }

    public DestinationHolder(Context cxt) {
        this.context = cxt;
    }

    /**
     * 获取ViewHolder
     */
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.destination_holder_item, parent, false);
        return new DestinationViewHolder(view);
    }

    /**
     * 绑定数据
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, RouteSearchBean bean) {
        DestinationViewHolder vh = (DestinationViewHolder) holder;
        // Recycled holders still hold the tags of their previous item, so they are removed before
        // the new ones are added.
        vh.tagLayout.removeAllViews();
        for (final String destination : bean.recommendDeparture) {
            addDestinationTag(vh.tagLayout, destination);
        }
    }

    private void addDestinationTag(FlowLayout tagLayout, final String destination) {
        TextView tagView = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.destination_holder_textview_fl, tagLayout, false);
        tagView.setText(destination);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at tap time, so setClickListener can be called after
                // binding; taps with no listener are still tracked.
                if (listener != null) {
                    listener.onDestinationSelected(destination);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tagLayout.addView(tagView);
    }

    public void setClickListener(DestinationClickListener listener) {
        this.listener = listener;
    }

    private class DestinationViewHolder extends RecyclerView.ViewHolder {
        private View root;
        private FlowLayout tagLayout;

        public DestinationViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            tagLayout = (FlowLayout) itemView.findViewById(R.id.fl_destination_holder);
        }
    }
}
