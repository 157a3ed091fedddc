/*
 * Holds the post-payment reduction and face-sheet fee as doubles and the item amount as a string.
 */
package com.alsaria.mine.order.model;

public class CouponExpressStandBean {

    public double payVerticalReduction;//支付后立减
    public double totalExpressPrice;//面单费用
    public String itemAmountYuan;//商品金额
}
