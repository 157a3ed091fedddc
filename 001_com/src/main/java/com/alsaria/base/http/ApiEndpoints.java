package com.alsaria.base.http;

/**
 * Endpoint names the mine, holiday and coupon screens use; each constant is the
 * ApiPaths.RequestType of the same name.
 */
public class ApiEndpoints {

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum ApiEndpoint implements ApiPaths.NamedEndpoint {
        CMS_ABROAD_STATION,
        CMS_BOOT_AD,
        CMS_DESTINATION,
        CMS_INFO,
        CMS_O2O_STORE,
        COMMIT_INTENTION_ORDER,
        HOLIDAY_CHECK_AUTHCODE,
        HOLIDAY_LAST_CONTACT,
        HOLIDAY_ORDER_ADDRESS_CITY,
        HOLIDAY_ORDER_INFO1,
        HOLIDAY_ORDER_INFO_ANONYMOUS,
        HOLIDAY_ROUTE_PRODUCT_GROUP_DATE,
        HOLIDAY_SEARCH_AROUND,
        HOLIDAY_SEARCH_INLAND,
        HOLIDAY_SEARCH_OUTBOUND,
        HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE,
        HOME_SECKILL_LIST,
        MINE_CONTACT,
        MINE_CONTACT_UPDATE,
        MINE_DUIBA_SHORT_URL,
        MINE_GET_USER,
        MINE_GET_USER_POINT,
        MINE_LOGIN_BONUS,
        MINE_LOGIN_GET_SESSION,
        MINE_ORDER_VST_PASS,
        MINE_QRCODE_DETAILTURL,
        MINE_QRCODE_GET_PDF,
        MINE_QRCODE_LISTURL,
        MINE_USER_GET_USER_PROVINCE_CITIES,
        MINE_USER_SAVE_DATA,
        MINE_USER_UPDATE_USERIMAGE;
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum Endpoint implements ApiPaths.NamedEndpoint {
        BIND_COUPON,
        GET_HOTEL_COUPON_LIST,
        GET_USER_COUPON_LIST,
        HOLIDAY_ANONYMOUS_AUTHCODE,
        HOLIDAY_CHECK_AUTHCODE,
        HOLIDAY_ORDER_COMPUTE_PRICE,
        HOTEL_ORDER_CHECK,
        MINE_COUPON_POINT_CHANGE,
        MINE_GET_COUPON_LIST,
        MINE_GET_SHIP_COUPON_LIST,
        MINE_GET_TICKET_COUPON_LIST,
        MINE_LOGIN_GET_SESSION,
        SHIP_ORDER_COMPUTE_PRICE,
        TICKET_GROUPBUY_ORDER_COUNT_PRICE,
        TICKET_ORDER_COUNT_PRICE,
        TICKET_QUICK_ORDER_COUNT_PRICE;
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum Api implements ApiPaths.NamedEndpoint {
        CMS_NEW_TRAVELINGABROAD,
        MINE_CONTACT;
    }
}
