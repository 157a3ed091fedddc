/*
 * Displays HotelFacilityImage entries as TextViews, each carrying a facility name with its
 * drawable placed left of the text. NsHotelPackageInfoAdapter fills it and pairs it with a
 * two-span GridLayoutManager, which is what the column logic in onBindViewHolder relies on.
 */
package com.alsaria.route.ns.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelFacilityImage;

import java.util.List;

public class NsHotelPackageRoomItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<HotelFacilityImage> facilities;

    public NsHotelPackageRoomItemAdapter(Context context, List<HotelFacilityImage> facilities){
        this.context=context;
        this.facilities=facilities;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.ns_hotel_package_room_item,parent,false);
        return new RoomItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomItemHolder roomItemHolder =(RoomItemHolder)holder;
        roomItemHolder.name.setText(facilities.get(position).facilityName);
        // The drawable resource goes in the left slot, and the three zeros leave the top, right
        // and bottom slots empty.
        roomItemHolder.name.setCompoundDrawablesWithIntrinsicBounds(facilities.get(position).imageResource,0,0,0);
        // Items in the left column get a fixed width
        if((position+1)%2!=0){
            // Sets 160dp, converted to pixels for the current screen density.
            roomItemHolder.name.setWidth(DisplayUtils.dpToPx(context,160f));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return facilities==null?0:facilities.size();
    }
    class RoomItemHolder extends RecyclerView.ViewHolder{
        public TextView name;
        public RoomItemHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.tv_package_room_name_item);
        }
    }
}
