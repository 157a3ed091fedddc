/*
 * Extends the ticket goods record with detail-page text: booking, order and refund notices,
 * price-includes text, important tips and a refund-anytime flag. All accessors store and return
 * values unchanged, with no trimming or null checks.
 */
package com.tellevio.android.ticket.model.goods;

import java.io.Serializable;

public class ClientTicketGoodsDetailVo extends ClientTicketGoodsVo implements Serializable{
	private static final long serialVersionUID = -4821535045410406937L;
	
	/**
	 * A primitive boolean, so it reads false until setRefundAnytime is called.
	 */
	private boolean refundAnytime;// 是否随时可退,true：随时可退、false：不可随时退
	private String beforeTralNotice;// 预订须知
	private String orderNotice;// 订单须知
	private String refundNotice;// 退款细则说明
	/**
	 * A separate field from the one in ClientSuppGoodsDescVo. Unlike that class's setter,
	 * setPriceIncludes here stores the text untrimmed.
	 */
	private String priceIncludes;// 费用包含说明
	private String importantTips;// 重要提示

	/**
	 * 预订须知
	 * @return
	 */
	public String getBeforeTralNotice()
	{
		return beforeTralNotice;
	}

	public void setBeforeTralNotice(String beforeTralNotice)
	{
		this.beforeTralNotice = beforeTralNotice;
	}

	/**
	 * 订单须知
	 * @return
	 */
	public String getOrderNotice()
	{
		return orderNotice;
	}

	public void setOrderNotice(String orderNotice)
	{
		this.orderNotice = orderNotice;
	}

	/**
	 * 退款细则说明
	 * @return
	 */
	public String getRefundNotice()
	{
		return refundNotice;
	}

	public void setRefundNotice(String refundNotice)
	{
		this.refundNotice = refundNotice;
	}

	/**
	 * 费用包含
	 * @return
	 */
	public String getPriceIncludes()
	{
		return priceIncludes;
	}

	public void setPriceIncludes(String priceIncludes)
	{
		this.priceIncludes = priceIncludes;
	}

	/**
	 * 重要提示
	 * 
	 * @return
	 */
	public String getImportantTips()
	{
		return importantTips;
	}

	public void setImportantTips(String importantTips)
	{
		this.importantTips = importantTips;
	}

	/**
	 * 是否随时退
	 *
	 * @return
	 */
	public boolean isRefundAnytime()
	{
		return refundAnytime;
	}

	public void setRefundAnytime(boolean refundAnytime)
	{
		this.refundAnytime = refundAnytime;
	}
}
