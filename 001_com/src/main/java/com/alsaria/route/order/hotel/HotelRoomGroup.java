/*
 * Header data for one hotel product in the change panel. The controller reads the selected flag as
 * expanded, not as chosen.
 */
package com.alsaria.route.order.hotel;

public class HotelRoomGroup {

    public String branchId;
    public String productId;
    public String cancelStrategy;
    public long productCategory;
    private boolean selected = false;
    private String name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
