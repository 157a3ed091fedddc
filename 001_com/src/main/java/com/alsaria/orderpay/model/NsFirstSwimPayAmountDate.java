/*
 * Holds the repayment date payload: the pay deadline text, the amount payable now and whether no
 * instalment plan exists.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 获取还款日model
 */
public class NsFirstSwimPayAmountDate extends BaseModel {
    public PayAmountDateData data;

    public class PayAmountDateData {
        public String ctsPayDate = "";   //还款订单支付截止日期
        public double amount;//本次可支付金额
        public boolean disableInstalment;//是否没有可还款计划
    }



}
