/*
 * Response model for unusable coupons: a page of coupon beans plus a hasNext flag for paging.
 */
package com.alsaria.coupon.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 不可用优惠券
 */

public class UnusableCouponModel extends BaseModel{

    public Data data ;

    public static class Data {

        public boolean hasNext ;

        public List<MineCouponInfo.MineCouponBean> list ;
    }
}
