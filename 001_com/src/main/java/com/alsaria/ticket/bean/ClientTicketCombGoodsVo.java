/*
 * Describes a combination ticket that extends the goods detail type with its own sub-goods list,
 * name, sell price, exclusions, reschedule data and notices, deriving a display name when none was
 * set.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 套票
 */
public class ClientTicketCombGoodsVo extends ClientTicketGoodsDetailVo implements Serializable {
	private static final long serialVersionUID = 4611710886208795402L;
	
	/** 套票下商品列表 */
	public List<ClientTicketCombGoodsVo> clientTicketGoodsVos;
	/** 套票名称 */
	private String combName;
	/** 套票售卖价格 */
	private String goodsSellPrice;
	/** 套票商品不包含 */
	private String costsNotIncluded;
	/** 改期说明 */
	private String changeDescStr;
	/** Y或N标识可否改期 */
	private String rescheduleFlag;
	/** 套票商品注意信息 */
	public List<ClientTicketCombProductVo> goodsNotice;
	/** 客户端构建商品名称 */
	public String productName;

	public String getProductName() {
		// When productName is empty, caches combName if that is non-empty, else the inherited
		// name; e.g. productName "" and combName "A" yields "A" on this and later calls, even if
		// combName changes.
		if (StringUtils.isEmpty(productName))
			productName = !StringUtils.isEmpty(combName) ? combName : name;
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getGoodsSellPrice() {
		return goodsSellPrice;
	}

	public void setGoodsSellPrice(String goodsSellPrice) {
		this.goodsSellPrice = goodsSellPrice;
	}

	public boolean isReschedule() {
		// Only an exact "Y" counts; "N", "y" or null all give false.
		return "Y".equals(rescheduleFlag);
	}

	public String getChangeDescStr() {
		return changeDescStr;
	}

	public String getCostsNotIncluded() {
		return costsNotIncluded;
	}

	public void setCostsNotIncluded(String costsNotIncluded) {
		this.costsNotIncluded = costsNotIncluded;
	}

	public List<ClientTicketCombGoodsVo> getClientTicketGoodsVos() {
		return clientTicketGoodsVos;
	}

	public static class BeforeTravelVo implements Serializable {
		public String title;
		public String text;
	}

}
