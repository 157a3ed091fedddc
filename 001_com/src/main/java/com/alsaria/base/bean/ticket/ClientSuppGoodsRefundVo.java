/*
 * Serializable refund-policy holder for one supplier goods entry, with every field a String;
 * ClientTicketGoodsVo carries one through clientSuppGoodsRefundVo. Only cancelStrategy and
 * deductType are trimmed on set, with null passing through. refundId, goodsId, latestCancelTime
 * and deductValue are stored as given.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;

/**
 * 退款策略表
 */
public class ClientSuppGoodsRefundVo implements Serializable{
	
	private static final long serialVersionUID = 3161257833204960068L;
	private String refundId;
	/**供应商商品编号*/
	private String goodsId;
	
	private String cancelStrategy;

	private String latestCancelTime;

	private String deductType;

	private String deductValue;

	public String getRefundId() {
		return refundId;
	}

	public void setRefundId(String refundId) {
		this.refundId = refundId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCancelStrategy() {
		return cancelStrategy;
	}

	public void setCancelStrategy(String cancelStrategy) {
		this.cancelStrategy = cancelStrategy == null ? null : cancelStrategy
				.trim();
	}

	public String getLatestCancelTime() {
		return latestCancelTime;
	}

	public void setLatestCancelTime(String latestCancelTime) {
		this.latestCancelTime = latestCancelTime;
	}

	public String getDeductType() {
		return deductType;
	}

	public void setDeductType(String deductType) {
		this.deductType = deductType == null ? null : deductType.trim();
	}

	public String getDeductValue() {
		return deductValue;
	}

	public void setDeductValue(String deductValue) {
		// Kept as an untrimmed String, so turning it into a number, and handling text that will
		// not parse, is left to callers.
		this.deductValue = deductValue;
	}
}
