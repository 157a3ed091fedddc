/*
 * Holds a code, message, error text, version and a nested BusCancelBean whose single field carries
 * the operation result.
 */
package com.alsaria.mine.order.model;

public class BusCancelOrderBean {
    public int code;
    public String message = "";
    public BusCancelBean data;
    public String errorMessage = "";
    public String version = "";

    public class BusCancelBean {
        public String operationResult;
    }
}
