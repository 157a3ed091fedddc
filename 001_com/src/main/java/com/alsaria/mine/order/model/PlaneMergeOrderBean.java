/*
 * Extends BaseModel with a payload giving an int wait-pay amount, a long ought amount and its yuan
 * text.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class PlaneMergeOrderBean extends BaseModel {

    public MergeOrderData data;
    public class MergeOrderData{
        public int waitPayOrderAmount;
        public long oughtAmount;
        public String oughtAmountYuan;
    }
}
