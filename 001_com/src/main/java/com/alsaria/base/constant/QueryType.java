package com.alsaria.base.constant;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.route.common.CERT_TYPE;
import com.alsaria.ship.bean.GENDER;

/**
 * Codes the older order, traveller and holiday screens send and show: order kinds and states,
 * route kinds, identity document types and genders.
 */
public class QueryType {

    /** Kind of order listed; the value is the order list's queryType. */
    public enum OrderType {
        ALL, TICKET, ROUTE, CRUISE, VISA, TRAIN, FLIGHT, PHONE_WIFI, PRE_SELL, SHOW_TICKET, INSPOLICY;

        public String getValue() {
            return PRODUCTYPE.valueOf(name()).getCode();
        }
    }

    /** State of the orders listed. */
    public enum OrderQueryType {
        WAIT_APPROVE, WAIT_PAY, WAIT_PERFORM, REFUND_PROCESSING;

        public String getValue() {
            return name();
        }
    }

    /** Product kind; the value is the kind the search and share calls take ("place", "route"). */
    public enum ProductType {
        TICKET, ROUTE;

        public String getCode() {
            return name();
        }

        public String getKey() {
            return name();
        }

        public String getValue() {
            return PRODUCTYPE.valueOf(name()).getCnName();
        }
    }

    public enum RouteType {
        INBOUNDLINE, OUTBOUNDLINE, AROUNDLINE;

        public String getCode() {
            return name();
        }
    }

    /** Who is paid: PAY is paid at the hotel. */
    public enum PaymentTarget {
        PAY, PREPAID;

        public String getValue() {
            return name();
        }
    }

    public enum PaymentType {
        PAY;

        public String getCode() {
            return name();
        }
    }

    /** Identity document types; the display name of a type code, or the code when unknown. */
    public enum CertType {
        ID_CARD;

        public String getCode() {
            return name();
        }

        public static String getDisplayName(String code) {
            return certName(code);
        }

        public static String getLabel(String code) {
            return certName(code);
        }

        public static String getName(String code) {
            return certName(code);
        }
    }

    public static class CertificateType {
        public static String lookup(String code) {
            return certName(code);
        }

        public static String getNameByCode(String code) {
            return certName(code);
        }
    }

    public static class IdType {
        public static String getName(String code) {
            return certName(code);
        }

        public static String getDisplayName(String code) {
            return certName(code);
        }
    }

    public static class CertTypeName {
        public static String getName(String code) {
            return certName(code);
        }
    }

    public static class CardTypeLabel {
        public static String getLabel(String code) {
            return certName(code);
        }
    }

    /** 男 or 女 for a gender code (M, MAN, F, WOMAN, FEMAN), or the code when unknown. */
    public static class GenderLabel {
        public static String getLabel(String code) {
            return GENDER.getCnName(code);
        }
    }

    static String certName(String code) {
        return CERT_TYPE.getCnName(code);
    }
}
