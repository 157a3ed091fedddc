/*
 * Plain data for one hotel entry within a route detail group; every field, including ids, star
 * level and distance, is a string, so numeric use needs parsing by the caller.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdRouteDetailHotelList implements Serializable {

    public String groupId;

    public String hotelId;

    public String hotelName;

    public String roomTypeId;
    //(star_level:0=无特殊备注、1=标准、2=当地五星、3=享VIP尊贵)
    public String starLevel;

    public String templateCode;

    public String belongToPlace;

    public String templateText;

    public String createTime;

    public String roomType;

    public String travelType;

    public String travelTime;

    public String updateTime;

    public String starBigThree;

    public String destId;

    public String distanceKM;

    public String productId;

    public String hotelDesc;

    public String useTemplateFlag;

    public String logicRelateion;

    public String logicRelateionName;

    public String starLevelName;
}
