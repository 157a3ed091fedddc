/*
 * Shows one hotel's rooms in a RecyclerView as collapsible rows, one row per branch id, and each
 * row opens into one view per room of that branch, here called goods. setRooms groups the rooms
 * into three ordered maps, and onBindViewHolder reads those maps by adapter position. Selection
 * goes through the SelectionState callback. When callback.hasMultipleRooms() is false, tapping a
 * goods marks it and finishes the host Activity with hotelResource as the result. Otherwise a
 * plus/minus counter edits room counts, and adding a first room while a different hotel is
 * selected asks in a dialog whether to replace that selection. Prices appear either as the
 * branch's lowest price or as a signed difference from the value callback.getSelectedId() returns.
 */
package com.alsaria.route.ns.detail.hotelScene.exchange.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.channel.view.ChannelCircleRatioImageView;
import com.alsaria.route.ns.bean.HotelDTO;
import com.alsaria.route.ns.bean.HotelDockGoodsTimePriceDto;
import com.alsaria.route.ns.bean.HotelResourceDTO;
import com.alsaria.route.ns.bean.HotelRoomDTO;
import com.alsaria.route.ns.detail.hotelScene.resources.HsItemPlusMinusHideZeroView;
import com.alsaria.route.ns.view.NsDetailDialogs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row's header describes the first room of its branch, and its container holds one inflated
 * goods view for every room in that branch.
 */
public class HsHotelExChangeRoomAdapter extends RecyclerView.Adapter<HsHotelExChangeRoomAdapter.RoomViewHolder> {

    private Context context;
    /**
     * Maps adapter position to branch id, filled in order of first appearance, so position 0 is
     * the branch of the first room passed to setRooms.
     */
    private Map<Integer, String> positionToBranchId = new LinkedHashMap<>();
    /**
     * True for a branch when at least one of its rooms arrived checked; bindRoom reads it only in
     * its single-room case.
     */
    private Map<String, Boolean> branchChecked = new LinkedHashMap<>();
    /**
     * Rooms of each branch in input order. Every list holds at least one room, which
     * onBindViewHolder relies on when it takes element 0 as the header room.
     */
    private Map<String, List<HotelRoomDTO>> branchRooms = new LinkedHashMap<>();
    /**
     * Every showReplaceDialog call replaces this with a new dialog.
     */
    private CommonDialog dialog;
    private SelectionState callback;
    /**
     * Id of the last checked goods that bindGoodsPrice bound. It is shared by all rows, and the
     * check click reads it to ignore a tap on the goods already chosen.
     */
    private String checkedRoomId;
    /**
     * Its hotel id is compared with the callback's selected hotel when a room is added, and
     * finishWithResult returns it to the caller.
     */
    private HotelResourceDTO hotelResource;
    /**
     * Read only in bindRoom's last case, where 0 opens the row at position 0.
     */
    private int checkType;

    /**
     * context must be an Activity, because finishWithResult casts it to call setResult and finish.
     */
    public HsHotelExChangeRoomAdapter(Context context, SelectionState callback) {
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ns_hs_goods_item_exchange_hotel_item, parent, false);
        return new RoomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RoomViewHolder holder, int position) {
        // The header is bound from the first room, and the goods container is rebuilt from the
        // branch's full list.
        String branchId = positionToBranchId.get(position);
        List<HotelRoomDTO> rooms = branchRooms.get(branchId);
        bindRoom(holder, rooms.get(0), branchId, position);
        bindGoods(holder, rooms);
    }

    @Override
    public int getItemCount() {
        // One row per distinct branch id, the same count as the entries in positionToBranchId.
        return branchRooms.keySet().size();
    }

    /**
     * Rebuilds all three maps from scratch. Example: rooms A(b1), B(b2), C(b1, checked) give
     * positions 0→b1 and 1→b2, b1 holds [A, C], and b1 is marked checked. A null or empty list
     * leaves the adapter with no rows.
     */
    public void setRooms(List<HotelRoomDTO> rooms) {
        branchRooms.clear();
        branchChecked.clear();
        positionToBranchId.clear();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0, insertPos = 0; i < rooms.size(); i++) {
                HotelRoomDTO room = rooms.get(i);
                String branchId = room.getBranchId();
                if (branchRooms.containsKey(branchId)) {
                    branchRooms.get(branchId).add(room);
                } else {
                    List<HotelRoomDTO> list = new ArrayList<>();
                    list.add(room);
                    branchRooms.put(branchId, list);
                    // insertPos advances only when a new branch appears, so positions stay
                    // contiguous from 0.
                    positionToBranchId.put(insertPos++, branchId);
                }
                // The OR keeps a branch checked once any of its rooms was checked. The null test
                // covers the first room of each branch.
                boolean branchCheck = branchChecked.get(branchId) == null ? false : branchChecked.get(branchId);
                branchChecked.put(branchId, room.isChecked() || branchCheck);
            }
        }
    }

    private void bindRoom(RoomViewHolder holder, HotelRoomDTO room, String branchId, int position) {
        // The fields start empty so that a null room still clears text left in a recycled holder.
        String roomName = "";
        String roomMessage = "";
        String price = "";
        String photoUrl = "";

        if (room != null) {
            roomName = room.getHotelRoomName();
            if (!StringUtils.isEmpty(room.getFloorArea())) {
                // Area, bed type and window text are joined by two spaces. For example, area "25"
                // plus a bed type name gives "25㎡  " followed by that name.
                roomMessage = room.getFloorArea() + "㎡";
            }
            if (!StringUtils.isEmpty(room.getHotelBedTypeName())) {
                if (!StringUtils.isEmpty(roomMessage)) {
                    roomMessage += "  ";
                }
                roomMessage += room.getHotelBedTypeName();
            }
            if (!StringUtils.isEmpty(room.getWindow())) {
                if (!StringUtils.isEmpty(roomMessage)) {
                    roomMessage += "  ";
                }
                roomMessage += room.getWindowCn();

            }

            if (room.getHotelGoodsTimePriceDtoList() != null && room.getHotelGoodsTimePriceDtoList().size() > 0) {
                // The price is the lowest across the whole branch, yet it is computed only when
                // the header room itself has price entries.
                price = findLowestPrice(branchId);
            }

            if (room.getPhotoList_b() != null && room.getPhotoList_b().size() > 0) {
                photoUrl = room.getPhotoList_b().get(0).getPhotoUrl();
            }
        }

        holder.roomName.setText(roomName);
        holder.roomMessage.setText(roomMessage);
        bindPrice(holder, price);
        // The placeholder shows while the image loads.
        com.bumptech.glide.Glide.with(context).load(ImageUrlHelper.buildImageUrl(photoUrl)).placeholder(R.drawable.ns_default_hotel)
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.roomImage);
        boolean hasCheck = false;
        // There are three cases. With multiple rooms, the row opens when any room of its branch
        // has a count above 0. In single-room mode it follows the branch's checked state.
        // Otherwise only the first row opens, and only when checkType is 0.
        if (callback.hasMultipleRooms()) {
            for (HotelRoomDTO branchRoom : branchRooms.get(branchId)) {
                if (branchRoom.getCheckRoomCount() > 0) {
                    hasCheck = true;
                }
            }
        } else if (!callback.isMultipleRoomMode()) {
            //单房模式
            hasCheck = Boolean.TRUE.equals(branchChecked.get(branchId));
        } else {
            if (checkType == 0 && position == 0) {
                hasCheck = true;
            }
        }


        // expandRoom and collapseRoom also override the price visibility bindPrice just set, so
        // they must run after it.
        if (hasCheck) {
            expandRoom(holder);
        } else {
            collapseRoom(holder);
        }

        // The toggle reads the container's current visibility. Nothing stores it, so a rebind
        // resets the row to what hasCheck decides.
        holder.roomClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.roomContainer.getVisibility() == View.VISIBLE) {
                    collapseRoom(holder);
                } else {
                    expandRoom(holder);
                }
            }
        });

    }

    /**
     * Only the first price entry of each room counts. -1 marks "none found yet", and the first
     * parsed price replaces it. Example: prices "199" and "159" give "159.0", since the double is
     * turned into a string. If a price fails to parse, the scan stops and the lowest value found
     * so far is returned. With no prices the result is "".
     */
    private String findLowestPrice(String branchId) {
        double lowestPrice = -1d;

        try {
            List<HotelRoomDTO> rooms = branchRooms.get(branchId);
            if (rooms != null && rooms.size() > 0) {
                for (int i = 0; i < rooms.size(); i++) {
                    HotelRoomDTO room = rooms.get(i);
                    if (room == null) {
                        continue;
                    }
                    HotelDockGoodsTimePriceDto priceDto = null;
                    if (room.getHotelGoodsTimePriceDtoList() != null && room.getHotelGoodsTimePriceDtoList().size() > 0) {
                        priceDto = room.getHotelGoodsTimePriceDtoList().get(0);
                        double currentPrice = Double.parseDouble(priceDto.getPrice());
                        if (lowestPrice == -1) {
                            lowestPrice = currentPrice;
                        }
                        if (currentPrice < lowestPrice) {
                            lowestPrice = currentPrice;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lowestPrice == -1 ? "" : "" + lowestPrice;

    }

    private void bindPrice(RoomViewHolder holder, String price) {
        // The multiple-rooms summary shows the branch's lowest price itself.
        holder.multiplePriceText.setText(StringUtils.formatPrice(price));

        // The default summary shows the difference from the reference. Example: reference "300"
        // and price "259.0" give -41.0, so the flag is "-" and the text is formatPrice("41.0"). A
        // zero difference shows "+".
        double d = priceDifference(price);
        if (d < 0) {
            holder.defaultPriceFlag.setText("-");
        } else {
            holder.defaultPriceFlag.setText("+");
        }
        holder.defaultPriceText.setText(StringUtils.formatPrice("" + Math.abs(d)));

        // In bindRoom this choice is immediately overridden by expandRoom or collapseRoom.
        if (callback.hasMultipleRooms()) {
            holder.multiplePriceLayout.setVisibility(View.VISIBLE);
            holder.defaultPriceLayout.setVisibility(View.GONE);
        } else {
            holder.multiplePriceLayout.setVisibility(View.GONE);
            holder.defaultPriceLayout.setVisibility(View.VISIBLE);
        }

    }

    private void expandRoom(RoomViewHolder holder) {
        updatePriceVisibility(holder, true);
        holder.arrowImage.setImageResource(R.drawable.ns_arrow_up);
        holder.roomContainer.setVisibility(View.VISIBLE);
    }

    private void collapseRoom(RoomViewHolder holder) {
        updatePriceVisibility(holder, false);
        holder.arrowImage.setImageResource(R.drawable.ns_arrow_down);
        holder.roomContainer.setVisibility(View.GONE);
    }

    /**
     * When expanded, both summary prices are hidden because each goods row shows its own price.
     * When collapsed, the summary matching hasMultipleRooms() shows.
     */
    private void updatePriceVisibility(RoomViewHolder holder, boolean expand) {
        boolean isMultiple = callback.hasMultipleRooms();
        if (expand) {
            holder.multiplePriceLayout.setVisibility(View.GONE);
            holder.defaultPriceLayout.setVisibility(View.GONE);
        } else {
            if (isMultiple) {
                holder.multiplePriceLayout.setVisibility(View.VISIBLE);
                holder.defaultPriceLayout.setVisibility(View.GONE);
            } else {
                holder.multiplePriceLayout.setVisibility(View.GONE);
                holder.defaultPriceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindGoods(RoomViewHolder holder, List<HotelRoomDTO> rooms) {
        // Clearing first matters because the holder may be recycled from another branch; without
        // it, goods views would pile up.
        holder.roomContainer.removeAllViews();
        if (rooms == null || rooms.size() < 1) {
            return;
        }

        // A branch with several goods gets the "起/间" (from, per room) suffix, and a single goods
        // gets just "/间".
        if (rooms.size() > 1) {
            holder.multipleQi.setText("起/间");
            holder.defaultQi.setText("起/间");
        } else {
            holder.multipleQi.setText("/间");
            holder.defaultQi.setText("/间");
        }

        for (int i = 0; i < rooms.size(); i++) {
            final HotelRoomDTO goods = rooms.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.ns_hs_goods_item_exchange_hotel_item_goods, holder.roomContainer, false);

            LinearLayout goodsContainer = (LinearLayout) view.findViewById(R.id.item_exchange_hotel_item_goods);
            ImageSpanEndTextView goodsName = (ImageSpanEndTextView) view.findViewById(R.id.item_exchange_hotel_item_goods_name);
            TextView goodsTip1 = (TextView) view.findViewById(R.id.item_exchange_hotel_item_goods_tip1);
            TextView goodsTip2 = (TextView) view.findViewById(R.id.item_exchange_hotel_item_goods_tip2);

            // INVISIBLE rather than GONE keeps the tip's space in the layout. The tip shows only
            // for stock 1 to 5: stock 3 gives "仅剩3间", while stock 0 or 6 keeps it hidden.
            goodsTip1.setVisibility(View.INVISIBLE);
            if (CollectionUtils.isNotEmpty(goods.getHotelGoodsTimePriceDtoList())) {
                HotelDockGoodsTimePriceDto priceDto = goods.getHotelGoodsTimePriceDtoList().get(0);
                if (priceDto != null) {
                    // The cancellation text comes from the first price entry only.
                    goodsTip2.setText(priceDto.getCancelStrategy());
                    int stock = priceDto.getStock();
                    if (stock > 0 && stock <= 5) {
                        goodsTip1.setVisibility(View.VISIBLE);
                        goodsTip1.setText("仅剩" + stock + "间");
                    } else {
                        goodsTip1.setVisibility(View.INVISIBLE);
                    }
                }
            }

            String name = "";


            if (!StringUtils.isEmpty(goods.getGoodsName())) {
                name = name + goods.getGoodsName();
            }
            // The name is the goods name, or empty if it has none, followed by a trailing arrow
            // image.
            goodsName.setTextWithEndImage(name, true, R.drawable.ns_resource_content_gray_right);


            // Tapping anywhere on the goods row opens that room's detail dialog.
            goodsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NsDetailDialogs.showRoomDetailDialog(context, goods);
                }
            });

            //价差 = 当前子产品价格 - 已选子产品价格
            bindGoodsPrice(view, goods);

            //绑定最多售卖间数及已选间数
            bindGoodsCounter(view, goods);

            //数字加减显示
            if (callback.hasMultipleRooms()) {
                view.findViewById(R.id.goods_price_minus_plus_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.goods_price_check_layout).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.goods_price_minus_plus_layout).setVisibility(View.GONE);
                view.findViewById(R.id.goods_price_check_layout).setVisibility(View.VISIBLE);
            }
            holder.roomContainer.addView(view);
        }
    }

    /**
     * Each goods row shows its own signed difference from the reference, using the same sign rule
     * as the header.
     */
    private void bindGoodsPrice(View view, HotelRoomDTO goods) {
        TextView priceText = view.findViewById(R.id.room_branch_default_price);
        TextView priceFlag = view.findViewById(R.id.room_branch_default_price_flag);

        String price = "";
        if (goods.getHotelGoodsTimePriceDtoList() != null && goods.getHotelGoodsTimePriceDtoList().size() > 0) {
            price = goods.getHotelGoodsTimePriceDtoList().get(0).getPrice();
        }
        View priceLayout = view.findViewById(R.id.room_branch_price_layout);

        ImageView checkFlag = view.findViewById(R.id.item_exchange_room_item_good_check);

        double d = priceDifference(price);
        if (d < 0) {
            priceFlag.setText("-");
        } else {
            priceFlag.setText("+");
        }
        priceText.setText(StringUtils.formatPrice("" + Math.abs(d)));

        // The checked goods hides its difference and records its id in the adapter-wide
        // checkedRoomId. The view tag mirrors the checked state.
        if (goods.isChecked()) {
            checkedRoomId = goods.getId();
            checkFlag.setImageResource(R.drawable.ns_icon_white_checked);
            priceLayout.setVisibility(View.GONE);
            checkFlag.setTag(true);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            checkFlag.setImageResource(R.drawable.ns_icon_white_uncheck);
            checkFlag.setTag(false);
        }

        view.findViewById(R.id.goods_price_check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside multiple-rooms mode, tapping the goods already chosen does nothing and
                // the screen stays open.
                if (!StringUtils.isEmpty(checkedRoomId) && !callback.hasMultipleRooms()) {
                    if (checkedRoomId.equals(goods.getId())) {
                        return;
                    }
                }

                // The callback's reset runs first. This goods then gets its minimum room count (0
                // without price data) and the checked flag, and the Activity finishes with
                // hotelResource.
                callback.resetSelection(1);
                int minRoom = 0;
                if (goods.getHotelGoodsTimePriceDtoList() != null && goods.getHotelGoodsTimePriceDtoList().size() > 0) {
                    minRoom = goods.getHotelGoodsTimePriceDtoList().get(0).getMinRoomNum();
                }
                goods.setCheckRoomCount(minRoom);
                goods.setChecked(true);
                finishWithResult(hotelResource);
            }
        });

    }

    /**
     * Returns price minus the number parsed from callback.getSelectedId(). Example: 259 − 300 =
     * −41. It returns 0 when either string is empty or fails to parse, which shows as a "+" zero
     * difference.
     */
    private double priceDifference(String price) {
        String selectPrice = callback.getSelectedId();
        if (StringUtils.isEmpty(selectPrice) || StringUtils.isEmpty(price)) {
            return 0;
        }

        try {
            double buyPrice = Double.parseDouble(selectPrice);
            double currentPrice = Double.parseDouble(price);
            return currentPrice - buyPrice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The counter runs from 0 up to the first price entry's maxRoomNum, or 0 if there is no price
     * data, and it starts at the goods' current checkRoomCount.
     */
    private void bindGoodsCounter(View view, final HotelRoomDTO goods) {
        final HsItemPlusMinusHideZeroView numberView = view.findViewById(R.id.goods_price_minus_plus_layout_num);
        TextView multiplePriceText = view.findViewById(R.id.room_branch_multiple_price);

        int maxRoom = 0;
        int minRoom = 0;
        String price = "";
        if (goods.getHotelGoodsTimePriceDtoList() != null && goods.getHotelGoodsTimePriceDtoList().size() > 0) {
            maxRoom = goods.getHotelGoodsTimePriceDtoList().get(0).getMaxRoomNum();
            price = goods.getHotelGoodsTimePriceDtoList().get(0).getPrice();
        }

        numberView.setMaxValue(maxRoom);
        numberView.setMinValue(minRoom);
        numberView.setValue(goods.getCheckRoomCount());

        // The counter layout shows the goods' own price, not a difference.
        multiplePriceText.setText(StringUtils.formatPrice(price));
        numberView.setListener(new HsItemPlusMinusHideZeroView.CountChangeListener() {
            @Override
            public void onMinus(int num) {
                //当数量减小的时候不弹框
                numberView.setValue(num);
                goods.setCheckRoomCount(num);
                callback.refreshSelectedCount();
            }

            @Override
            public void onPlus(int num) {
                // Only the step to 1 (for example 0→1) goes through changeRoomCount's hotel check.
                // Later steps such as 1→2 are applied directly, since the hotel was already
                // checked at the first room.
                if (num > 1) {
                    numberView.setValue(num);
                    goods.setCheckRoomCount(num);
                    callback.refreshSelectedCount();
                } else {
                    changeRoomCount(numberView, num, goods);
                }
            }
        });

    }

    /**
     * Both hotels are read from resources that may be null. The increase is accepted unless both
     * hotels and both ids are present and the ids differ.
     */
    private void changeRoomCount(final HsItemPlusMinusHideZeroView numberView, final int num, final HotelRoomDTO goods) {
        HotelDTO hotel = null;
        HotelResourceDTO temp = callback.getSelectedHotel();
        if (temp != null) {
            hotel = callback.getSelectedHotel().getHotelDTO();
        }
        HotelDTO currentHotel = null;
        if (hotelResource != null) {
            currentHotel = hotelResource.getHotelDTO();
        }

        //增加的房间不是同一个酒店的时候，弹框提示
        if (hotel != null && currentHotel != null) {
            if (StringUtils.isNotEmpty(hotel.getId()) && StringUtils.isNotEmpty(currentHotel.getId())) {
                if (!hotel.getId().equals(currentHotel.getId())) {
                    // The counter reverts to num − 1 before the dialog opens, so dismissing the
                    // dialog leaves the previous count unchanged.
                    numberView.setValue(num - 1);
                    showReplaceDialog(num, numberView, goods);
                    return;
                }
            }
        }

        numberView.setValue(num);
        goods.setCheckRoomCount(num);
        callback.refreshSelectedCount();
    }

    private void showReplaceDialog(final int num, final HsItemPlusMinusHideZeroView numberView, final HotelRoomDTO goods) {
        // The message lists the current selection's hotel and rooms and asks whether to replace
        // them. "更换" confirms and "不更换" cancels.
        String messageOk = "选择该房型，将取消" + describeSelectedRooms(callback.getSelectedHotel()) + "的选择";
        String messageCancel = "不更换";
        dialog = new CommonDialog(context, null,
                String.format("%s\n是否更换?", messageOk), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only on confirmation does the callback's reset run. The new count is then
                // applied and reported, and the callback is asked to refresh the adapter.
                callback.resetSelection(3);
                numberView.setValue(num);
                goods.setCheckRoomCount(num);
                callback.refreshSelectedCount();
                callback.notifyAdapterChanged();
            }
        });

        dialog.setCancelText(messageCancel);
        dialog.setOkText("更换");
        // Button and message colors are set after construction, through the dialog's view getters.
        dialog.getOkButton().setTextColor(Color.parseColor("#FF8800"));
        dialog.getCancelButton().setTextColor(Color.parseColor("#888888"));
        dialog.getMessageView().setTextColor(Color.parseColor("#222222"));
        dialog.show();
    }

    /**
     * Builds "hotel name-" followed by the names of the rooms whose count is above 0, each
     * followed by "、". Example: rooms X(2), Y(0), Z(1) give "Hotel-X、Z、".
     */
    private String describeSelectedRooms(HotelResourceDTO selectedHotel) {
        StringBuilder text = new StringBuilder("");
        if (selectedHotel == null) {
            return "";
        }

        if (selectedHotel.getHotelDTO() != null && !StringUtils.isEmpty(selectedHotel.getHotelDTO().getName())) {
            text.append(selectedHotel.getHotelDTO().getName());
            text.append("-");
        }

        List<HotelRoomDTO> hotelRooms = selectedHotel.getHotelRoomDTOList();
        if (hotelRooms != null && hotelRooms.size() > 0) {
            for (int i = 0; i < hotelRooms.size(); i++) {
                HotelRoomDTO room = hotelRooms.get(i);
                if (room != null) {
                    boolean hasCheck = false;
                    if (StringUtils.isNotEmpty(room.getId())) {
                        if (getRoomCheckCount(room.getId(), selectedHotel) > 0) {
                            hasCheck = true;
                        }
                    }

                    if (hasCheck) {
                        if (StringUtils.isNotEmpty(room.getHotelRoomName())) {
                            text.append(room.getHotelRoomName());
                            text.append("、");
                        }
                    }
                }
            }
        }

        // A trailing "、" is dropped, so the example above returns "Hotel-X、Z".
        int lastIndex = text.lastIndexOf("、");
        if (lastIndex == text.length() - 1) {
            return text.substring(0, text.length() - 1);
        } else if (lastIndex > 0) {
            text.replace(lastIndex, lastIndex, "和");
        }
        return text.toString();
    }

    /**
     * Returns the count of the first room in selectedHotel whose id equals roomId, or 0 if none
     * matches. roomId must be non-null, because equals is called on it.
     */
    private int getRoomCheckCount(String roomId, HotelResourceDTO selectedHotel) {
        List<HotelRoomDTO> rooms = selectedHotel.getHotelRoomDTOList();
        if (rooms != null && rooms.size() > 0) {
            for (int i = 0; i < rooms.size(); i++) {
                HotelRoomDTO room = rooms.get(i);
                if (room == null) {
                    continue;
                }

                if (StringUtils.isNotEmpty(room.getId())) {
                    if (roomId.equals(room.getId())) {
                        return room.getCheckRoomCount();
                    }
                }
            }
        }
        return 0;
    }


    /**
     * The caller reads the hotel under the key "HotelResourceDTO" and the flag from
     * callback.hasMultipleHotels() under "hasChangeHotel".
     */
    private void finishWithResult(HotelResourceDTO selectedHotel) {
        Intent data = new Intent();
        Bundle bd = new Bundle();

        bd.putSerializable("HotelResourceDTO", selectedHotel);
        bd.putBoolean("hasChangeHotel", callback.hasMultipleHotels());

        data.putExtras(bd);

        ((Activity) context).setResult(Activity.RESULT_OK, data);
        ((Activity) context).finish();
    }

    /**
     * Set this before binding or before any tap, because changeRoomCount and the check click both
     * read it.
     */
    public void setHotelResource(HotelResourceDTO hotelResource) {
        this.hotelResource = hotelResource;
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * Caches the header views. The default* views belong to the difference summary and the
     * multiple* views to the lowest-price summary, and updatePriceVisibility shows at most one of
     * the two.
     */
    class RoomViewHolder extends RecyclerView.ViewHolder {
        ChannelCircleRatioImageView roomImage;
        TextView roomName;
        TextView roomMessage;
        LinearLayout roomContainer;
        ImageView arrowImage;
        View roomClickView;

        TextView defaultPriceText;
        View defaultPriceLayout;
        TextView defaultPriceFlag;
        TextView defaultQi;

        TextView multipleQi;
        View multiplePriceLayout;
        TextView multiplePriceText;

        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            roomImage = itemView.findViewById(R.id.item_exchange_hotel_item_room_img);
            roomName = itemView.findViewById(R.id.item_exchange_hotel_item_room_name);
            roomMessage = itemView.findViewById(R.id.item_exchange_hotel_item_room_message);
            roomContainer = itemView.findViewById(R.id.item_exchange_hotel_item_room_container);

            arrowImage = itemView.findViewById(R.id.item_exchange_hotel_item_room_arrow);
            roomClickView = itemView.findViewById(R.id.item_exchange_hotel_item_room_click);

            defaultPriceText = itemView.findViewById(R.id.room_default_price_tv);
            defaultPriceLayout = itemView.findViewById(R.id.room_default_price_layout);
            defaultPriceFlag = itemView.findViewById(R.id.room_default_price_flag);
            defaultQi = itemView.findViewById(R.id.room_default_qi);

            multipleQi = itemView.findViewById(R.id.room_multiple_qi);
            multiplePriceLayout = itemView.findViewById(R.id.room_multiple_price_layout);
            multiplePriceText = itemView.findViewById(R.id.room_multiple_price_tv);
        }
    }
}
