/*
 * Order-list view of a presale voucher: name, bound product and redeemable date range.
 */
package com.alsaria.mine.customer_service.bean;

public class OrderListItemPreSellStamp {
	 public String name;//券名称
	 public OrderListItemPreSellStampProduct boundMerchant;//商品
	 public OrderListItemPreSellStampDuration stampRedeemableDuration;//有效期
}
