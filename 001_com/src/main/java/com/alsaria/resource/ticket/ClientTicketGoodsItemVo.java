/*
 * Generic container for one group of sellable items, pairing a display name, code and English id
 * with a typed list of entries and a minimum price. The English id also drives the promotion
 * check.
 */
package com.alsaria.resource.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 用最小的可销售单元作为库存的结果Vo
 *
 * @param <T>
 */
public class ClientTicketGoodsItemVo<T> implements Serializable {

	private static final long serialVersionUID = -2218712191337876721L;
	/**
	 * item的名称
	 */
	private String itemName;
	
	/**
	 * item的数据
	 */
	private List<T> itemDatas;
	
	private boolean comb;
	
	private String minSellPrice;
	/**
	 * item对应的编码
	 */
	private String itemCode;
	
	/**
	 * item对应的英文ID
	 */
	private String itemEnName;
	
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
	 * True only when itemEnName is exactly PROMOTESALE or COMB_PROMOTESALE; a null id or one with
	 * different letter case gives false.
	 */
	public boolean isSpecialSaleOfStickTop() {
		return "PROMOTESALE".equals(getItemEnName()) || "COMB_PROMOTESALE".equals(getItemEnName());
	}

	/**
	 * Prints only itemDatas, itemEnName and itemName, leaving out comb, price and code; a null
	 * list prints as null.
	 */
	@Override
	public String toString() {
		return "ClientTicketGoodsItemVo{" +
				"itemDatas=" + itemDatas +
				", itemEnName='" + itemEnName + '\'' +
				", itemName='" + itemName + '\'' +
				'}';
	}
}
