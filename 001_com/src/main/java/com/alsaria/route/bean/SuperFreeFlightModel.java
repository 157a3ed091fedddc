/*
 * Holds one flight leg of a package with flight number, airline, airports, times, terminals,
 * plane, seat and fares. flightType tells the outbound leg from the return leg.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class SuperFreeFlightModel implements Serializable {

    /**
     * Values for flightType: GO marks the outbound leg and BACK the return leg, and isGo tests
     * only for GO.
     */
    public static final String GO = "1";
    public static final String BACK = "2";

    /**
     * 航班号
     */
    public String flightNo;

    /**
     * 航班号类型
     */
    public String flightType;


    /**
     * 航空公司名
     */
    public String companyCode;
    public String companyName;

    /**
     * 出发城市
     */
    public String fromAirPort;
    public String fromCityName;

    /**
     * 出发地建筑
     */
    public String realFromAirPort;

    /**
     * 出发时间
     */
    public String goTime;

    /**
     * 出发地候机楼
     */
    public String startTerminal;

    /**
     * 目的地
     */
    public String toAirPort;
    public String toCityName;

    /**
     * 目的地建筑
     */
    public String realToAirPort;

    /**
     * 到达时间
     */
    public String arriveTime;

    /**
     * 目的地候机楼
     */
    public String arriveTerminal;

    /**
     * 飞机机型
     */
    public String planeCode;

    /**
     * 提供的状态
     */
    public boolean foodSupport;

    /**
     * 经停次
     */
    public String stopType;

    /**
     * 飞行时间
     */
    public String runtime;
    public String seatCode;
    public String seatName;
    public int intervalDays; //跨天
    public boolean throughFlag;// true 联程;false 非联程
    public String saleType;//销售类型
    public String adultAmt;
    public String childAmt;
    public String picUrl;

    /**
     * Calls equals on the GO constant, so a null flightType gives false instead of throwing; "1"
     * gives true, while "2" or any other value gives false.
     */
    public boolean isGo() {
        return GO.equals(flightType) ? true : false;
    }
}
