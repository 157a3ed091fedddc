/*
 * Presale custom ticket prices and dates as Strings; balanceDueDate starts empty, the rest null.
 */
package com.alsaria.mine.order.model;

/**
 * 预售定制票
 */
public class PreSellCustomizeCode {
    public String downPaymentPrice;
    public String downPaymentLastPrice;
    public String balanceDuePrice;
    public String balanceDueDate = "";
    public String depositDesc;
    public String totalPrice;
    public String paymentType;
}
