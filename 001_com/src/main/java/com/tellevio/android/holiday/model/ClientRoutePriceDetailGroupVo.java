package com.tellevio.android.holiday.model;

import java.io.Serializable;
import java.util.List;

/**
 * 整体价格预览组
 */
public class ClientRoutePriceDetailGroupVo implements Serializable {

	/**
	 * 价格组名称
	 */
	public String name;
	/**
	 * 合计金额
	 */
	public String totalAmount;
	/**
	 * 金额符号
	 */
	public String sign;
	/**
	 * 金额详情
	 */
	public List<ClientRoutePriceDetailVo> details;
}
