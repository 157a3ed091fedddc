/*
 * RecyclerView adapter that holds the flight list and the index of the expanded row, and hands
 * creating and binding to one FlightCardBinder. The same selectedPosition is passed to every row,
 * so at most one card shows its seats. Neither setter notifies the view, so callers must trigger a
 * refresh themselves.
 */
package com.alsaria.route.superfreedom.flight;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.bean.ClientFlightVo;

import java.util.ArrayList;
import java.util.List;

public class HolidaySuperFreeReplaceTrafficAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClientFlightVo> flights = new ArrayList<>();
    /**
     * -1 means no row is expanded.
     */
    private int selectedPosition = -1;
    private FlightCardBinder binder;

    public HolidaySuperFreeReplaceTrafficAdapter(Context context,
            FlightCardBinder.MoreSeatsListener moreListener,
            FlightCardBinder.SeatChoiceListener choiceListener) {
        binder = new FlightCardBinder(context, moreListener, choiceListener);
    }

    public void setFlights(List<ClientFlightVo> flights) {
        // Replaces the list reference as is; a null list would make getItemCount throw.
        this.flights = flights;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return binder.createViewHolder(parent);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binder.bindViewHolder(holder, flights.get(position), position, selectedPosition);
    }

    @Override public int getItemCount() {
        return flights.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
