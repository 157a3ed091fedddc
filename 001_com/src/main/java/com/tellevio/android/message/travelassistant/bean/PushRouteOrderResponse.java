/*
 * Models the reply that pairs flights and hotels for one order: a success flag plus one data
 * object whose two lists hold flight and hotel entries. All fields are public and there is no
 * logic.
 */
package com.tellevio.android.message.travelassistant.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class PushRouteOrderResponse extends BaseModel {

    /**
     * success : true
     * data : {"lineRouteId":0,"productId":"","flights":[{"flightNo":"","flightType":0,"fromAirPort":"","toAirPort":"","fromCityName":"","toCityName":"","goTimeStr":"","arriveTimeStr":"","startTerminal":"","arriveTerminal":"","companyName":"","intervalDays":0,"arriveDate":"","goDate":"","runtime":""}],"hotels":[{"productName":"","productAddress":"","telPhone":"","leaveDate":"","arriveDate":""}]}
     */

    public boolean success;
    /**
     * ItemMain references the two nested entry classes directly, so changing them also changes
     * those rows.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * lineRouteId : 0
         * productId :
         * flights : [{"flightNo":"","flightType":0,"fromAirPort":"","toAirPort":"","fromCityName":"","toCityName":"","goTimeStr":"","arriveTimeStr":"","startTerminal":"","arriveTerminal":"","companyName":"","intervalDays":0,"arriveDate":"","goDate":"","runtime":""}]
         * hotels : [{"productName":"","productAddress":"","telPhone":"","leaveDate":"","arriveDate":""}]
         */

        public String lineRouteId;
        public String productId;
        public List<FlightPushVo> flights;
        public List<HotelPushVo> hotels;

        /**
         * One flight leg. Dates and times are separate strings, so combining them into a point in
         * time needs parsing.
         */
        public static class FlightPushVo {
            public String flightNo;
            /**
             * flightType and intervalDays are ints and read 0 when unset.
             */
            public int flightType;
            public String fromAirPort;
            public String toAirPort;
            public String fromCityName;
            public String toCityName;
            public String goTimeStr;
            public String arriveTimeStr;
            public String startTerminal;
            public String arriveTerminal;
            public String companyName;
            public int intervalDays;
            public String arriveDate;
            public String goDate;
            public String runtime;
        }

        /**
         * One hotel stay, with arrival and leave dates as strings and no check on their order.
         */
        public static class HotelPushVo {
            public String productName;
            public String productAddress;
            public String telPhone;
            public String leaveDate;
            public String arriveDate;
        }
    }
}
