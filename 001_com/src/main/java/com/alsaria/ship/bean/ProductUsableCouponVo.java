package com.alsaria.ship.bean;

import java.util.List;

/**
 * 可以使用的优惠券列表
 * 
 */
public class ProductUsableCouponVo {

	//前台可用券的列表
	public List<ProductTagModel> userCouponsProductResponse;
	/**
	 * 可使用优惠券的发行主体
	 */
	public List<String> validGoodIds;

	//红包入口地址
	public String hongBaoUrl;
}
