package com.alsaria.ship.bean;

import java.util.List;

/**
 * price and days are Strings, so numeric comparison or sorting needs parsing first.
 */
public class ShipList {
    public String productId;
    // 产品图标
    public String imageUrl;
    // 产品名称
    public String productName;
    // 邮轮公司
    public String routeCompany;
    public String districtName;
    // 邮轮产品类型
    public String shipPrdType;
    // 经过港口
    public String throughPort;
    // 出港日期
    public String leaveTime;
    // 出港地
    public String departure;
    // 邮轮描述
    public List<String> tagName;
    // 价格信息
    public String price;
    // 行程天数
    public String days;
    // 是否是大促产品，与产品列表叠加
    public boolean promotionFlag;
    // 线路送票信息
    public String showTour;
}
