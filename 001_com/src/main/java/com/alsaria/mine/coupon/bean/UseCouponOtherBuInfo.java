/*
 * Response model whose data carries price-detail groups, the amount due as a double and as display
 * text, the coupon amount, the settlement price and a flag for showing the price breakdown.
 */
package com.alsaria.mine.coupon.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.holiday.ClientRoutePriceDetailGroupVo;

import java.util.List;

/**
 * 通用优惠券使用实体类
 */
public class UseCouponOtherBuInfo extends BaseModel {
	public UseCouponOtherBuInfoBean data;

	public static class UseCouponOtherBuInfoBean {
		public List<ClientRoutePriceDetailGroupVo> priceDetailGroups	;//价格明细分组
		public double oughtPay	;//应付, double
		public String oughtPayToYuan	;//应付, "0元"
		public String coupon	;//优惠券
		public String couponToYuan	;//优惠券"0元"
		public String settlementPrice	;//结算价
		public boolean showPriceDetail	;//是否展示价格费用明细
	}
}
