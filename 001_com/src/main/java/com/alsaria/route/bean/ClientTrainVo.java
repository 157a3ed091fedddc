/*
 * Adds train number, id, stations and a seat summary string to the shared traffic fields.
 */
package com.alsaria.route.bean;

public class ClientTrainVo extends ClientTrafficVo {

    /*
    "trainSeatString": "硬座-￥47"
     */
    public String startStationString;
    public String arriveStationString;
    public String trainNo;
    public String trainId;

    public String trainSeatString;
}
