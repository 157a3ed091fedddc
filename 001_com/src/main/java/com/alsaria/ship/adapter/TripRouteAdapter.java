/*
 * Shows one row per day of a cruise itinerary: the day number, the port, the arrival time and the
 * departure time. getView inflates or reuses a row and its holder, and bindDetail copies one
 * detail entry into the holder's four text views. A null list counts as empty.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;

import java.util.List;

public class TripRouteAdapter extends BaseAdapter{

    private final Context context;
    private final List<RopShipProductResponse.LineShipDetail> details;

    public TripRouteAdapter(Context context, List<RopShipProductResponse.LineShipDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TripRouteViewHolder holder;

        // The holder is stored as the view's tag on first inflation, so that on reuse only the
        // binding step repeats and the four findViewById lookups are skipped.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ship_trip_route_list_item, null);
            holder = new TripRouteViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TripRouteViewHolder) convertView.getTag();
        }
        bindDetail(holder, position);

        return convertView;
    }

    /**
     * An empty arrive or leave time shows "-- --", so a day with no port call still has filled
     * columns; nDay 3 renders as 第3天. A null element in the list is not checked and would throw
     * when its fields are read.
     */
    private void bindDetail(TripRouteViewHolder holder, int position) {

        if (details == null || holder == null) {
            return;
        }

        RopShipProductResponse.LineShipDetail detail = details.get(position);

        holder.dayView.setText("第" + detail.nDay + "天");
        holder.portView.setText(detail.destination);
        holder.stopTimeView.setText(TextUtils.isEmpty(detail.arriveTime) ? "-- --" : detail.arriveTime);
        holder.leaveTimeView.setText(TextUtils.isEmpty(detail.leaveTime) ? "-- --" : detail.leaveTime);
    }

    /**
     * Caches the four column views of one row, looked up once when the row is inflated.
     */
    private class TripRouteViewHolder {
        private TextView dayView;
        private TextView portView;
        private TextView stopTimeView;
        private TextView leaveTimeView;

        private TripRouteViewHolder(View convertView) {
            dayView = (TextView) convertView.findViewById(R.id.ship_route_day_tv);
            portView = (TextView) convertView.findViewById(R.id.ship_route_port_tv);
            stopTimeView = (TextView) convertView.findViewById(R.id.ship_route_stop_time_tv);
            leaveTimeView = (TextView) convertView.findViewById(R.id.ship_route_leave_time_tv);
        }
    }
}
