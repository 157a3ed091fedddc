/*
 * Holds a repayment plan: the period count as a string, the list of NsFirstSwimPayRepayPlanItem
 * rows, and the total amount and interest as doubles.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 获取还款计划实体
 */
public class NsFirstSwimPayRepayPlanResult extends BaseModel {
    public RepayPlanResultData data;

    public class RepayPlanResultData {
        public String totalPeriodNo;//总期数
        public List<NsFirstSwimPayRepayPlanItem> planList;
        public double totalAmount; //总还款金额
        public double totalInterest;//总计息
    }

}
