/*
 * Holds the route push response for an order: a success flag next to the base model, and a data
 * block with product and route ids plus lists of flights and hotels.
 */
package com.alsaria.android.main.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class PushRouteOrderResponse extends BaseModel {


    public DataBean data;
    /**
     * This is its own boolean alongside whatever BaseModel keeps, and it is false when unset.
     */
    public boolean success;


    public static class DataBean {


        public String productId;
        /**
         * productId and lineRouteId are the same pair of values that
         * TravelAssistantDetailBiz.getOneLineDetail takes as arguments.
         */
        public String lineRouteId;
        public List<FlightPushVo> flights;
        public List<HotelPushVo> hotels;


        public static class HotelPushVo {

            public String arriveDate;
            public String productName;
            public String productAddress;
            public String telPhone;
            public String leaveDate;

        }

        /**
         * Flight leg with its dates and times as text. intervalDays and flightType are ints that
         * read 0 when unset.
         */
        public static class FlightPushVo {
            public String goTimeStr;
            public String flightNo;
            public String runtime;
            public String toAirPort;
            public String toCityName;
            public String arriveTimeStr;

            public String companyName;
            public String fromAirPort;
            public String startTerminal;
            public String arriveTerminal;
            public String arriveDate;
            public String goDate;

            public String fromCityName;
            public int intervalDays;
            public int flightType;


        }

    }
}
