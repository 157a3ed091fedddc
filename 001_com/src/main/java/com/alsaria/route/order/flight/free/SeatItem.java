/*
 * Represents one seat class of a flight as a list row, holding its HolidayFlightSeatModel and the
 * FlightItem it belongs to. The presenter sets both flags: checked marks the seat picked by the
 * user or by preselection, and defaultSelected marks a flight's only seat. getSeatName and
 * getInventoryCount read the seat model on every call, so the model must be set first.
 */
package com.alsaria.route.order.flight.free;

import com.alsaria.route.bean.HolidayFlightSeatModel;

public class SeatItem extends FreeFlightItem {
    private FlightItem flightItem;
    private String seatName;
    private int inventoryCount;
    private boolean checked = false, defaultSelected = false;
    private HolidayFlightSeatModel seatModel;

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public HolidayFlightSeatModel getSeatModel() {
        return seatModel;
    }

    public void setSeatModel(HolidayFlightSeatModel seatModel) {
        this.seatModel = seatModel;
    }

    public FlightItem getFlightItem() {
        return flightItem;
    }

    public void setFlightItem(FlightItem flightItem) {
        this.flightItem = flightItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSeatName() {
        seatName = seatModel.getSeatClassName();
        return seatName;
    }

    public int getInventoryCount() {
        inventoryCount = seatModel.getInventoryCount();
        return inventoryCount;
    }
}
