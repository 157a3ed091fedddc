/*
 * Serializable holder for one goods entry: ids, name, category, branch, and three double price
 * amounts that are not derived from one another here.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellStampGoods implements Serializable {
	public String goodsId;
	public double childPrice;
	public double gapPrice;
	public double auditPrice;
	public String goodsName;
	public String categoryId;
	public String categoryCode;
	public String productBranchId;
	public String branchName;
}
