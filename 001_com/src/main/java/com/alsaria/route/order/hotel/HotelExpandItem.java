/*
 * A list toggle tied to one HotelRoomGroup, whose expanded state and label are derived from the
 * group's selected flag on every read.
 */
package com.alsaria.route.order.hotel;

public class HotelExpandItem {
    private HotelRoomGroup section;
    private String expandText = "查看更多";
    private boolean expanded = false;

    public HotelRoomGroup getSection() {
        return section;
    }

    public void setSection(HotelRoomGroup section) {
        this.section = section;
    }

    public boolean isExpanded() {
        expanded = section.isSelected();
        return expanded;
    }

    /**
     * The label is "收起" (collapse) when expanded, otherwise "查看更多" (view more); section must be
     * set first.
     */
    public String getExpandText() {
        if (isExpanded()) {
            expandText = "收起";
        } else {
            expandText = "查看更多";
        }
        return expandText;
    }


}
