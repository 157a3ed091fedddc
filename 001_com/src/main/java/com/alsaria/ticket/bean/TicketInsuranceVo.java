/*
 * Serializable insurance option whose natural order puts free options first and then sorts the
 * rest from highest to lowest price.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * 保险vo
 *
 */

public class TicketInsuranceVo implements Serializable, Comparable<TicketInsuranceVo> {
	public String desc;
	public String suppGoodsId;
	public String insuranceName;
	public String sellPrice;
	/**
	 * 是否可以免费退
	 */
	public boolean retreatFlag;
	public boolean freeFlag;

	/**
	 * Empty prices are written back as "0" on both objects, so sorting changes them. Prices "",
	 * "30" and "50" sort as 0, 50, 30, and non-numeric text makes parseDouble throw.
	 */
	@Override
	public int compareTo(final TicketInsuranceVo another) {
		//价格为空时按0处理，价格为0的排在前面
		if (StringUtils.isEmpty(this.sellPrice)) {
			this.sellPrice = "0";
		}
		if (StringUtils.isEmpty(another.sellPrice)) {
			another.sellPrice = "0";
		}
		if (Double.parseDouble(this.sellPrice) == 0) {
			return Double.parseDouble(another.sellPrice) == 0 ? 0 : -1;
		}
		if (Double.parseDouble(another.sellPrice) == 0) {
			return 1;
		}
		return Double.compare(Double.parseDouble(another.sellPrice), Double.parseDouble(this.sellPrice));
	}
}
