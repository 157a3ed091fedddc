/*
 * One price-detail group: a subtotal, sign, name, code and the list of item details it contains.
 */
package com.alsaria.coupon.bean;

import java.io.Serializable;
import java.util.List;

public class ClientRoutePriceDetailGroupVo implements Serializable {
	/**
	 * 小计
	 */
	public String totalAmount;

	/**
	 * 符号
	 */
	public String sign;

	/**
	 * 分组名字
	 */
	public String name;

	/**
	 * 分组code
	 */
	public String code;

	/**
	 * 分组包含商品信息
	 */
	public List<ClientRoutePriceDetailVo> details;
}
