/*
 * Holds the descriptive and pricing data of a ticket combination product on top of the inherited
 * goods fields, with plain getters and setters and no logic of its own. Its list field holds
 * further instances of this same type, so a combination can carry its component items as a nested
 * tree.
 */
package com.tellevio.android.ticket.model.product;

import com.tellevio.android.ticket.model.goods.ClientTicketGoodsVo;

import java.io.Serializable;
import java.util.List;

/**
 * 门票组合产品bean
 */
public class ClientTicketCombProductVo extends ClientTicketGoodsVo implements Serializable{
	private static final long serialVersionUID = 4611710886208795402L;
	/**
	 * Child items of the same type as this class, so each entry can hold a further list of its
	 * own. It is null until setClientTicketGoodsVos is called, and the getter returns the stored
	 * list itself.
	 */
	private List<ClientTicketCombProductVo> clientTicketGoodsVos;
	private String productName;
	private String packageType;
	private String priceIncludes;
	private String beforeTralNotice;
	private String importantTips;
	private String refundNotice;
	/**
	 * Primitive int, so it reads 0 when never set rather than null.
	 */
	private int packageCount;
	/**
	 * The sell price is kept as a String, so any arithmetic on it has to parse it first.
	 */
	private String goodsSellPrice;
	/**
	 * Defaults to false when never set and is read through getRefundAnytime.
	 */
	private boolean refundAnytime;
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public List<ClientTicketCombProductVo> getClientTicketGoodsVos() {
		return clientTicketGoodsVos;
	}
	/**
	 * Stores the passed list reference as given; null is accepted.
	 */
	public void setClientTicketGoodsVos(
			List<ClientTicketCombProductVo> clientTicketGoodsVos) {
		this.clientTicketGoodsVos = clientTicketGoodsVos;
	}
	
	public String getPackageType() {
		return packageType;
	}
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	public String getPriceIncludes() {
		return priceIncludes;
	}
	public void setPriceIncludes(String priceIncludes) {
		this.priceIncludes = priceIncludes;
	}
	public String getBeforeTralNotice() {
		return beforeTralNotice;
	}
	public void setBeforeTralNotice(String beforeTralNotice) {
		this.beforeTralNotice = beforeTralNotice;
	}
	public String getImportantTips() {
		return importantTips;
	}
	public void setImportantTips(String importantTips) {
		this.importantTips = importantTips;
	}
	public String getRefundNotice() {
		return refundNotice;
	}
	public void setRefundNotice(String refundNotice) {
		this.refundNotice = refundNotice;
	}
	public int getPackageCount() {
		return packageCount;
	}
	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}
	public String getGoodsSellPrice() {
		return goodsSellPrice;
	}
	public void setGoodsSellPrice(String goodsSellPrice) {
		this.goodsSellPrice = goodsSellPrice;
	}
	public boolean getRefundAnytime() {
		return refundAnytime;
	}
	public void setRefundAnytime(boolean refundAnytime) {
		this.refundAnytime = refundAnytime;
	}
}
