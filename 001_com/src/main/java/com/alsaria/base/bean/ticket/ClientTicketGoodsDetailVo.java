/*
 * Serializable goods detail bean that adds notice texts, refund flags and a list of bundled
 * products to the ticket goods fields. It declares several of the same property names as
 * ClientTicketCombProductVo, including priceIncludes, refundNotice, importantTips,
 * beforeTralNotice, refundType and refundAnytime. Both classes extend ClientTicketGoodsVo
 * independently, so each keeps its own copies, and values set on one never appear on the other.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情-Bean
 */
public class ClientTicketGoodsDetailVo  extends ClientTicketGoodsVo implements Serializable{
	
	private static final long serialVersionUID = -4821535045410406937L;
	
	/**出游前须知*/
	private String beforeTralNotice;
	/**预定信息*/
	private String orderNotice;
	/**买前须知 备注(取消规则，退款规则信息完整的信息,字段中含有超链接如：<a href='http://www.baidu.com' target='_blank' >阅读详情</a>   子商品里面也是有这与字段，商品详情的没有的看子商品的取)*/
	private String refundNotice;
	/**价格包含*/
	private String priceIncludes;
	/**温馨提示**/
	private String importantTips;
	 /**是否随时退*/
	private boolean refundAnytime;
	/**退款规则类型*/
	private String refundType;
	
	/**门票返回是组合多个打包销售**/
	private List<ClientTicketCombProductVo> combGoodsVos;
	 
	/**
	 * Null until set; the setter keeps the caller's list itself, so later changes to that list
	 * show up here.
	 */
	public List<ClientTicketCombProductVo> getCombGoodsVos() {
		return combGoodsVos;
	}
	public void setCombGoodsVos(List<ClientTicketCombProductVo> combGoodsVos) {
		this.combGoodsVos = combGoodsVos;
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
	 * Returns false when never set, since a primitive boolean defaults to false.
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
	
}
