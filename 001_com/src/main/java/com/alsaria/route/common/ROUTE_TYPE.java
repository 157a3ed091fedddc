/*
 * Enumerates three route categories, each with a code string equal to its constant name, returned
 * by getCode.
 */
package com.alsaria.route.common;

public enum ROUTE_TYPE {

    INBOUNDLINE("INBOUNDLINE"), //国内游
    OUTBOUNDLINE("OUTBOUNDLINE"), //境外游
    AROUNDLINE("AROUNDLINE"); //周边游

    
    private String codeString = "";

    ROUTE_TYPE(String code) {
        codeString = code;
    }

    public String getCode() {
        return codeString;
    }

}
