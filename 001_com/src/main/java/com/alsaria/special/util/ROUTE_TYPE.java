/*
 * Enum of three route kinds whose codes equal their constant names, read through getCode.
 */
package com.alsaria.special.util;

public enum ROUTE_TYPE {
    INBOUNDLINE("INBOUNDLINE"), OUTBOUNDLINE("OUTBOUNDLINE"), AROUNDLINE("AROUNDLINE");
    private String codeString = "";

    private ROUTE_TYPE(String codeString) {
        this.codeString = codeString;
    }

    public String getCode() {
        return codeString;
    }
}
