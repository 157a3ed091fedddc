/*
 * Builds a row of tappable destination chips: each string in a bean's recommendDeparture list
 * becomes a TextView added to the row's FlowLayout. The adapter calls createViewHolder, then
 * bindViewHolder on each use or reuse. It may also call setListener to store a listener of the
 * type its interface defines.
 */
package com.alsaria.search.holdview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.HolidayListFreeStyleAdapter;

public class HolidayDestinationHolder {
    private Context context;

    HolidayListFreeStyleAdapter.DestinationClickListener listener;

    public HolidayDestinationHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_destination_holder_item, parent, false);
        DestinationViewHolder holder = new DestinationViewHolder(view);
        return holder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, RopRouteSearchResponse.RopRouteSearchBean vo) {
        DestinationViewHolder viewHolder = (DestinationViewHolder) holder;

        // Recycled rows still hold the previous bean's chips, so they are cleared before
        // refilling; without this, chips would pile up.
        viewHolder.destinationLayout.removeAllViews();
        // recommendDeparture must be non-null here; the free-style adapter only sends beans whose
        // list is non-empty.
        for(String s : vo.recommendDeparture) {
            addDestinationView(viewHolder.destinationLayout, s);
        }
    }

    private void addDestinationView(FlowLayout parent, String s) {
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.destination_holder_textview_fl, parent, false);
        textView.setText(s);
        // Each chip gets its own click listener, built with this holder and the chip's text.
        textView.setOnClickListener(new DestinationTextClickListener(this, s));

        parent.addView(textView);
    }

    public void setListener(HolidayListFreeStyleAdapter.DestinationClickListener listener) {
        this.listener = listener;
    }

    private class DestinationViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private FlowLayout destinationLayout;

        public DestinationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            destinationLayout = (FlowLayout) itemView.findViewById(R.id.fl_destination_holder);

        }
    }
}
