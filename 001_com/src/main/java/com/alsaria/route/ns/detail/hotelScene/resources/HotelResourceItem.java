/*
 * Renders one hotel card of a hotel-scene product for a single time segment group. The card shows
 * the nights covered, the chosen hotel's name, rating and address, and the rooms marked checked,
 * each with a room-count stepper. setData must run first: it picks the hotel to show, reads the
 * guest and date parameters and marks the preselected room. bindData then fills the views. The
 * change button opens the hotel exchange screen for a result and rebinds with the returned hotel,
 * and stepper clicks store room counts on the room objects. Both paths end in refreshScene, which
 * dismisses the scene listener if one is set and otherwise refreshes the host.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.channel.view.ChannelCircleRatioImageView;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.ns.base.RouteSensorsTracker;
import com.alsaria.route.ns.bean.HotelDockGoodsTimePriceDto;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.bean.NsProductMainInfo;
import com.alsaria.route.ns.bean.ResourceTimeSegmentGroupDTO;
import com.alsaria.route.ns.detail.NsHotelSceneHotelDetailActivity;
import com.alsaria.route.ns.detail.hotelScene.Dismissible;
import com.alsaria.route.ns.detail.hotelScene.ItemRecyclerHolder;
import com.alsaria.route.ns.detail.hotelScene.Refreshable;
import com.alsaria.route.ns.detail.hotelScene.exchange.hotel.HsHotelExchangeActivity;
import com.alsaria.route.ns.view.NsDetailDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class HotelResourceItem extends BindableSceneItem<ResourceTimeSegmentGroupDTO> {

    /**
     * Group being shown; the exchange result replaces its hotel list with the single hotel picked,
     * so a later exchange screen receives the current choice.
     */
    private ResourceTimeSegmentGroupDTO timeSegmentGroup;

    private NsProductMainInfo productInfo;

    private TextView titleView;
    private TextView timeView;
    private ImageSpanEndTextView nameView;
    private TextView styleView;
    private TextView spaceView;
    private TextView addressView;
    private RecyclerView roomRecycler;
    private RoomAdapter roomAdapter;
    private TextView changeView;
    private TextView changeTipView;
    private View placeView;
    /**
     * Hotel currently displayed: chosen in setData, replaced by the exchange result, and read by
     * the header click, the room detail click and the selected-room lookups.
     */
    private HotelResourceDTO hotelResource;

    private String productId;
    /**
     * First photo of the bound hotel, reused as the picture of every room row; it keeps its old
     * value when a newly bound hotel has no photos.
     */
    private String photoUrl;
    private String travelDate;
    /**
     * Stays 0 when the parameter is missing or is not a number.
     */
    private int timeSegmentGroupSize;
    private int adultNum;
    private int childNum;
    private Dismissible sceneListener;

    public Dismissible getSceneListener() {
        return sceneListener;
    }

    public void setSceneListener(Dismissible sceneListener) {
        this.sceneListener = sceneListener;
    }

    public Refreshable getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(Refreshable changeListener) {
        this.changeListener = changeListener;
    }

    private Refreshable changeListener;
    /**
     * Set to the item's position plus 200 in setData, so position 3 gives 203, and the result
     * callback ignores any other code.
     */
    private int requestCode;
    /**
     * Taken from the exchange result; when true it keeps the change button visible even though the
     * group then lists one hotel.
     */
    private boolean hasChangeHotel;

    /**
     * Sent to the exchange screen and overwritten from its result.
     */
    private boolean multipleRoom;
    /**
     * 1 gives the plain hotel title; any other value, including the -1 default, gives the
     * per-night title.
     */
    private int oneHotel = -1;
    /**
     * True when any hotel in the group offers more than one room; while false the change tip stays
     * hidden.
     */
    private boolean hasMultiRoom;
    /**
     * Cleared once the change button is clicked and never set back, so later binds and stepper
     * clicks keep the tip hidden.
     */
    private boolean showChangeTip = true;

    public HotelResourceItem(NsProductMainInfo productInfo, ResourceItemContainer container, HotelSceneView host) {
        super(container, host);
        this.productInfo = productInfo;
    }

    /**
     * A set scene listener takes precedence: it is dismissed and the host is not refreshed;
     * host.refresh runs only when no listener is set.
     */
    private void refreshScene() {
        if (getSceneListener() != null) {
            getSceneListener().dismiss();
        } else {
            host.refresh();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ns_hs_goods_item_hotel;
    }

    @Override
    void bindView(View rootView) {
        titleView = rootView.findViewById(R.id.item_hotel_title);
        timeView = rootView.findViewById(R.id.item_hotel_time);
        nameView = rootView.findViewById(R.id.item_hotel_name);
        styleView = rootView.findViewById(R.id.item_hotel_style);
        spaceView = rootView.findViewById(R.id.item_hotel_space);
        addressView = rootView.findViewById(R.id.item_hotel_address);
        roomRecycler = rootView.findViewById(R.id.item_hotel_room_recycler);
        changeView = rootView.findViewById(R.id.item_hotel_change);
        changeTipView = rootView.findViewById(R.id.item_hotel_change_multiple_tip);
        placeView = rootView.findViewById(R.id.item_hotel_place);

        // Tapping the header opens the hotel detail screen with the product's resource positions
        // and the hotel shown now.
        rootView.findViewById(R.id.item_hotel_top_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NsHotelSceneHotelDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ResourcePositionDTOList", productInfo.getResourcePositions());
                bundle.putSerializable("hotelDTO", hotelResource.getHotelDTO());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        changeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 神策埋点- 更换酒店或房型
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(productInfo.getProductMark(),
                        "更改套餐", "更换酒店或房型");
                // 点击更改后，清除气泡提示
                if (changeTipView != null) {
                    changeTipView.setVisibility(View.GONE);
                }
                // The flag matters beyond this click because bindHotel and updateChangeTip both
                // check it before showing the tip again.
                showChangeTip = false;

                Intent intent = new Intent(context, HsHotelExchangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("travelDate", travelDate);
                bundle.putInt("adultNum", adultNum);
                bundle.putInt("childNum", childNum);
                bundle.putBoolean("isMultipleRoom", multipleRoom);
                bundle.putInt("timeSegmentGroupSize", timeSegmentGroupSize);

                bundle.putSerializable("resourcePositionDTOList", productInfo.getResourcePositions());
                bundle.putSerializable("HsHotelExchangeActivityParams", timeSegmentGroup);
                intent.putExtras(bundle);
                // The cast requires the item's context to be a FragmentActivity; any other context
                // throws ClassCastException here.
                new ActivityResultRequester((FragmentActivity) context).startForResult(intent, requestCode, new ActivityResultRequester.ResultCallback() {
                    @Override
                    public void onResult(int inRequestCode, int resultCode, @Nullable final Intent data) {
                        // Only the card that launched the exchange reacts to its result.
                        if (inRequestCode!=requestCode) {
                            return;
                        }
                        // A cancelled screen or a result without a hotel leaves the card
                        // unchanged.
                        if (data != null && data.getExtras() != null &&
                                data.getExtras().getSerializable("HotelResourceDTO") != null) {
                            Bundle bundle = data.getExtras();
                            hotelResource = (HotelResourceDTO) bundle.getSerializable("HotelResourceDTO");
                            multipleRoom = bundle.getBoolean("isMultipleRoom");// 是否多房间
                            hasChangeHotel = bundle.getBoolean("hasChangeHotel");
                            // With the group reduced to the returned hotel, bindHotel no longer
                            // counts several hotels, so the change button then depends on the room
                            // count or hasChangeHotel.
                            List<HotelResourceDTO> hList = new ArrayList<>();
                            hList.add(hotelResource);
                            timeSegmentGroup.setHotelInfoDTOs(hList);//更新缓存信息
                            // The card is redrawn from the new hotel before the scene and the
                            // change listener are notified.
                            bindHotel(hotelResource);
                            refreshScene();
                            if (getChangeListener() != null) {
                                getChangeListener().refresh();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Prepares state and touches no views, so it must run before bindData;
     * ResourceItemContainer.addItem binds an item as soon as it is added.
     */
    @Override
    public BindableSceneItem setData(ResourceTimeSegmentGroupDTO timeSegmentGroupDTO, HashMap params) {
        timeSegmentGroup = timeSegmentGroupDTO;
        if (timeSegmentGroup != null && timeSegmentGroup.getHotelInfoDTOs() != null) {
            // Starts from the first hotel, then prefers the first one that has a selected room;
            // with hotels [A without room, B with room], B is shown.
            hotelResource = timeSegmentGroup.getHotelInfoDTOs().get(0);
            for (int i=0;i<timeSegmentGroup.getHotelInfoDTOs().size();i++) {
                HotelResourceDTO hotelResourceDTO = timeSegmentGroup.getHotelInfoDTOs().get(i);
                if (hotelResourceDTO != null && hotelResourceDTO.getHotelRoomDTO() != null) {
                    hotelResource = hotelResourceDTO;
                    break;
                }
            }
        }
        // hasMultiRoom is only ever set to true here and never back to false.
        List<HotelResourceDTO> hotelResources = timeSegmentGroupDTO.getHotelInfoDTOs();
        if (hotelResources != null && hotelResources.size() > 0) {
            for (int i = 0; i < hotelResources.size(); i++) {
                if (hotelResources.get(i) != null && hotelResources.get(i).getHotelRoomDTOList() != null
                && hotelResources.get(i).getHotelRoomDTOList().size() > 1) {
                    hasMultiRoom = true;
                    break;
                }
            }
        }

        // adultNum, childNum, oneHotel and position must be numeric strings, since
        // Integer.parseInt throws NumberFormatException on null or other text; only
        // timeSegmentGroupSize is optional.
        adultNum = Integer.parseInt((String) params.get("adultNum"));
        childNum = Integer.parseInt((String) params.get("childNum"));
        travelDate = (String) params.get("date");
        productId = (String) params.get("productId");
        String timeSegmentGroupSizeStr = (String) params.get("timeSegmentGroupSize");
        if (!StringUtils.isEmpty(timeSegmentGroupSizeStr)) {
            try {
                timeSegmentGroupSize = Integer.parseInt(timeSegmentGroupSizeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        oneHotel = Integer.parseInt((String) params.get("oneHotel"));
        int position = Integer.parseInt((String) params.get("position"));
        requestCode = position + 200;
        // Runs last because it needs the hotel chosen above.
        checkSelectedRoom();
        return this;
    }

    /**
     * 刷新选中房型
     */
    private void checkSelectedRoom() {
        // The preselected room is the hotel's single room DTO, matched by id against the room
        // list.
        String selectedRoomId = "";
        if (hotelResource.getHotelRoomDTO() != null) {
            selectedRoomId = hotelResource.getHotelRoomDTO().getId();
        }

        List<HotelRoomDTO> hotelRoomDTOList = hotelResource.getHotelRoomDTOList();
        // With no room list, the single room DTO, even if null, becomes a one-element list, and
        // this path marks no room checked.
        if (hotelRoomDTOList == null || hotelRoomDTOList.size() < 1) {
            hotelRoomDTOList = new ArrayList<>();
            hotelRoomDTOList.add(hotelResource.getHotelRoomDTO());
            hotelResource.setHotelRoomDTOList(hotelRoomDTOList);
            return;
        }

        if (StringUtils.isEmpty(selectedRoomId)) {
            return;
        }

        // Only the first room with the matching id is marked, with its count set to the minimum
        // room number of the first price entry; a minimum of 2 starts the stepper at 2. Without a
        // price entry the room stays unmarked.
        for (int i = 0; i < hotelRoomDTOList.size(); i++) {
            HotelRoomDTO hotelRoomDTO = hotelRoomDTOList.get(i);
            if (hotelRoomDTO != null && selectedRoomId.equals(hotelRoomDTO.getId())) {
                if (getSelectedGoodsPrice() != null) {
                    hotelRoomDTO.setCheckRoomCount(getSelectedGoodsPrice().getMinRoomNum());
                    hotelRoomDTO.setChecked(true);
                }
                break;
            }
        }
    }

    /**
     * Returns the first price entry of the hotel's selected room, or null when there is no
     * selected room or its price list is empty.
     */
    private HotelDockGoodsTimePriceDto getSelectedGoodsPrice() {
        if (hotelResource.getHotelRoomDTO() != null && CollectionUtils.isNotEmpty(hotelResource.getHotelRoomDTO().getHotelGoodsTimePriceDtoList())) {
            return hotelResource.getHotelRoomDTO().getHotelGoodsTimePriceDtoList().get(0);
        }
        return null;
    }

    @Override
    public void bindData() {
        // Both steps read state that setData prepares: the date text reads the group and the hotel
        // part reads hotelResource.
        updateDateText();
        bindHotel(hotelResource);
    }

    private void updateDateText() {
        String usingStartDate = timeSegmentGroup.getUsingStartDate();
        String usingEndDate = timeSegmentGroup.getUsingEndDate();
        // A missing start or end date also skips the title, so the title view keeps its previous
        // text.
        if (TextUtils.isEmpty(usingStartDate) || TextUtils.isEmpty(usingEndDate)) {
            return;
        }

        String dateText = String.format("%s周%s至%s周%s (%s晚)",
                extractMonthDay(usingStartDate),
                HolidayOrderUtils.getWeekdayName(usingStartDate),
                extractMonthDay(usingEndDate),
                HolidayOrderUtils.getWeekdayName(usingEndDate),
                timeSegmentGroup.getStayNights());
        timeView.setText(dateText);

        if (oneHotel == 1) {
            titleView.setText("酒店");
        } else {
            // Offsets of the stay dates from the travel date give the night range: day1 1 and day2
            // 3 give 第1-2晚酒店, and day1 2 and day2 3 give 第2晚酒店.
            int day1 = HolidayOrderUtils.daysBetween(travelDate, usingStartDate);
            int day2 = HolidayOrderUtils.daysBetween(travelDate, usingEndDate);
            String title = "";
            String tempTitle = "第" + day1 + "-" + (day2 - 1) + "晚";
            if (day1 == (day2 - 1)) {
                tempTitle = "第" + day1 + "晚";
            }
            // If either offset is negative, the range is dropped and only 酒店 remains.
            if (day1 >= 0 && day2 >= 0) {
                title = tempTitle;
            }
            title = title + "酒店";
            titleView.setText(title);
        }
    }

    /**
     * Fills the hotel part of the card and then the room list; it is called from bindData and
     * again after an exchange result.
     */
    private void bindHotel(HotelResourceDTO hotelResourceDTO) {
        if (hotelResourceDTO == null) {
            return;
        }
        if (hotelResourceDTO.getHotelDTO() != null) {
            String name = hotelResourceDTO.getHotelDTO().getName();
            String starLevel = hotelResourceDTO.getHotelDTO().getHotelRatingCn();
            String address = hotelResourceDTO.getHotelDTO().getHotelAddress();
            // Only overwritten when the hotel has photos.
            if (CollectionUtils.isNotEmpty(hotelResourceDTO.getHotelDTO().getPhotoList_f())) {
                photoUrl = hotelResourceDTO.getHotelDTO().getPhotoList_f().get(0).getPhotoUrl();
            }
            nameView.setTextWithEndImage(name, true, R.drawable.ns_resource_content_black_right);
            if (!TextUtils.isEmpty(starLevel)) {
                starLevel = starLevel.trim();
                // Generic ratings 其他 and 其它 are blanked, and longer labels lose 酒店: 五星级酒店 becomes
                // 五星级, while a bare 酒店 is kept.
                if ("其他".equals(starLevel) || "其它".equals(starLevel)) {
                    starLevel = "";
                } else if (starLevel.length() > 2 && starLevel.contains("酒店")) {
                    starLevel = starLevel.replace("酒店", "");
                }
            }

            // The space view is shown and hidden together with the rating.
            if (!TextUtils.isEmpty(starLevel)) {
                styleView.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
                styleView.setText(starLevel);
            } else {
                styleView.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            }

            addressView.setText(address);
        }
        // 是否多酒店
        boolean multiHotel = timeSegmentGroup != null
                && timeSegmentGroup.getHotelInfoDTOs() != null
                && timeSegmentGroup.getHotelInfoDTOs().size() > 1;
        // The change button appears when the group has several hotels, this hotel lists several
        // rooms, or an exchange reported a change; one hotel with one room and no exchange hides
        // it and shows placeView instead.
        boolean multiRoom = CollectionUtils.isNotEmpty(hotelResourceDTO.getHotelRoomDTOList()) && hotelResourceDTO.getHotelRoomDTOList().size() > 1;
        boolean showChangeView = multiHotel || multiRoom || hasChangeHotel;
        changeView.setVisibility(showChangeView ? View.VISIBLE : View.GONE);
        changeTipView.setVisibility(showChangeView && showChangeTip ? View.VISIBLE : View.GONE);
        // The tip needs the button shown, the tip not dismissed, and a multi-room hotel somewhere
        // in the group.
        if (!hasMultiRoom) {
            changeTipView.setVisibility(View.GONE);
        }
        placeView.setVisibility(!showChangeView ? View.VISIBLE : View.GONE);
        bindRooms(hotelResourceDTO.getHotelRoomDTOList());
    }

    private void bindRooms(List<HotelRoomDTO> rooms) {
        // An empty room list leaves the adapter and the rows as they were.
        if (rooms == null || rooms.size() < 1) {
            return;
        }
        // The adapter, layout manager and disabled nested scrolling are set up once; later binds
        // only swap the list and redraw.
        if (roomAdapter == null) {
            roomAdapter = new RoomAdapter(rooms);
            roomRecycler.setAdapter(roomAdapter);
            roomRecycler.setLayoutManager(new LinearLayoutManager(context));
            roomRecycler.setNestedScrollingEnabled(false);
            return;
        }
        roomAdapter.setRooms(rooms);
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Called with the current room count: the tip shows at two or more rooms, unless it was
     * dismissed or no hotel in the group has several rooms.
     */
    private void updateChangeTip(int roomNum) {
        if (roomNum >= 2 && showChangeTip && hasMultiRoom) {
            changeTipView.setVisibility(View.VISIBLE);
        } else {
            changeTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * Lists only the rooms marked checked, mapping each row to its room through toRoomIndex.
     */
    private class RoomAdapter extends RecyclerView.Adapter {

        private List<HotelRoomDTO> rooms;

        /**
         * These fields are overwritten for every created row; bindRoom looks up its views in the
         * holder it is given.
         */
        private ChannelCircleRatioImageView roomImage;
        private ImageSpanEndTextView roomName;
        private TextView roomMessage;
        private TextView roomTip;

        public RoomAdapter(List<HotelRoomDTO> rooms) {
            this.rooms = rooms;
        }

        @NonNull
        @Override
        public ItemRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemRecyclerHolder itemRecyclerHolder = new ItemRecyclerHolder(context, R.layout.ns_hs_goods_item_hotel_room, parent);
            initItemViews(itemRecyclerHolder.itemView);
            return itemRecyclerHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Forwards to the typed overload; every holder comes from onCreateViewHolder as an
            // ItemRecyclerHolder.
            onBindViewHolder((ItemRecyclerHolder) holder, position);
        }

        public void onBindViewHolder(@NonNull ItemRecyclerHolder holder, int position) {
            int pos = toRoomIndex(position);

            bindRoom(rooms.get(pos), holder);
        }

        /**
         * 将列表位置换算为选中房型在 rooms 中的下标
         */
        public int toRoomIndex(int position) {
            // Counts checked rooms until the count reaches position: for [A unchecked, B checked,
            // null, D checked], position 0 gives 1 and position 1 gives 3.
            int realPos = 0;
            if (CollectionUtils.isNotEmpty(rooms)) {
                int refPos = 0;
                for (int i = 0; i < rooms.size(); i++) {
                    HotelRoomDTO room = rooms.get(i);
                    if (room == null || !room.isChecked()) {
                        continue;
                    }

                    if (refPos == position) {
                        return i;
                    }

                    refPos++;
                }
                realPos = refPos;
            }
            return realPos;
        }

        @Override
        public int getItemCount() {
            // Must count the same rooms that toRoomIndex counts, non-null and checked, or rows and
            // rooms fall out of step.
            int itemCount = 0;
            if (CollectionUtils.isNotEmpty(rooms)) {
                for (int i = 0; i < rooms.size(); i++) {
                    HotelRoomDTO room = rooms.get(i);
                    if (room == null || !room.isChecked()) {
                        continue;
                    }
                    itemCount++;
                }
            }
            return itemCount;
        }

        public void setRooms(List<HotelRoomDTO> rooms) {
            this.rooms = rooms;
        }

        private void initItemViews(View itemView) {
            roomImage = itemView.findViewById(R.id.item_hotel_room_img);
            roomName = itemView.findViewById(R.id.item_hotel_room_name);
            roomMessage = itemView.findViewById(R.id.item_hotel_room_message);
            roomTip = itemView.findViewById(R.id.item_hotel_room_tip);

            itemView.findViewById(R.id.item_hotel_bottom_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row opens the hotel's selected room, falling back to the first checked
                    // room in the list; with neither, the tap does nothing.
                    HotelRoomDTO hotelRoomDTO = hotelResource.getHotelRoomDTO();
                    if (hotelRoomDTO == null) {
                        List<HotelRoomDTO> hotelRoomDTOList = hotelResource.getHotelRoomDTOList();
                        if (hotelRoomDTOList != null && hotelRoomDTOList.size() > 0) {
                            for (int i = 0; i < hotelRoomDTOList.size(); i++) {
                                HotelRoomDTO roomDTO = hotelRoomDTOList.get(i);
                                if (roomDTO != null && roomDTO.isChecked()) {
                                    hotelRoomDTO = roomDTO;
                                    break;
                                }
                            }
                        }
                        if (hotelRoomDTO == null) {
                            return;
                        }
                    }
                    NsDetailDialogs.showRoomDetailDialog(context, hotelRoomDTO);
                }
            });
        }

        private void bindRoom(final HotelRoomDTO room, final ItemRecyclerHolder holder) {
            ChannelCircleRatioImageView roomImage = holder.itemView.findViewById(R.id.item_hotel_room_img);
            ImageSpanEndTextView roomName = holder.itemView.findViewById(R.id.item_hotel_room_name);
            TextView roomMessage = holder.itemView.findViewById(R.id.item_hotel_room_message);
            TextView roomTip = holder.itemView.findViewById(R.id.item_hotel_room_tip);
            // Rows whose room is null or has no branch id are not filled.
            if (room != null && !TextUtils.isEmpty(room.getBranchId())) {
                String name = room.getHotelRoomName();
                String area = room.getFloorArea();
                String bad = room.getHotelBedTypeName();
                String window = room.getWindowCn();
                // The image is the hotel photo kept by bindHotel, with a default hotel
                // placeholder.
                com.bumptech.glide.Glide.with(context).load(ImageUrlHelper.getImageUrl(photoUrl))
                        .placeholder(R.drawable.ns_default_hotel).diskCacheStrategy(DiskCacheStrategy.RESULT).into(roomImage);
                // Joins the present parts with two spaces: area 35, bed 大床 and no window give 35㎡
                // 大床.
                String message = "";
                if (!TextUtils.isEmpty(area)) {
                    message = area + "㎡";
                }
                if (!TextUtils.isEmpty(bad)) {
                    message = !TextUtils.isEmpty(message) ? message + "  " + bad : message + bad;
                }
                if (!TextUtils.isEmpty(window)) {
                    message = !TextUtils.isEmpty(message) ? message + "  " + window : message + window;
                }
                roomMessage.setText(message);

                int minNum = 0;
                int maxNum = 0;
                // Both limits stay 0 when the room has no price entry.
                if (room.getHotelGoodsTimePriceDtoList() != null && room.getHotelGoodsTimePriceDtoList().size() > 0) {
                    minNum = room.getHotelGoodsTimePriceDtoList().get(0).getMinRoomNum();
                    maxNum = room.getHotelGoodsTimePriceDtoList().get(0).getMaxRoomNum();
                }
                int finalMinNum = minNum;
                // With two or more rows shown the lower limit drops to 1, so a minimum of 2 across
                // two rooms still lets each go down to 1.
                if (getItemCount() > 1) {
                    finalMinNum = 1;
                }

                final HsItemPlusMinusView numView = holder.itemView.findViewById(R.id.item_hotel_room_num);
                numView.setListener(new HsItemPlusMinusView.CountClickListener() {
                    @Override
                    public void onMinusClick() {
                        // Each step marks the room checked, stores the new count on it, updates
                        // the tip and refreshes the scene.
                        numView.refreshDecreased();
                        room.setChecked(true);
                        room.setCheckRoomCount(numView.getValue());
                        updateChangeTip(numView.getValue());
                        refreshScene();
                    }

                    @Override
                    public void onPlusClick() {
                        numView.refreshIncreased();
                        room.setChecked(true);
                        room.setCheckRoomCount(numView.getValue());
                        updateChangeTip(numView.getValue());
                        refreshScene();
                    }
                });
                numView.setRange(finalMinNum, maxNum);

                // Shows the stored count, which checkSelectedRoom set for the preselected room,
                // and updates the tip from it.
                numView.setValue(room.getCheckRoomCount());
                updateChangeTip(room.getCheckRoomCount());

                if (CollectionUtils.isNotEmpty(room.getHotelGoodsTimePriceDtoList())) {
                    HotelDockGoodsTimePriceDto goodsTimePriceDto = room.getHotelGoodsTimePriceDtoList().get(0);
                    if (goodsTimePriceDto != null) {
                        // The cancel policy of the first price entry becomes the row tip.
                        roomTip.setText(goodsTimePriceDto.getCancelStrategy());
                    }

                }

                String goodsName = room.getGoodsName();
                if (!TextUtils.isEmpty(goodsName)) {
                    // The goods name is appended after a space when present.
                    name = name + " " +  goodsName;
                }
                roomName.setTextWithEndImage(name, true, R.drawable.ns_resource_content_gray_right);
            }
        }
    }
}
