/*
 * Holds one group-date entry with its stock and prices as public fields.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * 团期日期信息
 */
public class GroupDateVoInFive implements Serializable{
	/**
	 * Dates, stock and prices are all strings, so comparing them numerically needs parsing first.
	 * isChoose and childOnSaleFlag start false.
	 */
	public String departureDate;
	/**
	 * 是否选中
	 */
	public boolean isChoose ;
	public String dayType;
	public String displayType;
	public String lineRouteId;
	public String stock;
	public String productId;
	public String sellPrice;
	public String marketPrice;
	public String lowestSaledPrice;
	public String childSellPrice;
	public boolean childOnSaleFlag;
	public String groupName;
	public String specDate;

	public GroupDateVoInFive() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
}
