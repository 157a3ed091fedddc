/*
 * Serializable sample of one group departure: distributor, date, product, group and route ids,
 * stock, booking cutoff and adult and child prices.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class GroupDateVoInFive implements Serializable{

    /**
     * Every field, prices and stock included, is a String, so readers must parse before doing
     * arithmetic.
     */
    public String groupDateId;
    /**
     * 典型数据分销商名称
     */
    public String distributorName;
    /**
     * 典型数据发团时间
     */
    public String departureDate;
    
    /**
     * 典型数据产品ID
     */
    public String productId;
    
    /**
     * 典型数据产品组名称
     */
    public String groupName;
    
    /**
     * 正常成人价
     */
    public String marketPrice;
    /**
     * 最低价
     */
    public String lowestSaledPrice;
    /**
     * 库存
     */
    public String stock;
    /**
     * 隔天预定时间
     */
    public String aheadBookTime;
    /**
     * 线路ID
     */
    public String lineRouteId;
    /**
     * 儿童最低售价
     */
    public String lowestSaledChildPrice;
    
    /**
     * 商品销售日期
     */
    public String specDate;
}
