/*
 * Holds an order's cost breakdown as public fields, with money amounts kept as yuan strings. Each
 * isVis method reports whether its line has a value worth showing. The three amount checks need a
 * string that parses as a number above zero, and the insurance check needs a positive quantity.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 订单 费用说明
 */

public class ExpenseStatement {
    // 保险
    public int insuanceQuantities;
    // 保险 单价 元
    public String insuranceEachPriceToYuan;
    // 产品单价 元
    public String productPrice;
    //订单 优惠券 元
    public String couponToYuan;
    //商品列表
    public List<RopTicketCountPriceResponse.ClientPriceInfoVo.RouteGoods> routeGoodList;
    // Express
    public String expressPriceToYuan;
    // Promotion
    public String promotionAmountToYuan;

    /**
     * Returns false for an empty value, for text Double.parseDouble rejects, and for zero or
     * negatives. For example "5.00" gives true, while "0" or "abc" give false.
     */
    public boolean isVisCoupon(){
        if (StringUtils.isEmpty(couponToYuan)){
            return false;
        }else {
            try {
                 return Double.parseDouble(couponToYuan) > 0;
            }catch (Exception e){
                return false;
            }
        }
    }
    public boolean isVisPromotion(){
        if (StringUtils.isEmpty(promotionAmountToYuan)){
            return false;
        }else {
            try {
                return Double.parseDouble(promotionAmountToYuan) > 0;
            }catch (Exception e){
                return false;
            }
        }
    }
    public boolean isVisExpress(){
        if (StringUtils.isEmpty(expressPriceToYuan)){
            return false;
        }else {
            try {
                return Double.parseDouble(expressPriceToYuan) > 0;
            }catch (Exception e){
                return false;
            }
        }
    }

    /**
     * Needs at least one insurance unit; the unit price string is not checked.
     */
    public boolean isVisInsurance(){
        return insuanceQuantities > 0;
    }
}
