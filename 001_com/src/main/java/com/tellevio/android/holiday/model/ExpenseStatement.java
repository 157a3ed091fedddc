/*
 * Collects the price lines of an order summary, plus the insurance quantity and per-goods prices,
 * and decides which optional lines to show. Amounts are held as yuan strings. Each visibility
 * check parses its amount and returns true only for a value above zero.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class ExpenseStatement {
	// 产品金额
	public String productPrice;
	// 优惠券金额
	public String couponToYuan;
	// 促销金额
	public String promotionAmountToYuan;
	// 快递费用
	public String expressPriceToYuan;
	// 保险投保数量
	public int insuanceQuantities;
	// 保险单价
	public String insuranceEachPriceToYuan;
	// 具体分类产品产品金额
	public List<RopTicketCountPriceResponse.ClientPriceInfoVo.RouteGoods> routeGoodList;
	
	
	/**
	 * Returns false for null or empty text, for text that fails to parse (the exception is
	 * swallowed), and for zero or negative amounts. For example, "5.00" gives true, while "0" and
	 * "abc" give false.
	 */
	public boolean isVisCoupon(){
		boolean isVisibility = false;
		if(!StringUtils.isEmpty(couponToYuan)){
			try {
				double d = Double.parseDouble(couponToYuan);
				if(d > 0){
					isVisibility = true;
				}
			} catch (Exception e) {
			}
		}
		return isVisibility;
	}
	/**
	 * Uses the same rule as isVisCoupon, applied to promotionAmountToYuan.
	 */
	public boolean isVisPromotion(){
		boolean isVisibility = false;
		if(!StringUtils.isEmpty(promotionAmountToYuan)){
			try {
				double d = Double.parseDouble(promotionAmountToYuan);
				if(d > 0){
					isVisibility = true;
				}
			} catch (Exception e) {
			}
		}
		return isVisibility;
	}
	/**
	 * Uses the same rule as isVisCoupon, applied to expressPriceToYuan.
	 */
	public boolean isVisExpress(){
		boolean isVisibility = false;
		if(!StringUtils.isEmpty(expressPriceToYuan)){
			try {
				double d = Double.parseDouble(expressPriceToYuan);
				if(d > 0){
					isVisibility = true;
				}
			} catch (Exception e) {
			}
		}
		return isVisibility;
	}
	/**
	 * Shows insurance based on quantity alone; the unit price string is not checked.
	 */
	public boolean isVisInsurance(){
		if(insuanceQuantities > 0){
			return true;
		}
		return false;
	}
	
}
