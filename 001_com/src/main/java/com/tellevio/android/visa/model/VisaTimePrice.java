/*
 * Holds prices by date for a visa product: data gives a list of TimePriceData entries, a count, a
 * hasNext flag for further pages and min and max quantity. Each entry pairs a date with stock and
 * with sell, market and child prices as strings.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 签证选择游玩日期获取价格信息Model
 */
public class VisaTimePrice extends BaseModel implements Serializable{
	public Data data;
	public class Data {
		public String count;
		public boolean hasNext;
		public List<TimePriceData> list;
		public String maxQuantity;
		public String minQuantity;
	}
	public class TimePriceData{
		public String specDate;
		public boolean childOnSaleFlag;
		public String distributorName;
		public String marketPrice;
		public String stock;
		public String sellPrice;
		public String marketPriceYuan;
		public String departureDate;
		public String productId;
		public String groupName;
		public String childSellPrice;
	}
}
