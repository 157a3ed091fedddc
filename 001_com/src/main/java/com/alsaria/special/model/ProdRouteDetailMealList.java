/*
 * Describes one meal in a route group: name, description, template fields, time, type, place and
 * an alternative place, price and currency. All fields are strings.
 */
package com.alsaria.special.model;

import java.io.Serializable;

// 路线Item详情
public class ProdRouteDetailMealList implements Serializable {
    public String mealId;
    public String groupId;
    public String mealName;
    public String mealDesc;
    public String useTemplateFlag;
    // 显示模板
    public String templateCode;
    // 显示内容
    public String templateText;
    // 餐时间
    public String mealTime;
    // 餐类型 早餐等
    public String mealType;
    public String mealPlace;
    // 其他地方外带
    public String mealPlaceOther;
    // 金额
    public String price;
    public String currency;
    public String createTime;
    public String updateTime;
}
