/*
 * Plain data for one vehicle entry in a route detail group, every field a string, including
 * pickUpDay, pickUpFlag and vehicleKm.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdRouteDetailVehicleList implements Serializable {

    public String groupId;

    public String vehicleTime;

    public String vehicleType;

    public String vehicleId;

    public String createTime;

    public String vehicleName;

    public String vehicleKm;

    public String updateTime;

    public String vehicleOtherInfo;

    public String useTemplateFlag;

    public String pickUpDay;

    public String templateCode;

    public String vehicleDesc;

    public String pickUpFlag;

    public String templateText;
}
