/*
 * Response telling whether a presale order can be refunded, through success and commitFlag.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 预售订单是否可退款
 */
public class PreSellOrderCanRefBean extends BaseModel {
    public PreSellOrder data;

    public class PreSellOrder{
        public boolean success;
        public boolean commitFlag;
    }
}
