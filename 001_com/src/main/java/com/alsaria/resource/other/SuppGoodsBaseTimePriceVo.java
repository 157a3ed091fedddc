/*
 * Serializable price record for a goods date range or a specific date, with adult, child and gap
 * prices and quantity bounds.
 */
package com.alsaria.resource.other;

import java.io.Serializable;
import java.util.List;

/**
 * <p>类->JavaBean：<br/>
 * 作用：可售时间价格<br/>
 * <br/>
 * </p>
 */
public class SuppGoodsBaseTimePriceVo implements Serializable {
	
    public String startDate;//起始日期
    public String endDate;//结束日期
    public String specDate;//特定日期
    public String specDateStr;//格式化的特定日期
    public String suppGoodsId;//对应供应商商品id
    public double price;//价格
    /**
     * Each price field has a Yuan twin, and the class never derives one from the other. Whoever
     * builds the record must fill both.
     */
    public double priceYuan;
    public double gapPrice;//差价
    public double gapPriceYuan;
    public double auditPrice;//结算价
    public double auditPriceYuan;
    public String localDetailUrl;
    public double childPrice;
    public double childPriceYuan;
    public String breakfastFlag;
    public int minLocalAdultQuantity;
    public int minLocalChildQuantity;
    public int minLocalGapQuantity;
    public int maxLocalAdultQuantity;
    public int maxLocalChildQuantity;
    public int maxLocalGapQuantity;
	public List<HolidayCircusTicket> circusInfoList;//票种数组 
}
