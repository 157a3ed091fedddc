/*
 * Recognizes route kinds from a route type string by comparing it, ignoring case, against the
 * codes of the nested ROUTE_TYPE enum. Null or empty input makes each check return false.
 */
package com.alsaria.special.util;

import android.text.TextUtils;

public class HolidayUtils {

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


    /**
     * Example: both "aroundline" and "AroundLine" return true, while "AROUND" returns false
     * because the whole string must match.
     */
    public static boolean isAroundLine(String routeType) {
        return !TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.AROUNDLINE.getCode());
    }

    public static boolean isInboundLine(String routeType) {
        return !TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.INBOUNDLINE.getCode());
    }

    public static boolean isOutboundLine(String routeType) {
        return !TextUtils.isEmpty(routeType) && routeType.equalsIgnoreCase(ROUTE_TYPE.OUTBOUNDLINE.getCode());
    }

}
