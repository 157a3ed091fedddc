package com.alsaria.route.bean;

/**
 * One month tab of a price calendar: the month ("yyyy-MM..."), its lowest price (empty when
 * sold out) and whether it is the tab shown.
 */
public class HolidayTabVo {
    public String month;
    public String price;
    public boolean isSelect;

    public HolidayTabVo(String month, String price) {
        this.month = month;
        this.price = price;
    }
}
