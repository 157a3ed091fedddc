/*
 * Response model whose data holds a coupon string and a list of coupon beans.
 */
package com.alsaria.coupon.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class UseCouponInfo extends BaseModel{

	public Data data ;

	public static class Data {

		public String couponString ;

		public List<MineCouponInfo.MineCouponBean> list;

	}
}
