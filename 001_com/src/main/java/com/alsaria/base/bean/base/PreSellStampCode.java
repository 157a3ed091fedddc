/*
 * Serializable holder for one stamp code: its identifiers, status, expiry, linked order ids, a
 * price kept both as text and as the double priceYuan, plus an int selectIndex and a showDetail
 * flag.
 */
package com.alsaria.base.bean.base;

import java.io.Serializable;

public class PreSellStampCode implements Serializable {
	public String id;
	public String serialNumber;
	public String stampStatus;
	public String expiredDate;
	public String orderId;
	public String orderType;
	public String price;
	public String useOrderId;
	public String useOrderItemId;
	public String refundOrderId;
	public double priceYuan;
	public int selectIndex;
	public boolean showDetail;

	public PreSellStampCode() {
		useOrderId = null;
	}
}
