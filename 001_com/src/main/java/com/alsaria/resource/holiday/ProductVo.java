/*
 * Holds product basics: id, name, type and child price text, plus base adult and child counts that
 * default to 0.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProductVo implements Serializable {

	/* 产品编号 */
	public String productId;
	/* 成人基准数量 */
	public int baseAdultQuantity;
	/* 儿童基准数量 */
	public int baseChildQuantity;
	/* 产品名称 */
	public String productName;
	/* 儿童价格描述 */
	public String childPriceDesc;

	public String productType;
}
