/*
 * Holds coupon usability data: a link, two counts, usable goods ids and product tag models.
 */
package com.alsaria.ticket.bean;

import java.util.List;

/**
 * 门票或者宽泛产品判断优惠券对应的可用商品的信息
 */
public class ProductUsableCouponVo {
	
	public String hongBaoUrl;
		
	public int received;
	
	public int totalCount;
	
	public List<String> validGoodIds;
	
	public List<ProductTagModel> userCouponsProductResponse;

}
