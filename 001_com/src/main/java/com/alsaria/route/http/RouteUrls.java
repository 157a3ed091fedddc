/*
 * Maps each backend call of the route module to a fixed endpoint record: every constant carries a
 * status code that picks the server path, a method string and a version string. The constructor
 * turns status and method into a full URL once, when the enum class is initialised, passes it
 * through UrlUtils.appendCommonParams and stores the result. The three getters satisfy ApiEndpoint
 * and only return these stored values. The version is kept beside the URL and never becomes part
 * of it.
 */
package com.alsaria.route.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

/**
 * Adding a constant means choosing a status that has a branch in the constructor; any status with
 * no branch falls to the final else and silently gets the api router prefix.
 */
public enum RouteUrls implements ApiEndpoint{

    /**
     * Cms 附近
     */
    CMS_NEARBY_INFO(RouteUrls.STATUS_4G, "/AbAroundPlay/getChannelInfos"),

    /**
     * Cms 附近列表
     */
    CMS_NEARBY_LIST(RouteUrls.STATUS_4G, "/AbAroundPlay/getTabInfo"),

    /**
     * Cms 附近 酒店列表
     */
    CMS_NEARBY_HOLTEL_LIST(RouteUrls.STATUS_4G, "/Around/getList"),

    /**
     * No version is given, so the two-argument constructor stores an empty string. With STATUS_4G
     * the URL is the bullet index.php?s= prefix followed by /HappyTravel/getTabInfo, then common
     * params.
     */
    CMS_GOOUPTOUR_HAPPY_TRAVEL(RouteUrls.STATUS_4G, "/HappyTravel/getTabInfo"),

    /** 跟团游_频道信息*/
    CMS_GROUPTOUR_INFO(RouteUrls.STATUS_4G, "/GroupTour/getChannelInfos"), //GroupTour/getChannelInfos

    /** 跟团_出境*/
    CMS_GROUPTOUR_ABROAD(RouteUrls.STATUS_4G, "/GroupTour/getAbroadTab"),

    /**
     * 跟团游Tab 以及list
     */
    CMS_GROUPTOUR_TAB_INFO(RouteUrls.STATUS_CRM, "/crmCore/api/groupTour/getTabInfo"),

    /** 跟团游_特价*/
    CMS_GROUPTOUR_HOTSALE_INFO(RouteUrls.STATUS_CRM, "/crmCore/api/groupTour/getHotSale"), //crmCore/api/groupTour/getHotSale

    /** 当地跟团*/
    CMS_INLAND_INFO(RouteUrls.STATUS_4G, "/Inland/index"),

    /** 当地跟团_频道信息列表*/
    CMS_INLAND_LIST(RouteUrls.STATUS_4G, "/Inland/getList"), //Inland/getList

    /**
     * The method is appended verbatim after s=, so its leading slash ends up inside the query
     * value.
     */
    CMS_NATIVE_URL(RouteUrls.STATUS_4G, "/Api/nativeToUrl"),

    /**
     * From here on, constants pass an explicit version. The status constants are written as
     * RouteUrls.X because they are declared further down, and Java rejects a simple-name forward
     * reference to a static field here. Being compile-time constants, their values are already
     * fixed when these constructors run.
     */
    HOLIDAY_CHANEL_PAGE_AROUND_ROUTE(RouteUrls.STATUS_SEARCH, "api.com.csa.route.searchChanelPageAroud", "1.0.0"),
    /**
     * STATUS_USSO selects the usso router prefix, so this URL ends in
     * method=api.com.user.productCouponBinding followed by the common params.
     */
    NS_RECEIVE_COUPON(RouteUrls.STATUS_USSO, "api.com.user.productCouponBinding", "2.0.0"),
    /**
     * STATUS_ROUTE yields the route router prefix. The 2.0.0 version is returned only by
     * getVersion and does not appear in the URL.
     */
    HOLIDAY_DETAIL_PRO(RouteUrls.STATUS_ROUTE, "api.com.route.common.product.getRouteDetails", "2.0.0"),
    HOLIDAY_SEARCH_INLAND(RouteUrls.STATUS_SEARCH, "api.com.csa.route.searchRouteInland", "1.0.0"),
    HOLIDAY_SEARCH_AROUND(RouteUrls.STATUS_SEARCH, "api.com.csa.route.searchRouteAround", "1.0.0"),
    HOLIDAY_HOTEL_COMB_GOODS_INFO(RouteUrls.STATUS_ROUTE, "api.com.route.product.getHotelCombGoodsList", "1.0.0"),
    HOLIDAY_GET_ONE_LINE_DETAIL(RouteUrls.STATUS_ROUTE, "api.com.route.common.product.getOneLineDetail", "2.0.0"),
    HOLIDAY_ABROAD_FREE_LOADGOODSINFO(RouteUrls.STATUS_ROUTE, "api.com.route.simpily.loadGoodsInfo", "1.0.0"),
    HOLIDAY_INLAND_RECOMMEND(RouteUrls.STATUS_SEARCH, "api.com.csa.route.inland.recommend", "1.0.0"),
    HOLIDAY_ROUTE_PRODUCT_GROUP_DATE(RouteUrls.STATUS_ROUTE, "api.com.route.product.getRouteProductGroupDate", "2.0.0"),
    /**
     * This is the only constant at 4.0.0. Because the URL ignores the version, changing it alters
     * only what getVersion returns.
     */
    HOLIDAY_ORDER_INFO(RouteUrls.STATUS_ROUTE, "api.com.route.order.inputRouteOrder", "4.0.0"),
    HOLIDAY_ORDER_COMPUTE_PRICE(RouteUrls.STATUS_ROUTE, "api.com.route.order.countRoutePrice", "2.0.0"),
    HOLIDAY_ORDER_CREATE(RouteUrls.STATUS_ROUTE, "api.com.route.order.createOrder", "2.0.0"),
    HOLIDAY_ORDER_CREATE_ANONYMOUS(RouteUrls.STATUS_ROUTE, "api.com.route.quickorder.createOrderQuickOrder", "2.0.0"),
    HOLIDAY_ORDER_INFO_ANONYMOUS(RouteUrls.STATUS_ROUTE, "api.com.route.quickorder.registerQuickOrder", "2.0.0"),
    HOLIDAY_ORDER_CONTRACT(RouteUrls.STATUS_ROUTE, "api.com.route.order.getContractUrls", "2.0.0"),
    HOLIDAY_ORDER_CHECK(RouteUrls.STATUS_ROUTE, "api.com.route.order.checkRouteOrder", "2.0.0"),
    HOLIDAY_CHANGE_TRAFFIC(RouteUrls.STATUS_ROUTE, "api.com.route.traffic.changeTraffic", "3.0.0"),
    HOLIDAY_FLIGHT_TICKET_CONFIRM(RouteUrls.STATUS_ROUTE, "api.com.route.order.getOrderStatus", "2.0.0"),
    HOLIDAY_POP_INFO(RouteUrls.STATUS_ROUTE, "api.com.goods.getPopInfo", "2.0.0"),
    HOLIDAY_AROUND_GET_MESSAGE(RouteUrls.STATUS_USSO, "api.com.user.zhoubian.route.order.getMsgAuthCode", "1.0.0"),
    HOLIDAY_DOMESTIC_GET_MESSAGE(RouteUrls.STATUS_USSO, "api.com.user.guonei.route.order.getMsgAuthCode", "1.0.0"),
    HOLIDAY_ABROAD_GET_MESSAGE(RouteUrls.STATUS_USSO, "api.com.user.chujing.route.order.getMsgAuthCode", "1.0.0"),
    BATCH_ADD_CONTACT(RouteUrls.STATUS_USSO, "api.com.user.batchAddContact", "1.0.0"),
    HOLIDAY_LOAD_MAIN_GOODS(RouteUrls.STATUS_ROUTE, "api.com.route.order.loadMainGoods", "1.0.0"),
    HOLIDAY_LOAD_RELATION_GOODS(RouteUrls.STATUS_ROUTE, "api.com.route.order.loadRelationGoods", "1.0.0"),
    HOLIDAY_FLIGHT_LOCK_SEAT(RouteUrls.STATUS_ROUTE, "api.com.route.order.flightLockSeat", "1.0.0"),
    HOLIDAY_CHECK_FLIGHT_LOCK_SEAT(RouteUrls.STATUS_ROUTE, "api.com.route.order.checkFlightLockSeat", "1.0.0"),
    //特卖路线相关请求
    HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE(RouteUrls.STATUS_GROUP_BUY, "api.com.groupbuy.route.product.getRouteProductGroupDate", "1.0.0"),
    /**
     * STATUS_GROUP_BUY is 10, which the constructor maps to the other router prefix for all four
     * group-buy entries.
     */
    HOLIDAY_SPECIAL_SELL_INPUT_ORDER(RouteUrls.STATUS_GROUP_BUY, "api.com.groupbuy.route.order.inputRouteOrder", "1.0.0"),
    HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE(RouteUrls.STATUS_GROUP_BUY, "api.com.groupbuy.route.order.countRoutePrice", "1.0.0"),
    HOLIDAY_SPECIAL_SELL_CREATE_ORDER(RouteUrls.STATUS_GROUP_BUY, "api.com.groupbuy.route.order.createOrder", "1.0.0"),
    /**交通接口**/
    HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.getRouteProductGroupDate", "2.0.0"),
    /**
     * These lvf entries share the route prefix with every other STATUS_ROUTE constant, so only the
     * method string tells their URLs apart.
     */
    HOLIDAY_AUTO_PACK_TRANSPORT_INPUT_ORDER(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.inputRouteOrder", "2.0.0"),
    HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.countRoutePrice", "2.0.0"),
    HOLIDAY_AUTO_PACK_TRANSPORT_CREATE_ORDER(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.createOrder", "2.0.0"),
    HOLIDAY_AUTO_PACK_TRANSPORT_CHANGE_TRAFFIC(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.changeTraffic", "2.0.0"),
    HOLIDAY_AUTO_PACK_TRANSPORT_GET_CONTACT(RouteUrls.STATUS_ROUTE, "api.com.route.lvf.getContractUrls", "2.0.0"),
    /**更多特卖**/
    SALE_GROUPBUY_LIST(RouteUrls.STATUS_ORDER_SUMMARY, "api.com.groupbuy.getGroupbuyList", "1.0.0"),
    //超自由---相关接口
    HOLIDAY_SUPER_FREE_ORDER_INFO(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.inputRouteOrder", "1.0.0"),
    HOLIDAY_SUPER_FREE_COUNT_ROUTE_PRICE(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.countRoutePrice", "1.0.0"),
    HOLIDAY_SUPER_FREE_CHECK_ROUTE_ORDER(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.checkRouteOrder", "1.0.0"),
    HOLIDAY_SUPER_FREE_CREATE_ROUTE_ORDER(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.createOrder", "1.0.0"),
    HOLIDAY_SUPER_FREE_TOUR_CHANGE_FLIGHT(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.changeFlight", "1.0.0"),
    HOLIDAY_SUPER_FREE_TOUR_FLIGHT_INFO(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.flightInfo", "1.0.0"),
    /**
     * Unlike the surrounding superfreetour calls, this one uses the lvfhotel namespace at version
     * 2.0.0. The prefix is still the same route router.
     */
    HOLIDAY_SUPER_FREE_GET_CITY_CODE(RouteUrls.STATUS_ROUTE, "api.com.route.lvfhotel.getCityCode", "2.0.0"),
    HOLIDAY_SUPER_FREE_GET_TRAVEL_RECOMMENDS_LIST(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.travelRecommends", "1.0.0"),
    HOLIDAY_SUPER_FREE_TRAVEL_RECOMMEND_DETAIL(RouteUrls.STATUS_ROUTE, "api.com.route.superfreetour.travelRecommendDetail", "1.0.0"),
    HOLIDAY_NS_PRODUCT_MAIN_INFO(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.geProductMainInfo", "1.0.0"),
    HOLIDAY_NS_PRODUCT_SHARE_INFO(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.queryProductShareInfo", "1.0.0"),
    HOLIDAY_NS_PRODUCT_EXPLAIN_INFO(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getProductExplainInfo", "1.0.0"),
    HOLIDAY_NS_HOTEL_PACKAGE_DETAIL_INFO(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getHotelPackageDetail", "1.0.0"),
    /**
     * Its status is STATUS_SEARCH, not STATUS_ROUTE like its hotelx neighbours, so this order
     * query is sent to the nsearch router path.
     */
    HOLIDAY_NS_PRODUCT_ORDER_INFO(RouteUrls.STATUS_SEARCH, "api.com.csa.order.getProductOrderInfo", "1.0.0"),
    NS_COUPONS(RouteUrls.STATUS_USSO, "api.com.user.getProductUsableCoupon", "2.0.0"),
    NS_COUPONS_DETAIL(RouteUrls.STATUS_USSO, "api.com.user.getProductUsableCoupon.detail", "2.0.0"),
    HOLIDAY_NS_PROM_TAGS(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getPromTags", "1.0.0"),
    HOLIDAY_NS_PROM_DESC(RouteUrls.STATUS_ROUTE, "api.com.csa.user.ns.queryVstPromotionDescList", "1.0.0"),
    HOLIDAY_NS_COMMENT_STATISTICS(RouteUrls.STATUS_ROUTE, "api.com.csa.cmt.ns.getCommentStatistics", "1.0.0"),
    HOLIDAY_NS_PRICE_CALENDAR(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getPriceCalendar", "1.0.0"),
    HOLIDAY_NS_PRODUCT_RESOURCES(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getProductResources", "1.0.0"),
    HOLIDAY_NS_CIRCUS(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.queryCircusActInfo", "1.0.0"),
    HOLIDAY_NS_EXPREE_FEE(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.findSuppGoodsExpreeCost", "1.0.0"),
    HOLIDAY_NS_CHECK_TRAVELLER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.checkTraveller", "1.0.0"),
    HOLIDAY_NS_INSURANCES(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getInsurances", "1.0.0"),
    /**
     * These four submit variants have the same prefix and version, so each URL differs only in the
     * method= value.
     */
    HOLIDAY_NS_SUBMIT_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.submitOrder", "1.0.0"),
    HOLIDAY_NS_SUBMIT_QUICK_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.submitQuickOrder", "1.0.0"),
    HOLIDAY_NS_SUBMIT_PRE_BOOK_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.createPresaleOrder", "1.0.0"),
    HOLIDAY_NS_SUBMIT_PRE_BOOK_QUICK_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.submitQuickPresaleOrder", "1.0.0"),
    HOLIDAY_NS_CHANGE_HOTEL_LIST(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getChangeHotelList", "1.0.0"),
    HOLIDAY_NS_PACKAGE_GOODS(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getHotelPackageResources", "1.0.0"),
    HOLIDAY_NS_CREATE_TEMP_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.createTempOrder", "1.0.0"),
    HOLIDAY_NS_GET_TEMP_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getTempOrder", "1.0.0"),
    HOLIDAY_NS_CAL_ORDER_AMOUNT(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.calOrderAmount", "1.0.0"),
    HOLIDAY_NS_HOTEL_REMARK(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getBedTypeList", "1.0.0"),
    HOLIDAY_NS_ORDER_CONTRACT(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getContract", "1.0.0"),
    HOLIDAY_NS_REFUND_POLICY(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.getRefundPolicy", "1.0.0"),
    HOLIDAY_NS_TM_INFO(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.queryTmhProductInfo", "1.0.0"),
    HOLIDAY_NS_PRESALE_ORDER(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.queryPresaleOrderInfo", "1.0.0"),
    /**
     * The presale remind calls use STATUS_USSO, so they go to the usso path rather than the route
     * path of the neighbouring hotelx calls.
     */
    HOLIDAY_NS_PRESALE_QUERY_REMIND_STATE(RouteUrls.STATUS_USSO, "api.com.user.presale.getRemindUserInfo", "1.0.0"),
    HOLIDAY_NS_PRESALE_UPDATE_REMIND_STATE(RouteUrls.STATUS_USSO, "api.com.user.presale.createOrUpdateRemind", "1.0.0"),
    HOLIDAY_NS_QUERY_PRESALE(RouteUrls.STATUS_ROUTE, "api.com.csa.route.ns.hotelx.queryProductPresaleInfo", "1.0.0"),
    //新搜索接口
    HOLIDAY_NS_RECOMMEND(RouteUrls.STATUS_SEARCH, "api.com.csa.intelligent.getTabPersonalRec", "1.0.0")
    ;
    /**
     * 4g的状态值<br/>
     * /bullet/index.php?s=
     */
    private static final int STATUS_4G = 2;
    /**
     * 首页以及列表
     */
    private static final int STATUS_CRM = 11;
    /**
     * 所有的since方法
     */
    private static final int STATUS_SINCE = 3;

    /**
     * 长途接口
     */
    private static final int STATUS_ROUTE = 8;

    /**
     * USSO
     */
    private static final int STATUS_USSO = 9;

    /**
     * 团购接口
     */
    private static final int STATUS_GROUP_BUY = 10;

    /**
     * 增值服务接口
     */
    private static final int STATUS_ORDER_SUMMARY = 10;

    /**
     * This code is 13, and its branch builds the nsearch router prefix on the m host.
     */
    private static final int STATUS_SEARCH = 13;
    /**
     * The full request URL, with common params included. It is assigned in the constructor and not
     * changed afterwards.
     */
    private String url;
    /**
     * The raw method string as given to the constant, without any prefix, for example
     * /Inland/getList or api.com.route.order.createOrder.
     */
    private String method;
    /**
     * Holds an empty string for constants built with the two-argument constructor.
     */
    private String version;
    /**
     * The status code passed in, which decided the URL prefix chosen in the constructor.
     */
    private int status;

    /**
     * Delegates with an empty version, so getVersion returns "" rather than null for these
     * CMS-style constants.
     */
    RouteUrls(int status, String method) {
        this(status, method, "");
    }

    /**
     * Example: CMS_GROUPTOUR_TAB_INFO has STATUS_CRM (11). Its branch joins the method straight
     * onto the m host with no query key, giving the host plus /crmCore/api/groupTour/getTabInfo
     * before common params.
     */
    RouteUrls(int status, String method, String version) {
        this.status = status;
        // The branches compare the status one by one. STATUS_GROUP_BUY and STATUS_ORDER_SUMMARY
        // are both 10, so SALE_GROUPBUY_LIST matches the group-buy branch. STATUS_SINCE and the
        // final else build the same api router prefix.
        if (status == STATUS_SINCE) {
            //原来的老的url
            url = "https://api.travel-service.example/api/router/rest.do?method=" + method;
        } else if (status == STATUS_4G) {
            //老的m站的api的url
            url = "https://m.travel-service.example/bullet/index.php?s=" + method;
        } else if (status == STATUS_ROUTE) {
            //新的长途的url
            url = "https://api.travel-service.example/route/router/rest.do?method=" + method;
        } else if (status == STATUS_GROUP_BUY) {
            //新的团购的url
            url = "https://api.travel-service.example/other/router/rest.do?method=" + method;
        } else if (status == STATUS_USSO) {
            //新的USSO的url
            url = "https://api.travel-service.example/usso/router/rest.do?method=" + method;
        } else if (status == STATUS_CRM) {
            //新的cms的url
            url = "https://m.travel-service.example" + method;
        }else if (status == STATUS_SEARCH) {
            //新的search的url
            url = "https://m.travel-service.example/nsearch/router/rest.do?method=" + method;
        } else  {
            //原来的url
            url = "https://api.travel-service.example/api/router/rest.do?method=" + method;
        }

        // This runs after the prefix is chosen, so the common params come after the method value.
        // It happens once per constant at enum initialisation, so whatever values
        // appendCommonParams reads are fixed for the life of the loaded class.
        url = UrlUtils.appendCommonParams(url);
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        // Returns the precomputed URL, so no work is done per call.
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        // Returns an empty string for two-argument constants. It is never null for the constants
        // declared here, since each passes a string literal or goes through the delegating
        // constructor.
        return version;
    }
}
