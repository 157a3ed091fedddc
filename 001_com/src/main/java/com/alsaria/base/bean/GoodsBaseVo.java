/*
 * Carries one sellable goods item as a serializable bag of public fields: prices, party sizes,
 * quantity and stay limits, cancellation data, and the related goods and time-price lists it links
 * to.
 */
package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GoodsBaseVo implements Serializable {
    public List<GoodsRelationVo>  suppGoodsRelationVoList;
    public List<SuppGoodsBaseTimePriceVo>  suppGoodsBaseTimePriceVoList;
    public double  dailyLowestPrice;
    public int  adult;
    public int  child;
    public double  auditPrice;
    public String  cancelFlag;
    public String  cancelStrategyType;
    public String  cancelStrategyContent;
    public String  supplierId;
    public String  goodsType;
    public String  payTarget;
    public String  productBranchId;
    public String  productId;
    public String  suppGoodsId;
    public String  goodsName;
    public int minQuantity;
    public int maxQuantity;
    public int minStayDay;
    public int maxStayDay;
    public String  certValidDay;
    public ProductBranchBaseVo productBranchBaseVo;
    public String  mobileRebate;
    public String branchName;
    public String specDateStr;
    public String specDate;
    public Map<String, String> selectPriceMap;
    public int minReal;
    /**
     * Starts as an empty string rather than null, and combTicket starts false; every other
     * reference field is null and every number zero until something assigns it.
     */
    public String oversellFlag = "";
    public boolean combTicket = false;
}
