/*
 * One bonus account entry, read-only to callers because it has only getters: source, amount,
 * creation date, and the related order id and product name.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 奖金账户的一条收支记录
 */
public class BonusAccountPublicData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String comeFrom;
	/**
	 * The amount is stored as text, so the caller must parse it before doing any arithmetic.
	 */
	private String bonusYuan;
	private String createDate;
	private String orderId;
	private String productName;

	public String getComeFrom() {
		return comeFrom;
	}

	public String getBonusYuan() {
		return bonusYuan;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}
}
