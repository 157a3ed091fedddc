/*
 * Shows a list of hotel resources followed by one footer row. Each hotel row shows the hotel's
 * name, address, a shortened rating label and a nested list of rooms. Data comes in through
 * setResources. Each row's rooms are driven by a HsHotelExChangeRoomAdapter that gets the same
 * SelectionState this adapter registered itself with. Tapping a hotel name opens
 * NsHotelSceneHotelDetailActivity with that hotel and the stored position list. The footer's
 * visibility comes from the flag given to the constructor.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.alsaria.route.ns.detail.NsHotelSceneHotelDetailActivity;
import com.alsaria.route.ns.detail.hotelScene.exchange.FooterHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class HsHotelExChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private boolean footerHidden;
    private List<HotelResourceDTO> resources;
    private List<ResourcePositionDTO> resourcePositions;
    private View footerView;
    /**
     * Shared with every room adapter this class creates, so all nested room lists work on one
     * selection state.
     */
    private SelectionState registry;
    public HsHotelExChangeAdapter(Context context, boolean hidden, SelectionState registry) {
        this.context = context;
        this.footerHidden = hidden;
        this.registry = registry;
        // Registers this adapter with the selection state before any rows exist.
        this.registry.setAdapter(this);
    }

    @Override
    public int getItemCount() {
        // With no data there is no footer either. Once resources are set, 3 hotels give 4 rows,
        // and the last of them is the footer.
        if(resources == null){
            return 0;
        }else {
            return resources.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row just past the last hotel is the footer, type 1. Hotel rows keep the default type
        // 0.
        if (position == resources.size()) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ns_hs_goods_item_exchange_footer, parent, false);
            holder = new FooterHolder(itemView);
            // Keeps a reference to the most recently created footer view.
            footerView = itemView;
            // Visibility is decided only here, when the footer is created, from the flag given to
            // the constructor.
            if (footerHidden) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            return holder;
        }

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ns_hs_goods_item_exchange_hotel, parent, false);
        holder = new HotelViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind.
        if (holder instanceof FooterHolder) return;
        HotelResourceDTO resource = resources.get(position);
        // Empty defaults leave the row's texts blank when a resource has no hotel details.
        String hotelName = "", hotelAddress = "", hotelType = "";
        if (resource.getHotelDTO() != null) {
            hotelName = resource.getHotelDTO().getName();
            hotelAddress = resource.getHotelDTO().getHotelAddress();
            hotelType = resource.getHotelDTO().getHotelRatingCn();
        }
        HotelViewHolder hotelHolder = (HotelViewHolder) holder;
        hotelHolder.nameView.setTextWithEndImage(hotelName, true, R.drawable.ns_resource_content_black_right);
        // The listener captures this row's resource, but it reads the position list field only
        // when tapped, so it sends whichever list was set last.
        hotelHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(context, NsHotelSceneHotelDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("hotelDTO", resource.getHotelDTO());
                // A Bundle needs a Serializable here, so the list given to setResources must be
                // one, such as an ArrayList; otherwise this cast throws on tap.
                bundle.putSerializable("ResourcePositionDTOList", (Serializable) resourcePositions);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Reports the click to the Sensors analytics SDK after the activity has been
                // started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        hotelHolder.addressView.setText(hotelAddress);

        //酒店类型去掉酒店2个字
        if (!TextUtils.isEmpty(hotelType)) {
            hotelType = hotelType.trim();
            //去掉其他字段
            if ("其他".equals(hotelType) || "其它".equals(hotelType)) {
                hotelType = "";
            } else {
                //去掉类型中的“酒店”字段
                if (hotelType.length() > 2 && hotelType.contains("酒店")) {
                    hotelType = hotelType.replace("酒店","");
                }
            }
        }
        // An empty label, including one cleared above, also hides the room space view.
        if (!StringUtils.isEmpty(hotelType)) {
            hotelHolder.roomTypeView.setText(hotelType);
            hotelHolder.roomSpaceView.setVisibility(View.VISIBLE);
        } else {
            hotelHolder.roomTypeView.setText("");
            hotelHolder.roomSpaceView.setVisibility(View.GONE);
        }

        hotelHolder.roomRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Lets the nested room list scroll with the outer list instead of on its own.
        hotelHolder.roomRecycler.setNestedScrollingEnabled(false);

        // A recycled hotel row already carries a room adapter, which is reused and refreshed with
        // this row's rooms rather than replaced.
        if (hotelHolder.roomRecycler.getAdapter() == null) {
            HsHotelExChangeRoomAdapter roomAdapter = new HsHotelExChangeRoomAdapter(context, registry);
            // The hotel's row position is passed on as the check type.
            roomAdapter.setCheckType(position);
            roomAdapter.setRooms(resource.getHotelRoomDTOList());
            roomAdapter.setHotelResource(resource);
            hotelHolder.roomRecycler.setAdapter(roomAdapter);
        } else {
            HsHotelExChangeRoomAdapter roomAdapter = (HsHotelExChangeRoomAdapter) hotelHolder.roomRecycler.getAdapter();
            roomAdapter.setCheckType(position);
            roomAdapter.setRooms(resource.getHotelRoomDTOList());
            roomAdapter.setHotelResource(resource);
            // A full refresh is needed because the whole room list has been swapped for another
            // hotel's.
            roomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores both lists without notifying, so the caller must refresh the adapter afterwards for
     * the rows to change.
     */
    public void setResources(List<HotelResourceDTO> resources, List<ResourcePositionDTO> resourcePositionList) {
        this.resources = resources;
        this.resourcePositions = resourcePositionList;
    }

    /**
     * Looks up the hotel row's child views once, so that binding only sets their contents.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {
        ImageSpanEndTextView nameView;
        TextView roomTypeView;
        TextView roomSpaceView;
        TextView addressView;
        RecyclerView roomRecycler;
        public HotelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_exchange_hotel_name);
            roomTypeView = itemView.findViewById(R.id.item_exchange_hotel_room_type);
            roomSpaceView = itemView.findViewById(R.id.item_exchange_hotel_room_space);
            addressView = itemView.findViewById(R.id.item_exchange_hotel_address);
            roomRecycler = itemView.findViewById(R.id.item_exchange_hotel_room_recycler);
        }
    }
}
