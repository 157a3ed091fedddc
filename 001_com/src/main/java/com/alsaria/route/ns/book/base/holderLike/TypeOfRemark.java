/*
 * Renders one remark card for the room-type preferences of a set of hotels inside an adapter
 * chain, and opens a popup to edit them. setHotels stores the list, caches the counts of
 * remarkable rooms and remarked hotels, and triggers a refresh. resolveItemType gives the card a
 * slot only when some room can be remarked. Binding is guarded by the notify flag, so the card is
 * redrawn only after setHotels or a popup dismissal turns it back on. buildRemarkText flattens the
 * remarked hotels and beds into text separated by <br/>.
 */
package com.alsaria.route.ns.book.base.holderLike;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.adapterChain.AdapterChainNode;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.alsaria.route.ns.bean.HotelBedTypeDTO;
import com.alsaria.route.ns.book.base.view.RemarkPopWindow;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeOfRemark extends AdapterChainNode implements View.OnClickListener {

    private List<HotelBedTypeDTO> hotels;
    /**
     * Number of rooms that accept a remark; 0 gives the card no slot, and 1 switches to the
     * single-line layout and the taller popup.
     */
    private int remarkableRoomCount;
    /**
     * Number of hotels already holding a remark; at 0 or below the card shows the grey prompt.
     */
    private int remarkedHotelCount;

    public TypeOfRemark(int type) {
        getTypes().add(type);
    }

    @Override
    public void getItemOffsets2(@NotNull Rect outRect, int itemPosition, int parentHeight) {
        outRect.left = DisplayUtils.dpToPx(4);
        outRect.right = DisplayUtils.dpToPx(4);
    }

    @Override
    public int resolveItemType(int startItemType, int itemType) {
        // Takes one slot only when a remarkable room exists. For example, with startItemType 5 it
        // maps 5 to itemType and returns 6; otherwise it returns 5 unchanged, so the next node
        // reuses that slot.
        if (remarkableRoomCount > 0) {
            adapter.getItemTypes().put(startItemType, itemType);
            startItemType++;
        }
        return startItemType;
    }

    @Nullable
    @Override
    public SimpleHolder createViewHolder(@NotNull Context context, @NotNull ViewGroup parent, int viewType) {
        SimpleHolder holder = new SimpleHolder(context, R.layout.ns_hp_order_remark, parent);
        View cardView = holder.itemView.findViewById(R.id.cardView);
        // Only the card view reacts to clicks, and onClick below handles them.
        cardView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void bindViewHolder(@NotNull Context context, @NotNull SimpleHolder holder, int position) {

        // The first bind after each data change clears the flag, so later rebinds, such as from
        // scrolling, leave the views untouched until the flag is set again.
        if (getNotifyEnabled()) {
            // 避免无意义的刷新
            setNotifyEnabled(false);

            TextView tv_remark = holder.itemView.findViewById(R.id.tv_remark);
            RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);

            // The no-remark case is checked first, so a single remarkable room without a remark
            // still shows the grey prompt, not an empty inline text.
            boolean noRemark = remarkedHotelCount <= 0;
            if (noRemark) {
                // 无备注信息
                recyclerView.setVisibility(View.GONE);
                tv_remark.setText("房型偏好");
                tv_remark.setTextColor(context.getResources().getColor(R.color.color_888888));
            } else if (remarkableRoomCount == 1) {
                // 只有1个可备注房型
                recyclerView.setVisibility(View.GONE);
                tv_remark.setTextColor(context.getResources().getColor(R.color.color_222222));
                HotelBedTypeDTO.HotelRoomBedDTO bedDTO = null;
                // Only the first remarkable bed of the first hotel is read; a null or empty list
                // at either level leaves bedDTO null and the text empty.
                if (CollectionUtils.isNotEmpty(hotels) && hotels.get(0) != null
                        && CollectionUtils.isNotEmpty(hotels.get(0).getRemarkableBedTypeList())) {
                    bedDTO = hotels.get(0).getRemarkableBedTypeList().get(0);
                }
                tv_remark.setText(bedDTO == null ? "" : "尽量" + bedDTO.remark);
            } else {
                // 不止一条记录
                recyclerView.setVisibility(View.VISIBLE);
                tv_remark.setText("房型偏好");
                tv_remark.setTextColor(context.getResources().getColor(R.color.color_888888));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // A new HotelAdapter is created on each redraw, and it keeps only the hotels that
                // have remarks.
                recyclerView.setAdapter(new HotelAdapter(context, hotels));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The popup takes 50% of screen height for a single remarkable room and 20% otherwise, and
        // it is given this node's own hotels list through getHotelList.
        RemarkPopWindow remarkPopWindow = new RemarkPopWindow(adapter.getContext(), "备注",
                ScreenSizeUtil.screenHeightPercent(adapter.getContext(), remarkableRoomCount == 1 ? 0.5 : 0.2)) {
            @Override
            public List<HotelBedTypeDTO> getHotelList() {
                return hotels;
            }

            @Override
            public boolean isSingleWindow() {
                return remarkableRoomCount == 1;
            }
        };
        remarkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 刷新备注
                remarkedHotelCount = HotelBedTypeDTO.getRemarkedHotelCount(hotels);
                // Only the remarked count is recomputed here; remarkableRoomCount keeps its value
                // from setHotels. The flag is set before the notify so that the resulting bind
                // redraws.
                setNotifyEnabled(true);
                notifyDataChange(hotels, 0);
            }
        });
        // The cast requires the adapter's context to be an Activity; the popup is placed at 0,0 on
        // the window's decor view.
        remarkPopWindow.showAtLocation(((Activity) adapter.getContext()).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 构造备注文本
     */
    public String buildRemarkText() {
        StringBuilder sb = new StringBuilder();
        // For example, one hotel H with a remarked bed R carrying remark X gives
        // "H<br/>R<br/>尽量X<br/><br/>"; with no remarked hotels the result is an empty string.
        final List<HotelBedTypeDTO> remarkedHotelList = HotelBedTypeDTO.getRemarkedHotelList(hotels);
        for (HotelBedTypeDTO hotel : remarkedHotelList) {
            sb.append(hotel.hotelName).append("<br/>");
            List<HotelBedTypeDTO.HotelRoomBedDTO> beds = hotel.getRemarkedBedTypeList();
            for (HotelBedTypeDTO.HotelRoomBedDTO bed : beds) {
                sb.append(bed.hotelRoomName).append("<br/>").append("尽量").append(bed.remark).append("<br/>");
            }
            sb.append("<br/>");
        }
        return sb.toString();
    }

    public void setHotels(List<HotelBedTypeDTO> hotels) {
        this.hotels = hotels;
        // Caching both counts here spares resolveItemType, bind and onClick from recounting.
        remarkableRoomCount = HotelBedTypeDTO.getRemarkableRoomCount(hotels);
        remarkedHotelCount = HotelBedTypeDTO.getRemarkedHotelCount(hotels);
        // 数据变化的时候是可以刷新的
        setNotifyEnabled(true);
        // This follows setNotifyEnabled(true), so the bind it causes redraws the card instead of
        // being skipped.
        notifyDataChange(hotels, 0);
    }

    /**
     * Shows one row per remarked hotel, each row holding its own nested list of remarked beds.
     */
    public static class HotelAdapter extends RecyclerView.Adapter {

        Context context;
        List<HotelBedTypeDTO> hotels;

        private HotelAdapter(Context context, List<HotelBedTypeDTO> hotels) {
            this.context = context;
            // Filtering happens once, at construction, so later changes to the caller's list show
            // up only after a new adapter is built.
            this.hotels = HotelBedTypeDTO.getRemarkedHotelList(hotels);
        }

        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new SimpleHolder(context, R.layout.ns_hp_order_remark_hotel_item, parent);
        }

        public void bindHolder(@NonNull SimpleHolder holder, int position) {
            HotelBedTypeDTO hotelInfo = getHotel(position);
            holder.itemView.setVisibility(View.VISIBLE);
            TextView tv_hotel_name = holder.itemView.findViewById(R.id.tv_hotel_name);
            tv_hotel_name.setText(hotelInfo.hotelName);

            RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            final List<HotelBedTypeDTO.HotelRoomBedDTO> remarkedBedTypes = hotelInfo.getRemarkedBedTypeList();
            // A fresh inner adapter is built on each bind and lists this hotel's remarked beds as
            // room name plus "尽量" and the remark.
            recyclerView.setAdapter(new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new SimpleHolder(context, R.layout.ns_hp_order_remark_bed_item, parent);
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    HotelBedTypeDTO.HotelRoomBedDTO hotelRoomBed = remarkedBedTypes.get(position);
                    holder.itemView.setVisibility(View.VISIBLE);
                    TextView tv_hotel_name = holder.itemView.findViewById(R.id.tv_hotel_name);
                    TextView tv_bed_remark = holder.itemView.findViewById(R.id.tv_bed_remark);
                    tv_hotel_name.setText(hotelRoomBed.hotelRoomName);
                    tv_bed_remark.setText("尽量" + hotelRoomBed.remark);
                }

                @Override
                public int getItemCount() {
                    return remarkedBedTypes == null ? 0 : remarkedBedTypes.size();
                }
            });
        }

        private HotelBedTypeDTO getHotel(int position) {
            return hotels.get(position);
        }

        @Override
        public int getItemCount() {
            return hotels == null ? 0 : hotels.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder always creates a SimpleHolder through
            // createHolder.
            bindHolder((SimpleHolder) holder, position);
        }
    }
}
