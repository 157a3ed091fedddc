/*
 * Holds one gift card's fields as strings, plus constants for comparing cardStatus and a helper
 * that turns balanceFloat into a number.
 */
package com.alsaria.orderpay.walletpayment.bean;

public class GiftCardDetailBean {
    public String status;
    public String amount;
    public String cardNo;
    public String cardType;
    public String balanceFloat;
    public String amountFloat;
    public String balance;
    public String bindTime;
    public String overTime;
    public String cardFqa;
    public String createTime;
    public String type;
    public String cardStatus;

    public static final String STATUS_NEW = "NEW";
    public static final String STATUS_FINISHED = "FINISHED";
    public static final String STATUS_DELAY = "DELAY";
    public static final String NON_SUPPORT = "NONSUPPORT";

    /**
     * Parses balanceFloat, not balance; a null or non-numeric value such as "12.5x" makes
     * Float.valueOf throw, and the empty catch leaves the result at 0.
     */
    public float getBalance() {
        float res = 0.00f;
        try {
            res = Float.valueOf(balanceFloat);
        } catch (Exception e) {

        }
        return res;
    }

}
