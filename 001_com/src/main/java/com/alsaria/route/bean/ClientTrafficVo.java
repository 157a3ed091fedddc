/*
 * Shared fields of a flight or train option, extended by ClientFlightVo and ClientTrainVo. Times,
 * amounts and counts are all Strings, so any arithmetic needs parsing first.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientTrafficVo implements Serializable {
    public String groupId;
    public String detailId;
    public String remain;
    public String goodsId;
    public String type;
    public String trafficType;
    public String goTimeStr;
    public String arriveTimeStr;
    public String goTime;
    public String arriveTime;
    public String adultAmt;
    public String childAmt;
    public String runtime;
    public String runTimeStr;
    public String intervalDays;
    //1：根据详情接口数据拼接信息， 0：不做处理
    public String apiFlag;
}
