/*
 * Describes one vehicle service in a route group: pick-up flag and day, name, description,
 * duration, distance, type, template fields, other information and timestamps. All fields are
 * strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

// 用车
public class ProdRouteDetailVehicleList implements Serializable {
    public String vehicleId;
    public String groupId;
    /**
     * pickUpDay is a String like every field here, so treating it as a day number requires
     * parsing.
     */
    public String pickUpFlag;
    public String pickUpDay;
    public String vehicleName;
    // 服务内容
    public String vehicleDesc;
    // 服务时长 *小时
    public String vehicleTime;
    // 行程公里 直接带有km了
    public String vehicleKm;
    public String vehicleType;
    public String templateCode;
    // 用车其他信息
    public String vehicleOtherInfo;
    public String useTemplateFlag;
    // 模板内容
    public String templateText;
    public String createTime;
    public String updateTime;
}
