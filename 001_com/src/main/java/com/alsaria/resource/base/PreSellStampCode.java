package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * Holds one stamp code. stampStatus and expiredDate are free strings, not checked against the
 * listed values or format. price is kept as a String, while priceYuan is a double.
 */
public class PreSellStampCode  implements Serializable{

	/**
	 * The id is kept as a String, so no numeric range applies.
	 */
	public String id;

    /**
     * 邮票编号
     **/
    public String serialNumber;

    /**
     * 状态 - 可用 coupon.status.AVAILABLE 已用 coupon.status. USED  过期 coupon.status. EXPIRED  已退 coupon.status. RETURNED
     */
    public String stampStatus;

    /**
     * 使用时间 - YYYY.MM.DD 格式
     */
    public String expiredDate;

    /**预订产品商品主单编号**/
    public String useOrderId = null;

    /**预订产品商品子订单编号**/
    public String useOrderItemId;

    /**订单类型**/
    public String orderType;

    /** 退单主单**/
    public String refundOrderId;

    /**退单号码**/
    public String orderId;

    /**价格**/
    public String price;

    /**价格（元）**/
    public double priceYuan;

    /*** 是否展开**/
    public boolean showDetail;

    /**
     * selectIndex and showDetail are view state, but they are serialized along with the stamp
     * data.
     */
    public int selectIndex;
}
