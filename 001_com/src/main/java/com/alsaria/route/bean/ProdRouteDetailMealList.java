/*
 * Plain data for one meal entry in a route detail group, with price and currency as separate
 * strings and a list of Meal items in meals.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class ProdRouteDetailMealList implements Serializable {

    public String createTime;

    public String mealDesc;

    public String mealType;

    public String groupId;

    public String mealTime;

    public String mealId;

    public String mealName;

    public String updateTime;

    public String price;

    public String mealPlace;

    public String useTemplateFlag;

    public String templateCode;

    public String mealPlaceOther;

    public String templateText;

    public String currency;//货币

    public List<Meal> meals;
}
