/*
 * Price detail entry with an int type and three groups of fields, for a hotel, a ticket and a
 * purchase; purchaseGoodsPrice is the only double, the other counts are ints, and the night count
 * is a String.
 */
package com.alsaria.route.ns.bean;

public class NsHsPriceDetails {
    public int type;
    /**
     * hotel
     */
    public String hotelName;
    public String hotelPackageName;
    public String hotelNightNum;
    public int hotelRoomNum;
    public int hotelPackageNum;
    public String hotelRoomName;
    public String hotelPackageProductName;
    public String hotelRoomBreakfast;

    /**
     * ticket
     * 属性和hotel的名字有重叠,这里不会相互影响
     */
    public String ticketProductName;
    public String ticketGoodsName;
    public int ticketGoodsNum;


    /**
     * 自费
     */
    public String purchaseScenicName;
    public String purchaseGoodsName;
    public int purchaseGoodsNum;
    public double purchaseGoodsPrice;

}
