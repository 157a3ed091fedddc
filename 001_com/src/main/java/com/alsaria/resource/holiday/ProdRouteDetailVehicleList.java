/*
 * One vehicle arrangement in a route module: pick-up flag and day, vehicle type and name,
 * kilometres, driving time, description, other info, templateCode and useTemplateFlag. Unlike the
 * hotel, meal, scenic and shopping types, it has no templateText field.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailVehicleList implements Serializable{

    public String vehicleId;

    /**
     * 路单明细id
     */
    public String groupId;


    /**
     * 接送标识
     */
    public String pickUpFlag;

    /**
     * 接送日
     */
    public String pickUpDay;


    /**
     * 车型
     */
    public String vehicleType;

    /**
     * 行驶公里数
     */
    public String vehicleKm;


    /**
     * 行驶时间
     */
    public String vehicleTime;

    /**
     * 用车描述
     */
    public String vehicleDesc;


    public String createTime;

    public String updateTime;


    

    public String vehicleName;


    public String vehicleOtherInfo;


    /**
     *模板编码
     */
    public String templateCode;


    public String useTemplateFlag;
}
