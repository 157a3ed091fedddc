/*
 * A serializable value object for one amount line of an order. It holds the line's identifiers, a
 * display name, the amount as separate fen and yuan strings, and a type code. The nested enum
 * lists the type codes and maps a code back to its label.
 */
package com.tellevio.android.order.model;

import java.io.Serializable;

public class ClientOrdOrderAmountItemVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances serialized with this definition readable after
	 * compatible edits to the class.
	 */
	private static final long serialVersionUID = -8988421024264696631L;
	/**
	 * 订单子记录Id
	 */
	private String orderAmountItemId;
	
	/**
	 * 订单Id
	 */
	private String orderId;
	
	/**
	 * 订单金额名称
	 */
	private String itemName;
	
	/**
	 * 订单子项金额(分)
	 */
	private String itemAmount;
	
	/**
	 * 订单子项金额(元)
	 */
	private String itemAmountYuan;
	
	/**
	 * 订单金额类型
	 */
	private String orderAmountType;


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

	public String getItemAmountYuan() {
		return itemAmountYuan;
	}

	public void setItemAmountYuan(String itemAmountYuan) {
		this.itemAmountYuan = itemAmountYuan;
	}
	
	/**
	 * 订单金额类型枚举
	 */
	public enum ORDER_AMOUNT_TYPE {
	    /**
	     * 原始市场价
	     */
		ORIGINAL_PRICE("ORIGINAL_PRICE"),
	    /**
	     * 原始结算价
	     */
		ORIGINAL_SETTLEPRICE("ORIGINAL_SETTLEPRICE"),
	    
	    /**
	     * 实际结算价
	     */
		ACTUAL_SETTLEPRICE("ACTUAL_SETTLEPRICE"),
		
		PROMOTION_PRICE("PROMOTION_PRICE"),
		
		 /**
	     * 抵扣金额
	     */
		DEDUCTION_PRICE("DEDUCTION_PRICE"),
		
		 /**
	     * 优惠券金额
	     */
		COUPON_PRICE("COUPON_PRICE"),
		
		PROMOTION_SETTLEPRICE("PROMOTION_SETTLEPRICE");
	    
	    private String cnName;
	    
	    ORDER_AMOUNT_TYPE(String cnName) {
	        this.cnName = cnName;
	    }
	    public String getCode(){
	    	return this.name();
	    }
	    
	    public String getCnName() {
	        return cnName;
	    }
	    /**
	     * Scans the constants in declaration order and returns the label of the first whose name
	     * equals the code. Because each label equals its constant name, "COUPON_PRICE" comes back
	     * as "COUPON_PRICE". An unknown code such as "X" is returned unchanged, and a null code
	     * matches nothing and yields null.
	     */
	    public static String getCnName(String code){
	    	String cnName = code;
	    	for(ORDER_AMOUNT_TYPE item:ORDER_AMOUNT_TYPE.values()){
	    		if(item.getCode().equals(code)){
	    			cnName = item.getCnName();
	    			break;
	    		}
	    	}
	        return cnName;
	    }
	    /**
	     * Returns the constant name, the same text as getCode.
	     */
	    public String toString() {
	        return this.name();
	    }
	}
	
}
