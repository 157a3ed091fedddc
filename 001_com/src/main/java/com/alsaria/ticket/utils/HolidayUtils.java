/*
 * Checks route type strings against fixed codes, ignoring case, and treats null or empty input as
 * no match.
 */
package com.alsaria.ticket.utils;

import android.text.TextUtils;

public class HolidayUtils {

    /**
     * Each constant's code equals its own name, so getCode and name() give the same text.
     */
    public enum ROUTE_TYPE {
        //国内(INBOUNDLINE)，国外(OUTBOUNDLINE)，周边(AROUNDLINE)
        INBOUNDLINE("INBOUNDLINE"), OUTBOUNDLINE("OUTBOUNDLINE"), AROUNDLINE("AROUNDLINE");
        private String codeString = "";

        ROUTE_TYPE(String code) {
            codeString = code;
        }

        public String getCode() {
            return codeString;
        }
    }

    /**
     * 判断是否是国内(INBOUNDLINE)
     */
    public static boolean isInboundLine(String routeType) {
        if (!TextUtils.isEmpty(routeType)) {
            // A lower-case "inboundline" also matches, because the comparison ignores case.
            return routeType.equalsIgnoreCase(ROUTE_TYPE.INBOUNDLINE.getCode());
        }

        return false;
    }

    /**
     * 判断是否国外(OUTBOUNDLINE)
     */
    public static boolean isOutboundLine(String routeType) {
        if (!TextUtils.isEmpty(routeType)) {
            return routeType.equalsIgnoreCase(ROUTE_TYPE.OUTBOUNDLINE.getCode());
        }
        return false;
    }
}
