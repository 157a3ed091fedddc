package com.alsaria.coupon.bean;

import java.io.Serializable;

/**
 * 每个分组的单个商品信息
 * 
 */
public class ClientRoutePriceDetailVo implements Serializable {
	/**
	 * 商品总价格
	 */
	public String totalAmount;

	/**
	 * 符号
	 */
	public String sign;

	/**
	 * 商品名字
	 */
	public String goodName;

	/**
	 * 商品数量
	 */
	public long goodQuantity;

	/**
	 * 商品数量单位
	 */
	public String goodQuantityUnit;
	/**
	 * 商品单价
	 */
	public long unitPrice;
	/**
	 * 商品单价（元）
	 */
	public String unitPriceToYuan;

	/**
	 * 商品数量对应的 单位
	 */
	public String unit;
}
