/*
 * Holds a code, message, error text and a nested FreezeOrder carrying one order string.
 */
package com.alsaria.mine.order.model;

public class AuthFreezeBean {
    public int code;
    public String message = "";
    public FreezeOrder data;
    public String errorMessage = "";

    public class FreezeOrder {
        public String orderStr;

    }
}
