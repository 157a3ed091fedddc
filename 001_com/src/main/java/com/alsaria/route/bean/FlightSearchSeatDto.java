/*
 * Describes one flight seat class as public Serializable fields, with prices, inventory and
 * discount all kept as strings rather than numbers. Both active and isChoice default to false.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class FlightSearchSeatDto implements Serializable {
    public String parPrice;
    public String adultAmt;
    public String childAmt;
    public String salesParPrice;
    public String inventoryCount;
    public String seatClassDesc;
    public String seatClassName;
    public String seatClassCode;
    public String discount;
    public String promotion;
    public String flightTicketRuleUrl;
    public String index;
    public boolean active;
    public String saleType;
    //是否已经被选中，用来区分选中的坐席
    public boolean isChoice=false;
}
