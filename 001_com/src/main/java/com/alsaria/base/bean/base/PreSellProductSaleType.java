/*
 * Serializable holder for a sale type with its adult and child counts.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellProductSaleType implements Serializable {
	public String saleType;
	public int adultQuantity;
	public int childQuantity;
}
