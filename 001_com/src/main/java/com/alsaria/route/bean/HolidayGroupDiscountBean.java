/*
 * Public-field discount entry. promotionPrice and saveMoney are strings, so they must be parsed
 * before any arithmetic, and routePresentVo may be null.
 */
package com.alsaria.route.bean;

public class HolidayGroupDiscountBean {

    public String name;
    public String promPromotionId;
    public String promotionPrice;
    public String couponCode;
    public boolean hasDiscountCoupon;
    public String saveMoney;
    public String promotionIdkey;
    public String tag;
    public String discountCouponDesc;

    public RoutePresentVo routePresentVo;
}
