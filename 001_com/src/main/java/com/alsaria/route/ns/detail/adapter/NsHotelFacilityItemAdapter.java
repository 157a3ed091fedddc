/*
 * Lists facility names for one group, removing carriage returns and line feeds so each name stays
 * on a single line in its grid cell.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelFacilityDTO;

import java.util.List;

public class NsHotelFacilityItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Facilities for one group; a null list shows no cells.
     */
    List<HotelFacilityDTO> facilities;

    public NsHotelFacilityItemAdapter(Context context, List<HotelFacilityDTO> facilities) {
        this.context = context;
        this.facilities = facilities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ns_hotel_facility_item, viewGroup, false);
        return new FacilityItemViewHolder(view);
    }

    /**
     * The regex "\r|\n" removes each CR and LF character separately, so "Free\r\nWiFi" becomes
     * "FreeWiFi" with no space inserted.
     */
    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, int position) {
        ((FacilityItemViewHolder) holder).facilityNameText.setText(
                facilities.get(position).getFacilityName().replaceAll("\r|\n", ""));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so a group key with a null list shows a heading with no
        // cells under it.
        return facilities == null ? 0 : facilities.size();
    }


    class FacilityItemViewHolder extends RecyclerView.ViewHolder {
        public TextView facilityNameText;

        public FacilityItemViewHolder(@NonNull View itemView) {
            super(itemView);
            facilityNameText = itemView.findViewById(R.id.tv_facility_name);
        }
    }
}
