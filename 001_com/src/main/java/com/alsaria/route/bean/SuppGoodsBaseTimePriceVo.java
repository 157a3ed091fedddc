package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按时间组织的价格
 */
public class SuppGoodsBaseTimePriceVo implements Serializable {

	/**
	 * 规格ID
	 */
	public String suppGoodsId;
	
	/**
	 * 日期
	 */
	
	public String specDate;

	/**
	 * 日期字符串
	 */
	public String specDateStr;
	/**
	 * 库存
	 */
	public String stock;

	/**
	 * 成人销售价格 单位是分
	 */
	public double price;

	/**
	 * Yuan counterpart of price. Both are doubles and are set independently, not derived from each
	 * other.
	 */
	public double priceYuan;
	/**
	* 成人结算价  元
	*/
	public double auditPriceYuan;
	/**
	 * 成人结算价 单位是分
	 */
	public double auditPrice;

	/**
	 * 儿童价，单位是分
	 */
	public double childPrice;

	/**
	 * 儿童价  元
	 */
	public double childPriceYuan;

	/**
	 * 差价格 元
	 */
	public double gapPriceYuan;
	/**
	 * 差价格 单位是分
	 */
	public double gapPrice;
	/**
	 * 是否有早餐， Y 表示有，否则没有
	 */
	
	public String breakfastFlag;

	/**
	 * stockFlag is a string, separate from the stock string above.
	 */
	public String stockFlag;
	public String startDate;
	public String endDate;

	public String localDetailUrl;
	
	/**
	 * 本地玩乐最低起订量
	 */
	public int minLocalAdultQuantity;

	/**
	 * 本地玩乐儿童最低起订量
	 */
	public int minLocalChildQuantity;

	/**
	 * 本地玩乐差价最低起订量
	 */
	public int minLocalGapQuantity;
	/**
	 * 本地玩乐成人最高起订量
	 */

	public int maxLocalAdultQuantity;

	/**
	 * 本地玩乐儿童最高起订量
	 */
	public int maxLocalChildQuantity;
	/**
	 * 本地玩乐差价最高起订量
	 */
	public int maxLocalGapQuantity;
	/**
	 * Null unless filled. Quantity limits above default to 0 when absent.
	 */
	public List<HolidayCircusTicket> circusInfoList;
}
