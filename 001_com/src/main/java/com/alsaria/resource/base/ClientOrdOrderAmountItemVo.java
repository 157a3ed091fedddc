/*
 * Describes one price line of an order, holding amounts as strings in both fen and yuan, and
 * declares the ORDER_AMOUNT_TYPE enum that names the price-line types.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 订单价格表
 */
public class ClientOrdOrderAmountItemVo implements Serializable {



	private static final long serialVersionUID = -8988421024264696631L;
	/**
	 * 价格项的项型{@code ORDER_AMOUNT_TYPE}
	 */
	private String orderAmountType;
	/**
	 * 子项名字
	 */
	private String itemName;
	/**
	 * 子项价格 以分为单位
	 */
	private String itemAmount;
	/**
	 * 子项价格 以元为单位
	 */
	private String itemAmountYuan;
	private String orderAmountItemId;
	/**
	 * 订单主表id
	 */
	private String orderId;


	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

    public String getOrderAmountType() {
		return orderAmountType;
	}

	public void setOrderAmountType(String orderAmountType) {
		this.orderAmountType = orderAmountType;
	}

	/**
	 * The yuan amount is a separate string with no link to the fen amount; setting one does not
	 * update the other.
	 */
	public String getItemAmountYuan() {
		return itemAmountYuan;
	}

	public void setItemAmountYuan(String itemAmountYuan) {
		this.itemAmountYuan = itemAmountYuan;
	}

    /**
     * 价格项型。
     */
    public enum ORDER_AMOUNT_TYPE{
    	/** 原始价格*/
		ORIGINAL_PRICE("ORIGINAL_PRICE"),
		/** 原始结算价格*/
		ORIGINAL_SETTLEPRICE("ORIGINAL_SETTLEPRICE"),
		/** 修正结算价格*/
     	ACTUAL_SETTLEPRICE("ACTUAL_SETTLEPRICE"),
     	/** 促销立减价格*/
     	PROMOTION_PRICE("PROMOTION_PRICE"),
     	/** 抵用券抵现价格*/
     	DEDUCTION_PRICE("DEDUCTION_PRICE"),
     	/** 优惠券价格*/
     	COUPON_PRICE("COUPON_PRICE"),
     	/** 促销结算价格*/
     	PROMOTION_SETTLEPRICE("PROMOTION_SETTLEPRICE");

    	private String cnName;


    	/**
    	 * Every constant passes its own name here, so getCnName() returns the same text as
    	 * getCode() and toString() for all seven.
    	 */
    	private ORDER_AMOUNT_TYPE(String cnName) {
            this.cnName = cnName;
        }

    	public String getCode() {
            return this.name();
        }
    	public String getCnName() {
            return cnName;
        }

    	/**
    	 * Scans the constants in order and returns the cnName of the first whose name equals
    	 * myCode exactly, otherwise myCode unchanged. For example, COUPON_PRICE gives
    	 * COUPON_PRICE, while coupon_price or null comes back as given.
    	 */
    	public static String getCnName(String myCode) {
    		String cnName=myCode;
    		for(ORDER_AMOUNT_TYPE myTip:ORDER_AMOUNT_TYPE.values()){
    			if(myTip.getCode().equals(myCode)){
    				cnName=myTip.getCnName();
    				break;
    			}
    		}
            return cnName ;
        }
    	@Override
        public String toString() {
            return name();
        }
    }



}
