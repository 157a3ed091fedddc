/*
 * One meal in a route detail group: type, time, place, price with its currency, and optional
 * template text; price is a String, so parse it with the currency in mind.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class ProdRouteDetailMealList implements Serializable {

    public String  groupId;
    public String  mealId;
    public String  mealType;
    public String   mealName;
    public String  mealTime;
    public String  mealDesc;
    public String   mealPlace;
    public String  mealPlaceOther;
    public String   price;
    public String  createTime;
    public String  updateTime;
    public String  currency;
    public String templateCode;
    public String  templateText;
    public String useTemplateFlag;
}
