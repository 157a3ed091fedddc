/*
 * Holds a bonus account summary: a balance, payment, refund and income counts, and a help link.
 * All are kept as strings with plain getters and setters. The fields are package-private, so code
 * in this package can also set them directly.
 */
package com.tellevio.android.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class BonusAccountData {
	
	/**
	 * A String, so callers that need a number must parse it first.
	 */
	String bonusBalanceYuan;
	
	String paymentCount;
	
	String refundCount;
	
	String helpUrl;
	
	String incomeCount;
	
	public BonusAccountData()
	{
		super();
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getBonusBalanceYuan() {
		return bonusBalanceYuan;
	}

	public void setBonusBalanceYuan(String bonusBalanceYuan) {
		this.bonusBalanceYuan = bonusBalanceYuan;
	}

	public String getPaymentCount() {
		return paymentCount;
	}

	public void setPaymentCount(String paymentCount) {
		this.paymentCount = paymentCount;
	}

	public String getRefundCount() {
		return refundCount;
	}

	public void setRefundCount(String refundCount) {
		this.refundCount = refundCount;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getIncomeCount() {
		return incomeCount;
	}

	public void setIncomeCount(String incomeCount) {
		this.incomeCount = incomeCount;
	}


}
