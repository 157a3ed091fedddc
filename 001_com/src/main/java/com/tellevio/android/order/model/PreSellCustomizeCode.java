/*
 * Holds pre-sale price details as public strings: total, deposit, balance, its due date and text,
 * payment type and deposit text.
 */
package com.tellevio.android.order.model;

public class PreSellCustomizeCode {
	/** 总额*/
	public String totalPrice;
	/** 定金*/
	public String downPaymentPrice;
	/** 尾款*/
	public String downPaymentLastPrice;
	/** 尾款日期*/
	public String balanceDueDate = "";
	/** 尾款信息*/
	public String balanceDuePrice;
	/** 支付类型*/
	public String paymentType;
	public String depositDesc;
}
