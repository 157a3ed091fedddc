package com.alsaria.route.bean;

/**
 * A hotel's extra-room offer on a group tour: the room counts it applies to (min to max) and its
 * price.
 */
public class HolidayGroupHotelExtraBean {
    public int min;
    public int max;
    public double price;

    public HolidayGroupHotelExtraBean(int min, int max, double price) {
        this.min = min;
        this.max = max;
        this.price = price;
    }
}
