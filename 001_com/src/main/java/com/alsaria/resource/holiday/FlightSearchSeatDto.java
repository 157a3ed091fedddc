/*
 * Describes one seat class of a searched flight, with prices, remaining seats and discounts all
 * kept as strings, plus a local selection flag.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class FlightSearchSeatDto implements Serializable {
	/**
	 * 舱位代码
	 */
	public String seatClassCode;
	/**
	 * 舱位名称
	 */
	public String seatClassName;
	/**
	 * 舱位描述
	 */
	public String seatClassDesc;
	/**
	 * 余位数
	 */

	public String inventoryCount;
	/**
	 * 成人票价
	 */

	public String adultAmt;
	/**
	 * 儿童票价
	 */

	public String childAmt;
	/**
	 * 票面价
	 */

	public String parPrice;
	/**
	 * 售卖类型
	 */

	public String saleType;

	/**
	 * 销售价
	 */
	public String salesParPrice;

	/**
	 * 舱位Index编号
	 */
	public String index;

	/**
	 * 0-不同销售供应的共享 1-同销售供应的共享
	 */
	public boolean active;

	/**
	 * 立减
	 */
	public String promotion;

	/**
	 * 折扣
	 */
	public String discount;

	/**
	 * 退改规则url
	 */
	public String flightTicketRuleUrl;
	
	/**
	 * Starts false on every new instance and is not transient, so Java serialization carries it
	 * along with the seat data.
	 */
	public boolean isChoice = false;
}
