/*
 * One hotel stop in a route module, with name, room type and id, star data, description, distance
 * and travel info, and belonging place. It also has template fields: useTemplateFlag, templateCode
 * and templateText.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailHotelList implements Serializable{

	/**
     * id
     */
    public String hotelId;

    /**
     * 路单明细id
     */
    public String groupId;


    /**
     * 酒店名称
     */
    public String hotelName;

    /**
     * 房型
     */
    public String roomType;


    /**
     * 房型id
     */
    public String roomTypeId;

    /**
     * 到下一点距离
     */
    public String distanceKM;


    /**
     * 酒店描述
     */
    public String hotelDesc;


    public String destId;


    public String productId;


    public String createTime;

    public String updateTime;
    
    /**
     * Spelled logicRelateion here and in the scenic type but logicRelation in the shopping type,
     * so name-based mapping must match each spelling.
     */
    public String logicRelateion;
    
    public String logicRelateionName;
    
    /**
     *  星级
     */
    public String starBigThree;
    
    public String travelTime;
    
    public String travelType;
    
    /**
     *  星级
     */
    public String starLevel;
    
    /**
     *  星级名称
     */
    public String starLevelName;
    
    /**
     *  是否使用模板
     */
    public String useTemplateFlag;
    
    /**
     *  模板编码
     */
    public String templateCode;
    

    /**
     *  模板文本内容
     */
    public String templateText;
    
    /**
     *  所属地点
     */
    public String belongToPlace;
}
