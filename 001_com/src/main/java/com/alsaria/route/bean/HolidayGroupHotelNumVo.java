/*
 * Room count choice with a checked flag and its price as a string.
 */
package com.alsaria.route.bean;

public class HolidayGroupHotelNumVo {

    public int roomNum;
    public boolean isCheck;
    public String  price;

}
