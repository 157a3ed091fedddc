/*
 * One repayment plan row; period, date and principal are strings, while interest and amount are
 * doubles.
 */
package com.alsaria.orderpay.model;

/**
 * 还款计划展示bean
 */
public class NsFirstSwimPayRepayPlanItem {
    public String periodNo = "";
    public String repayDate = "";
    public double repayInterest;//本期计息
    public String repayPrincipal = "";
    public double repayAmount;

}
