/*
 * Bundles one list entry: a title, two int codes and references to a flight, a hotel and a route
 * day. Nothing checks any of them for null.
 */
package com.tellevio.android.message.travelassistant.bean;

public class ItemMain {
    public int type;
    public String title;
    public int iconType;
    public OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo day;
    public PushRouteOrderResponse.DataBean.FlightPushVo traffic;
    public PushRouteOrderResponse.DataBean.HotelPushVo hotel;

    /**
     * Arguments run traffic, hotel, day, which differs from the field order, so positional calls
     * must follow this order.
     */
    public ItemMain(int type, String title, int iconType, PushRouteOrderResponse.DataBean.FlightPushVo traffic, PushRouteOrderResponse.DataBean.HotelPushVo hotel, OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo day) {
        this.type = type;
        this.title = title;
        this.iconType = iconType;
        this.traffic = traffic;
        this.hotel = hotel;
        this.day = day;
    }
}
