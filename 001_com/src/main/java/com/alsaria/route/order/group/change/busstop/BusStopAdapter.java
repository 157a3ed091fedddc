/*
 * Lists bus pickup stops with their departure time, address and optional memo, and marks the stop
 * whose busId equals selectedBusId. A tap on a row's select button reports that stop, together
 * with the back flag, to the listener. The owning screen replaces the data through setStops and
 * then must call notifyDataSetChanged itself, because setStops does not refresh the list.
 */
package com.alsaria.route.order.group.change.busstop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BusStopAdapter extends BaseAdapter {

    private Context context;
    /**
     * The fields are public and are replaced as a group by setStops.
     */
    public List<ClientProdTrafficBusVo> stops;
    public String selectedBusId;
    /**
     * Whether the current list holds return-leg stops; it is passed unchanged to the listener so
     * the caller knows which selection to update.
     */
    public boolean back;
    /**
     * May be null, in which case taps are only tracked.
     */
    public OnStopSelectedListener listener;

    public BusStopAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the data; the caller must notify the adapter for the rows to redraw.
     */
    public void setStops(List<ClientProdTrafficBusVo> list, String selectedBusId, boolean back) {
        this.stops = list;
        this.selectedBusId = selectedBusId;
        this.back = back;
    }

    public void setOnStopClickListener(OnStopSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return stops == null ? 0 : stops.size();
    }

    @Override
    public Object getItem(int position) {
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StopViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new StopViewHolder();
            // Inflated against the parent without attaching, so the parent's layout params apply
            // while the list view keeps control of adding the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_bus_stop_item, parent, false);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_bus_time);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_bus_address);
            viewHolder.memoText = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.selectText = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StopViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures this row's stop.
        final ClientProdTrafficBusVo stop = stops.get(position);
        viewHolder.timeText.setText(stop.startTime + "发车");
        viewHolder.addressText.setText(stop.adress);
        // A null or empty memo hides the memo view; the view is shown again explicitly because a
        // recycled row may have hidden it.
        if (TextUtils.isEmpty(stop.memo)) {
            viewHolder.memoText.setVisibility(View.GONE);
        } else {
            viewHolder.memoText.setVisibility(View.VISIBLE);
            viewHolder.memoText.setText("备注:" + stop.memo);
        }
        // Requires each stop's busId to be non-null, while a null selectedBusId simply matches no
        // row.
        if (stop.busId.equals(selectedBusId)) {
            // Both branches set background, text colour and label, so a recycled row never keeps
            // the other state's style.
            viewHolder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            viewHolder.selectText.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            viewHolder.selectText.setText("已选");
        } else {
            viewHolder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            viewHolder.selectText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            viewHolder.selectText.setText("选择");
        }
        // A new listener is set on every bind, replacing the one a recycled row had, so a tap
        // reports the stop now shown in that row.
        viewHolder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(stop, back);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }


    class StopViewHolder {
        TextView timeText;
        TextView addressText;
        TextView memoText;
        TextView selectText;

    }

    /**
     * Package-private; the change-stop screen in this package implements it.
     */
    interface OnStopSelectedListener {
        void onClick(ClientProdTrafficBusVo stop, boolean back);
    }
}
