/*
 * Describes one discounted flight entry with its price, departure date, city codes and names,
 * links and flight number.
 */
package com.alsaria.special.main.bean;

public class SpecialFlightInfo {
    public String parPrice;
    public String deptDate;
    public String deptCity;
    public String deptCityName;
    public String arrCity;
    public String arrCityName;
    public String detailUrl;
    public String h5Url;
    public String flightNO;

}
