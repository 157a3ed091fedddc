package com.alsaria.resource.holiday;

import java.io.Serializable;

/**
 * unitPrice is numeric, while unitPriceToYuan and totalAmount are text. Nothing here converts
 * between them.
 */
public class ClientRoutePriceDetailVo implements Serializable {

	//运算符
	public String sign;
	
	//商品名称
	public String goodName;
	
	//商品数量
	public long goodQuantity;
	
	//商品数量单位
	public String goodQuantityUnit;
	
	//单位
	public String unit;
	
	//单价
	public long unitPrice;
	
	//总费用，格式为：金额单位(例如：500元)
	public String totalAmount;
	
	//以元为单位的单价
	public String unitPriceToYuan;

}
