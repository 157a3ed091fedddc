/*
 * Describes one hotel entry in a route group: hotel and destination ids, name, star data, distance
 * and travel details, room type, description and template fields, location, product id and
 * timestamps. All fields are strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

// 路线Item详情
public class ProdRouteDetailHotelList implements Serializable {
    public String hotelId;
    public String groupId;
    public String destId;
    public String hotelName;
    // 星级是否五大三小  具体星级
    public String starLevel;
    public String starBigThree;
    public String starLevelName;
    public String distanceKM;
    public String travelTime;
    public String travelType;
    // 房型模板 如大床房
    public String roomType;
    public String roomTypeId;
    public String hotelDesc;
    // 文本模版
    public String templateText;
    // 模板类型
    public String templateCode;
    // 是否使用模板显示
    public String useTemplateFlag;
    /**
     * logicRelateion and logicRelateionName come as a pair, like the same-named fields in the
     * scenic record.
     */
    public String logicRelateion;
    public String logicRelateionName;
    // 位置
    public String belongToPlace;

    public String productId;
    public String createTime;
    public String updateTime;

}
