/*
 * Carries the departure city, arrival city and departure time text of one flight on an order.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopIntilFlightOrderDetail  implements Serializable {
    /**
     * 出发城市名称
     * */
    public String depCityName;

    /**
     * 到达城市名称
     */
    public String arrCityName;

    /**
     * 出发日期时间，格式yyyy-MM-dd HH:mm
     */
    public String depDateTime;

}
