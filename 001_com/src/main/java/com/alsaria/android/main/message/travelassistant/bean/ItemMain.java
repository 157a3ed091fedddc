package com.alsaria.android.main.message.travelassistant.bean;

/**
 * One row of the travel assistant list: type 0 is a group title (iconType picks its icon), 1 a
 * flight, 2 a hotel and 3 a day of the reference itinerary. Constructor arguments run traffic,
 * hotel, day.
 */
public class ItemMain {
    public int type;
    public String title;
    public int iconType;
    public OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo day;
    public PushRouteOrderResponse.DataBean.FlightPushVo traffic;
    public PushRouteOrderResponse.DataBean.HotelPushVo hotel;

    public ItemMain(int type, String title, int iconType, PushRouteOrderResponse.DataBean.FlightPushVo traffic,
                    PushRouteOrderResponse.DataBean.HotelPushVo hotel,
                    OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo day) {
        this.type = type;
        this.title = title;
        this.iconType = iconType;
        this.traffic = traffic;
        this.hotel = hotel;
        this.day = day;
    }
}
