/*
 * Plain holder for a pay reply: a numeric code, a success flag, a message, and newToH5 and
 * paySuccessUrl strings.
 */
package com.alsaria.orderpay.model;

public class BtPayResponseBean {
    public int code;
    public boolean success;
    public String message;
    public String newToH5;
    public String paySuccessUrl;
}
