/*
 * One hotel option in a route detail group: room, star level, travel distance and template text,
 * all held as strings.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ProdRouteDetailHotelList implements Serializable{
    public String  roomType;
    public String roomTypeId;
    public String productId;
    public String groupId;
    public String  hotelId;
    public String  hotelName;
    public String  hotelDesc;
    public String  starLevelName;
    public String  logicRelateion;
    public String logicRelateionName;
    public String  starLevel;
    public String  travelType;
    public String templateCode;
    public String  templateText;
    public String  distanceKM;
    public String  travelTime;
    public String  createTime;
    public String  updateTime;
    /**
     * useTemplateFlag is a String, not a boolean, so code reading it must compare text;
     * templateCode and templateText sit beside it.
     */
    public String useTemplateFlag;
    public String starBigThree;
    public String belongToPlace;
    public String destId;
}
