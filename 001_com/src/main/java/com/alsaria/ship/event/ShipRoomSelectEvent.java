package com.alsaria.ship.event;

import com.alsaria.ship.bean.ShipOrderGoodsCabinModel;

import java.util.HashMap;

/** The rooms chosen on one cabin tab (by row), posted when a count on that tab changes. */
public class ShipRoomSelectEvent {
    private final int tabIndex;
    private final HashMap<Integer, ShipOrderGoodsCabinModel> selectedRooms;

    public ShipRoomSelectEvent(int tabIndex, HashMap<Integer, ShipOrderGoodsCabinModel> selectedRooms) {
        this.tabIndex = tabIndex;
        this.selectedRooms = selectedRooms;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public HashMap<Integer, ShipOrderGoodsCabinModel> getSelectedRooms() {
        return selectedRooms;
    }
}
