/*
 * Holds only the product name shown for a voucher's product.
 */
package com.alsaria.mine.customer_service.bean;

public class OrderListItemPreSellStampProduct {
	public String productName;
}
