/*
 * Holds one amount line of an order and nests an enum that names the kinds of order amount. Only
 * orderId, orderAmountType and itemAmountYuan have accessors here, and all three store strings
 * unchanged, with no trimming.
 */
package com.alsaria.storage.model;

import java.io.Serializable;

public class ClientOrdOrderAmountItemVo implements Serializable {

	/** 
	 * @Fields serialVersionUID
	 */
	private static final long serialVersionUID = -8988421024264696631L;

	private String orderAmountItemId;

	private String orderId;

	private String itemName;

	private String itemAmount;
	
	// 元
	private String itemAmountYuan;

	/**
	 * orderAmountType is a free string, and it is not checked against ORDER_AMOUNT_TYPE when set.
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
	 * Each constant's label equals its own name, so getCode and getCnName return the same text for
	 * every constant.
	 */
	public static enum ORDER_AMOUNT_TYPE {
		ORIGINAL_PRICE("ORIGINAL_PRICE"),
		ORIGINAL_SETTLEPRICE("ORIGINAL_SETTLEPRICE"),
		ACTUAL_SETTLEPRICE("ACTUAL_SETTLEPRICE"),
		PROMOTION_PRICE("PROMOTION_PRICE"),
		DEDUCTION_PRICE("DEDUCTION_PRICE"),
		COUPON_PRICE("COUPON_PRICE"),
		PROMOTION_SETTLEPRICE("PROMOTION_SETTLEPRICE")
		;
		
		private String cnName;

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
		 * Matches the code exactly against the constant names: "COUPON_PRICE" returns
		 * "COUPON_PRICE", and an unmatched or null code is returned as given, so the result always
		 * equals the input.
		 */
		public static String getCnName(String code) {
			ORDER_AMOUNT_TYPE[] arr = ORDER_AMOUNT_TYPE.values();
			for (ORDER_AMOUNT_TYPE o : arr) {
				if (o.getCode().equals(code)) {
					return o.getCnName();
				}
			}
			return code;
		}

		public String toString() {
			return this.name();
		}
	}
	
}
