/*
 * Generic section of a goods list, holding a name, code, English name and lowest price. itemDatas
 * holds the section's elements of type T, and itemDatasBak holds nested sections of the same type.
 * isSpecialSaleOfStickTop identifies promotion sections by their English name.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 条目 
 * 
 * ClientTicketGoodsItemVo.java
 *
 */
public class ClientTicketGoodsItemVo<T> implements Serializable{
	private static final long serialVersionUID = -2218712191337876721L;
	//条目名称
	private String itemName;
	//最低售价
	private String minSellPrice;
	//sub商品里面是否有组合商品
	private boolean comb;
	//是否展开
	public boolean isExpand;
	//条目code
	private String itemCode;
	//条目对应的英文名称
	private String itemEnName;
	//条目列表
	private List<T> itemDatas;
	//临时赋值
	public List<ClientTicketGoodsItemVo<T>> itemDatasBak;
	public String getItemName() {
		return itemName;
	}
	
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getMinSellPrice() {
		return minSellPrice;
	}
	public void setMinSellPrice(String minSellPrice) {
		this.minSellPrice = minSellPrice;
	}
	public List<T> getItemDatas() {
		return itemDatas;
	}
	public void setItemDatas(List<T> itemDatas) {
		this.itemDatas = itemDatas;
	}
	
	public boolean getComb() {
		return comb;
	}

	public void setComb(boolean comb) {
		this.comb = comb;
	}

	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemEnName() {
		return itemEnName;
	}
	public void setItemEnName(String itemEnName) {
		this.itemEnName = itemEnName;
	}
	
	/**
	 * True only for exact, case-sensitive matches of "PROMOTESALE" or "COMB_PROMOTESALE"; a null
	 * itemEnName gives false.
	 */
	public boolean isSpecialSaleOfStickTop() {
		return "PROMOTESALE".equals(getItemEnName()) ||
				"COMB_PROMOTESALE".equals(getItemEnName());
	}
	
	@Override
	public String toString() {
		// Includes only itemDatas, itemEnName and itemName; code, price and the comb flag are
		// omitted.
		return "ClientTicketGoodsItemVo{" +
				"itemDatas=" + itemDatas +
				", itemEnName='" + itemEnName + '\'' +
				", itemName='" + itemName + '\'' +
				'}';
	}
}
