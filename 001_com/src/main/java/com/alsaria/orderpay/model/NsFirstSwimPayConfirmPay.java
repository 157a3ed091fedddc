/*
 * Holds the result of confirming an instalment plan: order number, user number and business type.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 计划确认实体
 */
public class NsFirstSwimPayConfirmPay extends BaseModel {

    public ConfirmPayData data;

    public class ConfirmPayData {
        public String orderNo = "";
        public String userNo = "";
        public String routeBizType;
    }
}
