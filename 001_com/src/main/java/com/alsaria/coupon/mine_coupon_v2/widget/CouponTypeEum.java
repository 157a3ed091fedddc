/*
 * Maps each coupon category to its display label and to the drawable and color resources used to
 * render a coupon card: item background, use-button background, amount color and content color.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import com.alsaria.coupon.R;

public enum CouponTypeEum {
    COUPON_TYPE_INVINCIBLE("无敌券", R.drawable.mine2_invincible_coupon_item_bg, R.drawable.mine2_invincible_coupon_use_bg,R.color.color_ff5a68,R.color.color_ff5a68),
    COUPON_TYPE_RIGHT("权益券", R.drawable.mine2_equity_coupon_item_bg, R.drawable.mine2_equity_coupon_use_bg,R.color.color_ac8f47,R.color.color_ac8f47),
    COUPON_TYPE_ACTIVITY("活动券", R.drawable.mine2_common_coupon_item_bg, R.drawable.mine2_common_coupon_use_bg,R.color.color_ff6600,R.color.color_ff6600),
    /**
     * The unusable entry uses gray text and the same button background that the detail popup's
     * disabled style uses.
     */
    COUPON_TYPE_UNUSABLE("不可用券", R.drawable.minie2_expried_coupon_item_bg, R.drawable.mine2_coupon_usable_btn_bg,R.color.color_999999,R.color.color_999999);

   
    /**
     * 券类型含义
     */
    private String des;
    private int couponUseBtnBgId;
    private int couponMoneyColor;
    private int couponContentColor;

    private int couponItemBgId;

    /**
     * The arguments come in the order label, item background, button background, amount color,
     * content color. This differs from the field declaration order, so new entries must follow the
     * constructor, not the field list.
     */
    CouponTypeEum(String des, int couponItemBgId,  int couponUseBtnBgId,  int couponMoneyColor,  int couponContentColor){
        this.des = des;
        this.couponItemBgId = couponItemBgId;
        this.couponUseBtnBgId = couponUseBtnBgId;
        this.couponMoneyColor =couponMoneyColor;
        this.couponContentColor =couponContentColor;
    }

    
    public String getDes() {
        return des;
    }
    public int getCouponUseBtnBgId() {
        return couponUseBtnBgId;
    }
    public int getCouponMoneyColor(){return couponMoneyColor;}
    public int getCouponContentColor(){return couponContentColor;}
    public int getCouponItemBgId() {
        return couponItemBgId;
    }


}
