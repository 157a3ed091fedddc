/*
 * Plain data for one shopping stop in a route detail group, every field a string; its relation
 * fields are named logicRelation and logicRelationName, unlike the hotel and scenic types.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ProdRouteDetailShoppingList implements Serializable {

    public String visitTime;

    public String createTime;

    public String travelType;

    public String travelTime;

    public String mainProducts;

    public String updateTime;

    public String shoppingId;

    public String address;

    public String useTemplateFlag;

    public String distanceKM;

    public String subjoinProducts;

    public String groupId;

    public String recommendFlag;

    public String logicRelation;

    public String shoppingName;

    public String destId;

    public String templateText;

    public String templateCode;

    public String shoppingDesc;

    public String logicRelationName;
}
