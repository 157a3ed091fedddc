/*
 * Serializable, deprecated value object that keeps supplier, goods, date and price fields as
 * public strings.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

@Deprecated
public class GoodsBaseTimePriceVo implements Serializable {
	public String supplierId;
	public String suppGoodsId;
	public String startDate;
	public String price; // 产品价格
	public String markerPrice;
	public String specDate;	
	public String timePriceId;
	public String priceYuan;
	public String markerPriceYuan;

}
