package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * 团期对象5.0
 */
public class GroupDateVoInFive implements Serializable {

    /**
     * Stock and prices arrive as text. A sale check has to accept both stock above 0 and the
     * unlimited value -1.
     */
    public String productId;
    public String lineRouteId;
    public String specDate;       //游玩日期
    public String stock;       //库存   大于0 才能售卖, 等于-1 说明无限库存
    public String departureDate;  //出发日期
    public String sellPrice;      //成人售卖价
    public String childSellPrice; //儿童售卖价
    public String groupName;      //主题  默认主题就是 类型中文名
    public boolean childOnSaleFlag;
    public boolean isChoose;
    public String lowestSaledPrice;//最低售卖价（每个成人+儿童）
    public String marketPrice;//成人市场价
    public String displayType;//TIME, PERIOD
    public String dayType;//WEEKDAY, WEEKEND
}
