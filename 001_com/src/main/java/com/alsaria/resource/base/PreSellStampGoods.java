package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 邮戳中的子产品信息.
 */
public class PreSellStampGoods implements Serializable {

	/** 子产品id */
	public String goodsId;

	/*** 子产品名称*/
	public String goodsName;

	/**类枝编号**/
	public String productBranchId;

	/**
	 * 类枝名称
	 */
	public String branchName;

	/**
	 * 类目编码
	 */
	public String categoryCode;

	/**
	 * 类目ID
	 */
	public String categoryId;

	/**
	 * 下挂子产品儿童的供货价
	 **/
	public double childPrice;

	/**
	 * gap结算价
	 **/
	public double gapPrice;

	/**
	 * 审核价
	 */
	public double auditPrice;

}
