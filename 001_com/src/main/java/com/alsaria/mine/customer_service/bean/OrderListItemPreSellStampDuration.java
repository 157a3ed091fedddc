/*
 * Start and end of a voucher's redeemable period, as Strings.
 */
package com.alsaria.mine.customer_service.bean;

public class OrderListItemPreSellStampDuration {
	public String endDate;
	public String startDate;
}
