/*
 * Keeps, per cabin row, the adults and children chosen and turns them into rooms and a price. Each
 * plus or minus button calls change(), which validates the new counts against the cabin's
 * occupancy, the one-adult-per-room rule and the rooms on sale. It then stores a fresh
 * ShipOrderGoodsCabinModel in selectedRooms and rebinds the row. Last it posts the tab's rooms and
 * the cost breakdown on the default EventBus and notifies the listener. Only the first goods of a
 * cabin and its first time price are used.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.bean.ShipOrderGoodsCabinModel;
import com.alsaria.ship.event.ShipRoomSelectEvent;
import com.alsaria.ship.widget.CabinSelectWidgets.CabinSelectListener;
import com.alsaria.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * The cabins of one cabin category (tab) on the cruise's cabin choice: each row counts the adults
 * and children booked into that cabin. The rooms are the guests spread over cabins of its
 * occupancy, each room holding one adult at least; the first two guests of a room pay the first
 * price, further adults the second and further children the child price, and a room with one
 * guest the single supplement. Each change posts the tab's chosen rooms (ShipRoomSelectEvent) and
 * the cabin's costs (ShipBarnSelectCostsDetail) and tells the listener.
 */
public class ShipBarnCabinAdapter extends BaseAdapter {
    private final Context context;
    private final List<RopShipProductResponse.CabinInfo> cabins;
    /**
     * Sent with every ShipRoomSelectEvent so the receiver knows which tab's rooms changed.
     */
    private final int tabIndex;
    private final CabinSelectListener selectListener;
    /** The chosen rooms by row. */
    private final HashMap<Integer, ShipOrderGoodsCabinModel> selectedRooms = new HashMap<>();

    public ShipBarnCabinAdapter(Context context, List<RopShipProductResponse.CabinInfo> cabins, int tabIndex,
                                CabinSelectListener selectListener) {
        this.context = context;
        this.cabins = cabins;
        this.tabIndex = tabIndex;
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        return cabins == null ? 0 : cabins.size();
    }

    @Override
    public RopShipProductResponse.CabinInfo getItem(int position) {
        return cabins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ship_barn_cabin_item, parent, false);
        }
        // A recycled view is reused, and the four listeners are set again on every call, so a
        // recycled row's buttons act on its new position.
        final View row = view;
        bind(row, position);
        row.findViewById(R.id.ship_barn_adult_add).setOnClickListener(v -> change(row, position, 1, 0));
        row.findViewById(R.id.ship_barn_adult_reduce).setOnClickListener(v -> change(row, position, -1, 0));
        row.findViewById(R.id.ship_barn_child_add).setOnClickListener(v -> change(row, position, 0, 1));
        row.findViewById(R.id.ship_barn_child_reduce).setOnClickListener(v -> change(row, position, 0, -1));
        return row;
    }

    /** The row's cabin and its chosen guests and rooms. */
    private void bind(View row, int position) {
        RopShipProductResponse.CabinInfo cabin = getItem(position);
        ShipOrderGoodsCabinModel room = selectedRooms.get(position);
        ((TextView) row.findViewById(R.id.ship_barn_cabin_name)).setText(cabin.branchName);
        ((TextView) row.findViewById(R.id.ship_barn_cabin_info)).setText(cabin.area + "㎡ " + cabin.window + " "
                + cabin.balcony + " 住" + occupancy(cabin) + "人");
        ((TextView) row.findViewById(R.id.ship_barn_cabin_price)).setText("¥"
                + StringUtils.formatPrice(String.valueOf(cabin.firstGoodsSellPriceYuan)) + "/人起");
        ((TextView) row.findViewById(R.id.ship_barn_cabin_rooms)).setText("(" + (room == null ? 0 : room.shipItemRoomNum) + "间)");
        ((TextView) row.findViewById(R.id.ship_barn_adult_count)).setText(String.valueOf(room == null ? 0 : room.shipItemAdultNum));
        ((TextView) row.findViewById(R.id.ship_barn_child_count)).setText(String.valueOf(room == null ? 0 : room.shipItemChildNum));
    }

    /**
     * A positive occupantNumer wins, otherwise max_occupant_number is used, and the result is at
     * least 1 so rooms() never divides by zero. E.g. occupantNumer 0 and max 4 give 4; both 0 give
     * 1.
     */
    private static int occupancy(RopShipProductResponse.CabinInfo cabin) {
        return Math.max(1, cabin.occupantNumer > 0 ? cabin.occupantNumer : cabin.max_occupant_number);
    }

    /** Rooms needed for the guests at the cabin's occupancy. */
    static int rooms(int guests, int occupancy) {
        // Ceiling division: 5 guests at occupancy 2 give (5 + 1) / 2 = 3 rooms, and 0 guests give
        // 0 rooms.
        return (guests + occupancy - 1) / occupancy;
    }

    /**
     * Parses a price string. An empty or unparsable price counts as 0, so it adds nothing to its
     * term instead of failing the sum. The sum is later divided by 100 for shipItemMoney.
     */
    private static double fen(String price) {
        try {
            return StringUtils.isEmpty(price) ? 0 : Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds (or removes) adults and children on a row, within the cabin's rooms on sale. */
    final void change(View row, int position, int adultStep, int childStep) {
        RopShipProductResponse.CabinInfo cabin = getItem(position);
        ShipOrderGoodsCabinModel room = selectedRooms.get(position);
        int adults = (room == null ? 0 : room.shipItemAdultNum) + adultStep;
        int children = (room == null ? 0 : room.shipItemChildNum) + childStep;
        // A step below zero on either count is ignored without a message, so reduce on an empty
        // row does nothing.
        if (adults < 0 || children < 0) {
            return;
        }
        int occupancy = occupancy(cabin);
        // Rooms follow the total number of guests; e.g. 3 adults and 1 child at occupancy 2 give 2
        // rooms.
        int rooms = rooms(adults + children, occupancy);
        // Each room needs at least one adult. With occupancy 4, 1 adult and 4 children need 2
        // rooms, which is more than 1 adult, so the change is refused with a toast and the
        // previous counts stay.
        if (rooms > adults) {
            ToastUtil.showToast(context, "儿童不能单独入住~");
            return;
        }
        RopShipProductResponse.RopShipGoodsBaseList goods = cabin.ropShipGoodsBaseList == null
                || cabin.ropShipGoodsBaseList.isEmpty() ? null : cabin.ropShipGoodsBaseList.get(0);
        // Without goods or a price row the change is dropped without a message.
        if (goods == null || goods.ropShipBaseTimePriceList == null || goods.ropShipBaseTimePriceList.isEmpty()) {
            return;
        }
        // A maxQuantity of 0 or less skips this check; otherwise any rooms beyond it are refused
        // with a toast naming the count left.
        if (goods.maxQuantity > 0 && rooms > goods.maxQuantity) {
            ToastUtil.showToast(context, "该舱房只剩" + goods.maxQuantity + "间");
            return;
        }
        RopShipProductResponse.RopShipBaseTimePriceList price = goods.ropShipBaseTimePriceList.get(0);
        // the first two beds of each room go to adults first, then children
        int firstAdults = Math.min(adults, 2 * rooms);
        int firstChildren = Math.min(children, 2 * rooms - firstAdults);
        int secondAdults = adults - firstAdults;
        int otherChildren = children - firstChildren;
        // Singles are the empty first places: two per room minus the guests, never below 0. E.g. 1
        // adult in 1 room costs fstPrice + gapPrice. 4 adults and 1 child at occupancy 4 need 2
        // rooms: firstAdults 4, firstChildren 0, no second adults, otherChildren 1 and singles 0.
        int singles = adults + children == 0 ? 0 : Math.max(0, 2 * rooms - adults - children);
        double totalFen = (firstAdults + firstChildren) * fen(price.fstPrice) + secondAdults * fen(price.secPrice)
                + otherChildren * fen(price.childPrice) + singles * fen(price.gapPrice);

        // A new model replaces the row's entry on each change. A row brought back to zero guests
        // stays in the map with 0 rooms.
        ShipOrderGoodsCabinModel model = new ShipOrderGoodsCabinModel();
        model.shipItemCabinName = cabin.branchName;
        model.shipItemproductId = cabin.productId;
        model.shipItemsuppGoodsId = goods.suppGoodsId;
        model.shipItemgoodsType = cabin.goodsType;
        model.shipItemAdultNum = adults;
        model.shipItemChildNum = children;
        model.shipItemRoomNum = rooms;
        model.occupantNumer = occupancy;
        // The summed prices are divided by 100; e.g. 2 first places at a price of 150000 give
        // 300000 / 100 = 3000.
        model.shipItemMoney = totalFen / 100;
        selectedRooms.put(position, model);
        // Rebinding at once updates this row's counts and rooms without notifyDataSetChanged.
        bind(row, position);

        ShipBarnSelectCostsDetail costs = new ShipBarnSelectCostsDetail();
        costs.spec = cabin.branchName;
        // The first-price line counts adults and children together, matching the first term of
        // totalFen.
        costs.fstAdultDetail = new ShipBarnSelectCostsDetail.DetailItem(price.fstPrice, String.valueOf(firstAdults + firstChildren));
        costs.secAdultDetail = new ShipBarnSelectCostsDetail.DetailItem(price.secPrice, String.valueOf(secondAdults));
        costs.childDetail = new ShipBarnSelectCostsDetail.DetailItem(price.childPrice, String.valueOf(otherChildren));
        costs.gapDetail = new ShipBarnSelectCostsDetail.DetailItem(price.gapPrice, String.valueOf(singles));
        // The event holds this adapter's own map, not a copy, so later changes on this tab show
        // through it.
        EventBus.getDefault().post(new ShipRoomSelectEvent(tabIndex, selectedRooms));
        EventBus.getDefault().post(costs);
        // The listener is told last, after both events are posted.
        if (selectListener != null) {
            selectListener.cabinSelect();
        }
    }
}
