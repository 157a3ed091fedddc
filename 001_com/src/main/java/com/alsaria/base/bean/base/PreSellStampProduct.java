/*
 * Serializable holder for product, category and manager details, with a nested
 * PreSellStampDuration for its dates that is null until assigned.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellStampProduct implements Serializable {
	public String productId;
	public String productName;
	public String categoryId;
	public String categoryCode;
	public String categoryName;
	public String subCategoryId;
	public String departId;
	public String managerId;
	public String managerName;
	public PreSellStampDuration	effectDuration;
}
