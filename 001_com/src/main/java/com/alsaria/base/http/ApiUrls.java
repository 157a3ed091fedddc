package com.alsaria.base.http;

/**
 * Endpoint names of the comment and recommendation screens; each constant is the
 * ApiPaths.RequestType of the same name.
 */
public class ApiUrls {

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum ApiEndpointType implements ApiPaths.NamedEndpoint {
        HOLIDAY_CHECK_AUTHCODE,
        HOLIDAY_ORDER_ADDRESS_CITY,
        HOTEL_CREATE_ORDER,
        MINE_GET_BACKPASSWORD_VERIFY_CODE,
        MINE_LOGIN_GET_SESSION,
        MINE_SAVE_NEW_PASSWORD,
        TICKET_GET_INSURANCE,
        TICKET_GROUPBUY_ORDER_COUNT_PRICE,
        TICKET_GROUPBUY_ORDER_INPUT,
        TICKET_INPUT_OPTIONS,
        TICKET_ORDER_CHECK,
        TICKET_ORDER_COUNT_PRICE,
        TICKET_ORDER_INPUT,
        TICKET_ORDER_QUICK_CHECK,
        TICKET_QUICK_ORDER_COUNT_PRICE;
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum ApiEndpoint implements ApiPaths.NamedEndpoint {
        CMS_INFO;
    }
}
