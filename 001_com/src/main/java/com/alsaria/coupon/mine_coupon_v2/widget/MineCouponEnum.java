/*
 * Pairs each coupon category code with its Chinese display name. ALL is a filter entry for every
 * category, and COMMON maps to the code "UNIVERSAL", so the constant name and the code differ.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

public enum MineCouponEnum {
    ALL("ALL","全部"),
    COMMON("UNIVERSAL","通用"),
    PLAY("SCENICPLAY","景区玩乐"),
    TRAVEL("TRAVEL","旅游"),
    HOTEL("HOTEL","酒店"),
    TRAVEL_SPECIAL("SPECIALTY","旅游特产"),
    TRAFFIC("TRAFFIC","交通"),
    OTHER("OTHER","其他"),
    RIGHT("RIGHT","权益券"),
    INVINCIBLE("INVINCIBLE", "无敌券");

    private String couponType;
    private String couponName;

    MineCouponEnum(String couponType, String couponName){
        this.couponType = couponType;
        this.couponName = couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponName() {
        return couponName;
    }

}
