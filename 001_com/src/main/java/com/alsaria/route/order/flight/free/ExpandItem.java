/*
 * Model for the row that expands or collapses a flight's seat list; it stores the open flag and a
 * link to its FlightItem, and derives its label from that flag.
 */
package com.alsaria.route.order.flight.free;

public class ExpandItem extends FreeFlightItem {

    private FlightItem section;
    private String expandLabel = "查看更多舱位";
    private boolean expanded;


    /**
     * section must be set first; a null section throws here.
     */
    public boolean isSectionVisible() {
        return section.isSelected();
    }

    public FlightItem getSection() {
        return section;
    }

    public void setSection(FlightItem flightItem) {
        section = flightItem;
    }

    public String getExpandLabel() {

        return expanded ? "收起" : "查看更多舱位";
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean e) {
        expanded = e;
    }

}
