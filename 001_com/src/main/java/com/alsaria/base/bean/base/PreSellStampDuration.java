/*
 * Serializable holder for a start and an end date, both kept as strings with no parsing here.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellStampDuration implements Serializable {
	public String startDate;
	public String endDate;
}
