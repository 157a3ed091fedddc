/*
 * Shows a hotel's facilities grouped by type: each row is one group key with a two-column grid of
 * that group's items below it. The group map can be swapped through setFacilityGroups, which is
 * how the detail screen toggles between the collapsed and full lists and reads the current state
 * back through getFacilityGroups.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelFacilityDTO;

import java.util.List;
import java.util.Map;

public class NsHotelFacilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Map from group title to that group's facilities; row order is this map's iteration order.
     */
    Map<String, List<HotelFacilityDTO>> facilityGroups;

    public NsHotelFacilityAdapter(Context context, Map<String, List<HotelFacilityDTO>> facilityGroups) {
        this.context = context;
        this.facilityGroups = facilityGroups;
    }

    /**
     * Replaces the whole map and redraws every row, which the collapse and expand toggle relies
     * on.
     */
    public void setFacilityGroups(Map<String, List<HotelFacilityDTO>> facilityGroups) {
        this.facilityGroups = facilityGroups;
        notifyDataSetChanged();
    }

    /**
     * Returns the same map instance the adapter renders, not a copy; the detail screen compares
     * its size with 4 to tell collapsed from expanded.
     */
    public Map<String, List<HotelFacilityDTO>> getFacilityGroups() {
        return facilityGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ns_rl_hotel_facility, viewGroup, false);
        return new FacilityTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        FacilityTypeViewHolder viewHolder = (FacilityTypeViewHolder) holder;
        // Builds an array of all keys on every bind and picks the key at this index, so the row
        // order follows the map's key order; a HashMap gives no fixed order.
        String type = (String) facilityGroups.keySet().toArray()[position];
        viewHolder.typeText.setText(type);
        final NsHotelFacilityItemAdapter adapter = new NsHotelFacilityItemAdapter(context, facilityGroups.get(type));
        // Each row gets a new two-column grid manager and a child adapter for that group's list on
        // every bind.
        viewHolder.itemList.setLayoutManager(new GridLayoutManager(context, 2));
        viewHolder.itemList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return facilityGroups == null ? 0 : facilityGroups.size();
    }


    class FacilityTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public RecyclerView itemList;

        public FacilityTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_hotel_facility_type);
            itemList = itemView.findViewById(R.id.rl_hotel_facility_item);
        }
    }
}
