/*
 * Holds one promotion applied to an order: its id, method code, amount, factor and tip text.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class RopPromotionInfo implements Serializable {
    public double amount;
    public double factor;
    public String promotionId;
    public String promotionMethodCode;
    /**
     * 优惠文字提示
     */
    public String tips;
}
