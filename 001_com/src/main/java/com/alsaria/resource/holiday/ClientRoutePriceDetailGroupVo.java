/*
 * One price-breakdown group holding a sign, a code, a display total and a possibly empty list of
 * ClientRoutePriceDetailVo lines.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;
import java.util.List;

public class ClientRoutePriceDetailGroupVo implements Serializable {

	//运算符
	public String sign;
	
	//业务编码
	public String name;
	
	//总费用，格式为：金额单位(例如：500元)
	public String totalAmount;
	
	//明细列表，可以为空
	public List<ClientRoutePriceDetailVo> details;
}
