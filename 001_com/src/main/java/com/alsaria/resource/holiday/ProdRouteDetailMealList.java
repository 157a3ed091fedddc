/*
 * One meal entry in a route module, linked by groupId, with name, time, description, type, a place
 * and an alternative place. Price and currency are kept as Strings, and it has the same three
 * template fields as the hotel and scenic types.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailMealList implements Serializable{

	/**
     * id
     */
    public String mealId;

    /**
     * 路单明细id
     */
    public String groupId;


    /**
     * 餐名
     */
    public String mealName;

    /**
     * 用餐时间
     */
    public String mealTime;


    /**
     * 用餐描述
     */
    public String mealDesc;

    /**
     * 用餐类型
     */
    public String mealType;


    /**
     *  用餐地点
     */
    public String mealPlace;

    /**
     * 其他用餐地点
     */
    public String mealPlaceOther;


    public String price;


    public String currency;


    public String createTime;

    public String updateTime;
    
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
}
