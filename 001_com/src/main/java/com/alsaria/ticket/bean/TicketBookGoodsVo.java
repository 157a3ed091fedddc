/*
 * Plain serializable record for one goods line on the order-submit page, carrying quantity limits,
 * price, flags and tag lists.
 */
package com.alsaria.ticket.bean;

import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单商品Vo
 *
 */
public class TicketBookGoodsVo implements Serializable {
	public boolean isChecked;
	public String productName;
	public int minQuantity; // 最小购买份数
	public int maxQuantity; // 最大购买份数
	public int packageCount;

	public String subGoodsId;
	public String subGoodsName;
	public String supGoodsId;
	public String supGoodsName;
	public String suppGoodsId;
	public String name;
	/**
	 * Price stays a string, so any arithmetic on it needs parsing first.
	 */
	public String sellPrice;

	/**
	 * Held as a string while the quantity bounds above are ints, so checks against minQuantity and
	 * maxQuantity need parsing first.
	 */
	public String quantity;

	public boolean isDiscount;
	public boolean isRetirement;
	/**
	 * 是否有免费保险 ，true 是， false
	 */
	public boolean hasFreeInsurance;

	public String refundType;            //退款类型

	public boolean aperiodicFlag; //非周期
	public boolean childTicketFlag; //儿童票标识
	public boolean noChangeFlag;		//不允许改签，true  不允许
	public String passLimit;           // 入园时间限制

	public List<ClientTicketGoodsTagItems> firstTagItems;

	public List<ClientTicketGoodsTagItems> secondTagItems;

	public boolean childLimitFlag;// true 限制 ； false

	public boolean entityTicketFlag;     //纸质票
}
