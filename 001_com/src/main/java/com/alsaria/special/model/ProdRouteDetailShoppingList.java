/*
 * Describes one shopping stop in a route group: destination, relation fields, name, description,
 * address, template fields, travel data, main and extra products, visit time, a recommend flag and
 * timestamps.
 */
package com.alsaria.special.model;

import java.io.Serializable;

// 购物
public class ProdRouteDetailShoppingList implements Serializable {
    public String shoppingId;
    public String groupId;
    public String destId;
    // 同一地点内容关系
    public String logicRelation;
    public String logicRelationName;
    public String shoppingName;
    public String shoppingDesc;
    public String address;
    // 是否使用模板显示 Y N
    public String useTemplateFlag;
    // 模板类型
    public String templateCode;
    // 模板显示文本
    public String templateText;
    // 旅游交通
    public String travelTime;
    public String travelType;
    public String distanceKM;
    // 主要商品/其他商品
    public String mainProducts;
    public String subjoinProducts;
    public String visitTime;
    // 是否推荐
    public String recommendFlag;
    public String createTime;
    public String updateTime;
}
