/*
 * Detailed ticket goods record that adds booking, refund, included-item and notice texts to the
 * base ticket goods data. For a pass ticket it also carries the list of combination products it
 * contains. Each added field is plain, with a matching getter and setter.
 */
package com.alsaria.resource.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 门票商品详情
 *
 */
public class ClientTicketGoodsDetailVo extends ClientTicketGoodsVo implements Serializable {

	private static final long serialVersionUID = -4821535045410406937L;
	
	//活动行前须知
	private String beforeTralNotice;
	//预订须知
	private String orderNotice;
	//退款说明
	private String refundNotice;
	//包含项
	private String priceIncludes;
	//重要提示
	private String importantTips;
	//支持退款 true 支持，false 不支持
	private boolean refundAnytime;
	//退款类型
	private String refundType;
	//通票下所含的门票,组合产品列表
	private List<ClientTicketCombProductVo> combGoodsVos; 

	public ClientTicketGoodsDetailVo() {
		super();
	}
	public String getBeforeTralNotice() {
		return beforeTralNotice;
	}
	public void setBeforeTralNotice(String beforeTralNotice) {
		this.beforeTralNotice = beforeTralNotice;
	}
	public String getOrderNotice() {
		return orderNotice;
	}
	public void setOrderNotice(String orderNotice) {
		this.orderNotice = orderNotice;
	}
	public String getRefundNotice() {
		return refundNotice;
	}
	public void setRefundNotice(String refundNotice) {
		this.refundNotice = refundNotice;
	}
	public String getPriceIncludes() {
		return priceIncludes;
	}
	public void setPriceIncludes(String priceIncludes) {
		this.priceIncludes = priceIncludes;
	}
	public String getImportantTips() {
		return importantTips;
	}
	public void setImportantTips(String importantTips) {
		this.importantTips = importantTips;
	}
	/**
	 * Uses an is-prefixed getter for refundAnytime, while the combination product class exposes
	 * the same flag through getRefundAnytime.
	 */
	public boolean isRefundAnytime() {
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
	/**
	 * Returns the stored list reference, which is null until setCombGoodsVos runs; each entry is a
	 * combination product that may nest further entries.
	 */
	public List<ClientTicketCombProductVo> getCombGoodsVos() {
		return combGoodsVos;
	}
	public void setCombGoodsVos(List<ClientTicketCombProductVo> combGoodsVos) {
		this.combGoodsVos = combGoodsVos;
	}
	
	
}
