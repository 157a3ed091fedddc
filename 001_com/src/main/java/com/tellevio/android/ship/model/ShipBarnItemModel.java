/*
 * Wraps a cart response with code, message and data. ShipBarnVo gives the room count and the total
 * in both fen and yuan, so totalPrice 12800 pairs with totalPriceYuan 128.
 */
package com.tellevio.android.ship.model;

import java.io.Serializable;

/**
 * Description：邮轮购物车item数据实体
 */
public class ShipBarnItemModel implements Serializable {
    private static final long serialVersionUID = 1751505057820975304L;

    public String code;
    public String message;

    public ShipBarnVo data;

    /**
     * Description：邮轮购物车订单属性实体
     */
    public class ShipBarnVo implements Serializable {

        private static final long serialVersionUID = -822852392664106569L;

        public int roomsNum;
        public double totalPrice; //分为单位
        public double totalPriceYuan; //元为单位
    }
}
