/*
 * Serializable bundle bean that extends the ticket goods bean with package-level notice texts, a
 * price, refund flags and a list of further entries of this same class, so bundles can nest as a
 * tree. ClientTicketGoodsDetailVo keeps a list of these in combGoodsVos. None of the setters trim
 * or copy, so string values and lists are kept exactly as passed.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 客户端-打包销售门票(推荐套餐)
 */
public class ClientTicketCombProductVo extends ClientTicketGoodsVo implements Serializable{
	private static final long serialVersionUID = 4611710886208795402L;
	private String productName;
	 /**
	  * The element type is this same class, so each entry can hold its own list; code that walks
	  * it recursively has to stop at null or empty lists.
	  */
	 private List<ClientTicketCombProductVo> clientTicketGoodsVos;
	 private String packageType;//部分打包或者全部打包
	 private String priceIncludes;//费用包含
	 private String beforeTralNotice;//出游温馨提示
	 private String importantTips;//温馨提示
	 private String refundNotice;//取消规则
	 /**
	  * Primitive int, so it reads 0 until set rather than null.
	  */
	 private int packageCount;
	  /**关联商品销售价**/
     private String goodsSellPrice;
	 /**退款规则类型*/
	 private String refundType;
	 /**是否随时退*/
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
	public void setClientTicketGoodsVos(List<ClientTicketCombProductVo> clientTicketGoodsVos) {
		this.clientTicketGoodsVos = clientTicketGoodsVos;
	}
	public String getPackageType() {
		return packageType;
	}
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
	 
	 
	  
	/**
	 * Stored untrimmed, unlike the trimming setter of the same name in ClientSuppGoodsDescVo.
	 */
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
	/**
	 * Exposed as getRefundAnytime here while ClientTicketGoodsDetailVo uses isRefundAnytime, so
	 * code reading the flag from both types must call different getters.
	 */
	public boolean getRefundAnytime() {
		return refundAnytime;
	}
	public void setRefundAnytime(boolean refundAnytime) {
		this.refundAnytime = refundAnytime;
	}
	public String getRefundType() {
		return refundType;
	}
	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}
	
}
