package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Holds one pre-sell stamp code with its order links, status, price and expiry as public fields,
 * plus a selection index and a detail flag.
 */
public class PreSellStampCode  implements Serializable  {

    public String orderId;
    public String orderType;
    
    public String id;
    // 编码流水号
    public String serialNumber;
    public String stampStatus;
    public String price;
    public double priceYuan;
    // 过期时间
    public String expiredDate;
    public String refundOrderId;
    public String useOrderId = null;
    public String useOrderItemId;
    //此条码当前所选的
    public int selectIndex;
    /**
     * showDetail defaults to false and selectIndex to 0 until they are set.
     */
    public boolean showDetail;
}
