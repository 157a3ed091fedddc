/*
 * Plain holder for a coupon bean list and a coupon string, without BaseModel.
 */
package com.alsaria.coupon.bean;

import java.util.List;

/**
 *
 * <p>用户优惠券响应扩展类</p>
 */
public class UserCouponResponseExt{
    public List<MineCouponInfo.MineCouponBean> list;
    public String couponString;
}
