/*
 * Holds a package order setup in data: outbound and return flights, hotels, insurances, tickets,
 * city codes, ids and hotel page links.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SuperFreeOrderModel extends BaseModel {

    public SuperFreeDataModel data;

    /**
     * Inner, non-static class tied to an enclosing SuperFreeOrderModel, gathering the flight,
     * hotel, insurance and ticket models in one place.
     */
    public class SuperFreeDataModel {

        public SuperFreeFlightModel departureFlight;
        public SuperFreeFlightModel returnFlight;
        public List<SuperFreeHotelModel> hotels;
        public List<SuperFreeInsuranceModel> insurances;
        public String departureCityCode;
        public String arrivalCityCode;

        public String shoppingUuid;
        public String districtId;
        public String insuranceMarked;

        public String hotelDetailUrl;
        public String hotelCalendarUrl;
        public String addHotelUrl;
        public String changeHotelUrl;

        public List<SuperFreeTicketVo> tickets;
    }
}
