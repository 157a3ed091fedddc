/*
 * Serializable price of one goods on one sale date, with its sale window. priceYuan and price give
 * the price in yuan and in fen, for example 128.0 against 12800; this class does not keep the two
 * in step.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class SuppGoodsBaseTimePriceVo implements Serializable {
    /**
     * 价格，单位：元
     */
    public double priceYuan;

    
    /**
     * 商品销售日期
     */
    public String specDate;
    

    /** 商品价格， 单位分 */
    public double price;
    
    /** 商品开始售卖时间 */
    public String startDate;

    /** 商品售卖结束时间 */
    public String endDate;
    
    /** 商品编号 */
    public String suppGoodsId;
    
    /**
     * 日历页特有 指定日期
     * */
    public String specDateStr;
}
