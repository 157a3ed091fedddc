/*
 * Serializable presale voucher code with its identity, status, price and expiry, plus the orders
 * that bought, used or refunded it.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class PreSellStampCode implements Serializable{

    /**
     * id
     */
    public String id;
    /**
     * 序列号
     */
    public String serialNumber;
    /**
     * 票券状态 idle可用，used已用，refunded已退
     */
    public String stampStatus;
    /**
     * 价格
     */
    public String price;
    /**
     * 过期时间
     */
    public String expiredDate;

    public String orderId;
    /**
     * priceYuan is a double, while price above is a String.
     */
    public double priceYuan;
    public String useOrderItemId;
    public String useOrderId = null;
    public int selectIndex;
    public boolean showDetail;
    public String orderType;
    public String refundOrderId;
}
