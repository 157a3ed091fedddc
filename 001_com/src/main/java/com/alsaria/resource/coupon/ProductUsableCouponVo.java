/*
 * Public-field result of the usable-coupon lookup: coupon tag models, goods ids that have coupons,
 * and a URL used when the user is logged out.
 */
package com.alsaria.resource.coupon;

import com.alsaria.base.bean.ProductTagModel;

import java.util.List;

public class ProductUsableCouponVo {

	/**
	 * 获取可用优惠券列表接口：可用优惠券/ 不可用优惠券
	 */
	public List<ProductTagModel> userCouponsProductResponse;
	
	/**
	 * 获取可用优惠券列表接口：产品是否有可用优惠券
	 */
	public List<String> validGoodIds;
	
	/**
	 * 获取可用优惠券列表接口：未登录状态下，弹出登录浮层
	 */
	public String hongBaoUrl;
}
