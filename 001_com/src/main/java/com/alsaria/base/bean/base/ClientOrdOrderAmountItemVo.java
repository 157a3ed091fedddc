/*
 * Serializable amount line of an order: item id, order id, amount type, item name and amount in
 * raw and yuan form. The nested enum lists the amount types and maps a code to its stored name.
 */
package com.alsaria.base.bean.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class ClientOrdOrderAmountItemVo implements Serializable {
	/**
	 * A fixed serial version keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = -8988421024264696631L;

	/**
	 * This id, itemName and itemAmount have no accessors, so only code inside this class can read
	 * or write them.
	 */
	private String orderAmountItemId;

	/**
	 * 订单ID.
	 */
	private String orderId;

	/**
	 * 订单金额类型,参见Enum ORDER_AMOUNT_TYPE.
	 */
	private String orderAmountType;

	/**
	 * 订单详细项名字
	 */
	private String itemName;

	/**
	 * 详情金额
	 */
	private String itemAmount;

	private String itemAmountYuan;

	public ClientOrdOrderAmountItemVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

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
		return this.itemAmountYuan;
	}

	public void setItemAmountYuan(String itemAmountYuan) {
		this.itemAmountYuan = itemAmountYuan;
	}

	/**
	 * 基于各类订单的金额类型.
	 */
	public static enum ORDER_AMOUNT_TYPE {
		/**
		 * 划线价：ORIGINAL_PRICE.
		 */
		ORIGINAL_PRICE("ORIGINAL_PRICE"),
		/**
		 * 无促销的结算价：ORIGINAL_SETTLEPRICE.
		 */
		ORIGINAL_SETTLEPRICE("ORIGINAL_SETTLEPRICE"),
		/**
		 * 使用促销的结算价：ACTUAL_SETTLEPRICE.
		 */
		ACTUAL_SETTLEPRICE("ACTUAL_SETTLEPRICE"),
		/**
		 * 促销优惠：PROMOTION_PRICE.
		 */
		PROMOTION_PRICE("PROMOTION_PRICE"),
		/**
		 * 红包抵扣：DEDUCTION_PRICE.
		 */
		DEDUCTION_PRICE("DEDUCTION_PRICE"),
		/**
		 * 系统优惠券金额：COUPON_PRICE.
		 */
		COUPON_PRICE("COUPON_PRICE"),

		/**
		 * 促销结算价PROMOTION_SETTLEPRICE.
		 */
		PROMOTION_SETTLEPRICE("PROMOTION_SETTLEPRICE")

		;

		/**
		 * Every constant passes its own name here, so getCnName() and getCode() return the same
		 * text.
		 */
		private String cnName;

		ORDER_AMOUNT_TYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		/**
		 * Scans all constants and returns the stored name of the one whose code matches, or the
		 * input unchanged when none does: "COUPON_PRICE" gives "COUPON_PRICE", "OTHER" gives
		 * "OTHER", and null gives null since equals(null) is false.
		 */
		public static String getCnName(String code) {
			ORDER_AMOUNT_TYPE[] types = values();
			for (ORDER_AMOUNT_TYPE type : types) {
				if (type.getCode().equals(code)) {
					code = type.getCnName();
					break;
				}
			}
			return code;
		}

		/**
		 * Matches getCode(), so logging or string joining shows the constant name.
		 */
		@Override
		public String toString() {
			return this.name();
		}
	}

}
