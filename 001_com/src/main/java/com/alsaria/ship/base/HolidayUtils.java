/*
 * Holds ROUTE_TYPE, an enum of three route kinds, each of whose getCode values is the same text as
 * its constant name.
 */
package com.alsaria.ship.base;

public class HolidayUtils {

    /**
     * 站方式
     */
    public enum ROUTE_TYPE {
        INBOUNDLINE("INBOUNDLINE"),
        OUTBOUNDLINE("OUTBOUNDLINE"),
        AROUNDLINE("AROUNDLINE");

        private String codeString = "";

        ROUTE_TYPE(String codeString) {
            this.codeString = codeString;
        }

        public String getCode() {
            return codeString;
        }
    }
}
