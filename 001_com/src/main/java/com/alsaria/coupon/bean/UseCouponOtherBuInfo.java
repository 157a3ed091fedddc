/*
 * Response model whose data carries settlement and payable prices, coupon totals with display
 * text, price-detail groups and voucher fields. oughtPay is a double, while the other amounts are
 * strings.
 */
package com.alsaria.coupon.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class UseCouponOtherBuInfo extends BaseModel {

    public UseCouponOtherBuInfoBean data;

    public static class UseCouponOtherBuInfoBean {
        public String settlementPrice;
        //原价
        public double oughtPay;
        //原价文案
        public String oughtPayToYuan;
        //优惠总价
        public String coupon;
        //优惠总价文案
        public String couponToYuan;
        //是否显示价格明细
        public boolean showPriceDetail;
        //价格明细分组
        public List<ClientRoutePriceDetailGroupVo> priceDetailGroups;
        public String voucherCoupon;
        public String voucherCouponCode;
    }
}
