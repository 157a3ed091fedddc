/*
 * Holds the hosts and page addresses the CMS-backed screens build links from, plus two enums of
 * endpoint names for requests. Each URL constant is copied from a Urls field when the class is
 * loaded, or built by one simple concatenation. No value is computed or checked here.
 */
package com.alsaria.base.http;

/**
 * CMS content calls and the hosts of CMS images and pages.
 */
public class CmsConstants {
    public static final String BASE_URL = Urls.apiHost;
    /**
     * WEB_BASE_URL comes from the Urls class of another package, not from the Urls of this package
     * that the other fields read.
     */
    public static final String WEB_BASE_URL = com.tellevio.android.base.http.Urls.guideInfoUrl;
    /**
     * IMAGE_URL_PREFIX, IMAGE_BASE_URL and imageBaseUrl all hold Urls.picsHost, so a caller gets
     * the same host whichever of them it uses.
     */
    public static final String IMAGE_URL_PREFIX = Urls.picsHost;
    public static final String IMAGE_BASE_URL = Urls.picsHost;
    public static final String imageBaseUrl = Urls.picsHost;
    /**
     * The two parts are joined with no separator added, so the result is a usable address only
     * when picsHost ends with its own path separator.
     */
    public static final String DEFAULT_IMAGE_URL = Urls.picsHost + "default.png";
    public static final String userLevelUrl = Urls.hydjPageUrl;

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum ApiEndpointType implements ApiPaths.NamedEndpoint {
        /**
         * The constants carry no fields or constructor. Several names, such as CMS_INFO and
         * HOTEL_CREATE_ORDER, also exist in ApiUrls' enums, but those are different enum types, so
         * their values never equal these.
         */
        CMS_INFO,
        CMS_STATION,
        CMS_STATION_TICKET,
        COMMENT_ACTIVITY,
        COMMENT_GET_LATITUDE_SCORES,
        COMMENT_GET_RECOMMENTDED_COMMENTS,
        COMMENT_LIST,
        COMMENT_POI_DETAIL,
        COMMENT_POI_LATITUDES,
        COMMIT_INTENTION_ORDER,
        GOSPEL_DESTINATION,
        GOSPEL_RAIDER,
        GOSPEL_RAIDERSCHINAFOREIGN,
        GOSPEL_RAIDERSOFFICIALISCANG,
        HOLIDAY_ANONYMOUS_AUTHCODE,
        HOLIDAY_CHECK_AUTHCODE,
        HOLIDAY_LAST_CONTACT,
        HOLIDAY_ORDER_CREATE,
        HOLIDAY_ORDER_INFO_ANONYMOUS,
        HOLIDAY_ROUTE_PRODUCT_GROUP_DATE,
        HOLIDAY_SPECIAL_SELL_CREATE_ORDER,
        HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE,
        HOTEL_CREATE_ORDER,
        HOTEL_GET_NEW_CARD,
        HOTEL_NEW_ORDER_FILL,
        HOTEL_ORDER_CHECK,
        HOTEL_PLACE_KEYWORDS_CONDITION_LIST,
        HOTEL_PRICE_AND_STAR_LIST,
        HOTEL_QUICK_ORDER,
        HOTEL_RECOMMENT,
        HOTEL_ROOM_INFO,
        HOTEL_ROOM_MONEY_DETAILS,
        HOTEL_ROOM_TYPE,
        HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE,
        HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE,
        MINE_COMMENT_UPLOADIMG,
        MINE_CONTACT,
        MINE_DUIBA_SHORTURL,
        MINE_FAVORITE_LIST,
        MINE_GET_USER,
        MINE_GET_USER_POINT,
        MINE_LOGIN_BONUS,
        MINE_LOGIN_GET_SESSION,
        MINE_LOGIN_IMAGEAUTHCODE,
        MINE_LOGIN_NEWFASTAUTHCODE,
        MINE_LOGIN_NEWFASTLOGIN,
        MINE_ORDER_COMMENT_LATITUDES,
        MINE_ORDER_DETAIL,
        MINE_ORDER_SEARCH,
        MINE_QRCODE_LISTURL,
        MINE_REG_CHECK,
        MINE_REG_VERIFY_CODE,
        MINE_USER_GET_USER_PROVINCE_CITIES,
        MINE_USER_SAVE_DATA,
        MINE_USER_UPDATE_USERIMAGE,
        MINE_VERIFY_CODE_710,
        MINE_WRITE_COMMENT,
        QUERY_COMMENT_DIMENSION,
        RELATED_COMMENT_COUNT,
        RELATED_COMMENT_LIST,
        SHIP_LIST,
        TICKET_SEARCH,
        WEATHER_INFO;
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum RequestUrl implements ApiPaths.NamedEndpoint {
        /**
         * This constant sits in its own enum, so callers reach it as
         * CmsConstants.RequestUrl.MINE_FAVORITE_CANCEL and not through ApiEndpointType.
         */
        MINE_FAVORITE_CANCEL;
    }
}
