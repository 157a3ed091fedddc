/*
 * Public string fields for a flight header: city and airport names, traffic type, carrier and
 * flight number, and departure and arrival times kept as text.
 */
package com.alsaria.route.bean;

public class HolidayGroupChangeFlightTopTitleBean {

    public String fromCityName;
    public String toCityName;
    public String fromAirPort;
    public String toAirPort;
    public String trafficType;

    public String companyName;
    public String flightNo;

    public String goTime;
    public String arriveTime;
}
