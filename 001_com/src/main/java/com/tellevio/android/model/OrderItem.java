/*
 * One order line: product name, unit price as text, and the quantity ordered. It is read-only to
 * callers.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 订单里的一项商品：名称、单价、份数
 */
public class OrderItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String productName;
	private String price;
	/**
	 * Stays 0 when the field was never set.
	 */
	private int quantity;

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}
}
