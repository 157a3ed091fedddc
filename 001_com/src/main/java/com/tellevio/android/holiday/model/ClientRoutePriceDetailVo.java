package com.tellevio.android.holiday.model;

import java.io.Serializable;

/**
 * 整体价格预览详情
 */
public class ClientRoutePriceDetailVo implements Serializable {

	/**
	 * 价格类名称
	 */
	public String goodName;
	/**
	 * 单价
	 */
	public Long unitPrice;
	/**
	 * 数量
	 */
	public Long goodQuantity;
	/**
	 * 单位
	 */
	public String unit;
	/**
	 * 单位(计算用)
	 */
	public String goodQuantityUnit;
	/**
	 * /时间单位(计算用)
	 */
	public String sign;
	/**
	 * 单价(元)
	 */
	public String unitPriceToYuan;
	/**
	 * 合计
	 */
	public String totalAmount;
}
