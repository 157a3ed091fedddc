/*
 * One shopping stop in a route module: name, description, address, main and additional products, a
 * recommend flag, visit and travel details and template fields, all public Strings.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailShoppingList implements Serializable{

    public String shoppingId;

    /**
     * 模块ID
     */
    public String groupId;


    /**
     * 购物点名称
     */
    public String shoppingName;

    /**
     * 购物说明
     */
    public String shoppingDesc;


    public String destId;

    /**
     * 到下一点距离
     */
    public String distanceKM;


    public String travelType;


    public String travelTime;


    public String createTime;


    public String updateTime;


    

    public String address;


    public String mainProducts;


    public String recommendFlag;


    /**
     * Spelled logicRelation, with logicRelationName below, unlike logicRelateion in the hotel and
     * scenic types.
     */
    public String logicRelation;
    
    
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
    
    public String logicRelationName;
    
    public String visitTime;
    
    public String subjoinProducts;
}
