/*
 * Maps each backend call the base layer knows to a RequestType constant that holds a status
 * number, a method string and a version. RequestType answers getUrl by passing a URL built once at
 * construction through Urls.resolveUrl on every call. NamedEndpoint lets other enums reuse these
 * entries by constant name: its default getters look up the RequestType with the same name() on
 * each call and delegate to it, so ApiMethod and Endpoint here carry no data of their own. The
 * static string fields copy hosts and page addresses from Urls under several names.
 */
package com.alsaria.base.http;

/**
 * The base layer's endpoint table (RequestType: router, method and version of each call) and the
 * hosts its pages and images come from.
 */
public class ApiPaths {
    /**
     * BASE_URL and baseUrl hold the same value, and the four image fields below share another.
     * Each is read from Urls once, when ApiPaths is initialized, so readers of these fields never
     * see a later change to the Urls field.
     */
    public static final String BASE_URL = Urls.apiHost;
    public static final String baseUrl = Urls.apiHost;
    public static final String IMAGE_URL_PREFIX = Urls.picsHost;
    public static final String IMAGE_BASE_URL = Urls.picsHost;
    public static final String imageBaseUrl = Urls.picsHost;
    public static final String IMAGE_HOST = Urls.picsHost;
    /**
     * These four are page addresses copied the same way; no RequestType entry reads them, since
     * those entries use the Urls fields directly.
     */
    public static final String fromUrl = Urls.mainSiteHost;
    public static final String USER_LEVEL_URL = Urls.hydjPageUrl;
    public static final String MEMBER_GIFT_URL = Urls.hytqPageUrl;
    public static final String MY_TRAVEL_NOTES_URL = Urls.myTourUrl;

    /**
     * An endpoint known under another name: the RequestType of the same name answers for it.
     */
    public interface NamedEndpoint extends ApiRequest {
        /**
         * Any enum supplies this through its own name(), which returns the declared constant name;
         * that name is the only key the lookups below use, so a renamed constant no longer finds
         * its RequestType.
         */
        String name();

        @Override
        default String getUrl() {
            // RequestType.valueOf is case-sensitive and throws IllegalArgumentException when no
            // RequestType has this exact name. The lookup is repeated on every call and not
            // cached. For example, ApiMethod.MINE_BONUSCUNKUAN.getUrl() returns
            // RequestType.MINE_BONUSCUNKUAN.getUrl().
            return RequestType.valueOf(name()).getUrl();
        }

        @Override
        default String getMethod() {
            // Uses the same lookup as getUrl, so an implementing constant can never report a
            // method or version that differs from its namesake.
            return RequestType.valueOf(name()).getMethod();
        }

        @Override
        default String getVersion() {
            return RequestType.valueOf(name()).getVersion();
        }
    }

    /**
     * Each entry in this table takes one of two forms. Every two-argument entry has status 2 with
     * a path starting with a slash, or status 5 with a whole address. Every three-argument entry
     * gives a dotted method name and a version.
     */
    public enum RequestType implements ApiRequest {
        /**
         * Uses the two-argument constructor, so version is empty and method holds the whole
         * address; getMethod returns that address here and for the other status 5 entries.
         */
        APP_ACTIVATION(5, "https://m.travelsite.example/zhuanti/api/statistics/appOpen"),
        APP_CAMPAIGN(3, "api.com.msgcenter.getPushMsgList", "1.0.0"),
        APP_CAMPAIGN_REDPOINT(3, "api.com.msgcenter.getRedPoint", "1.0.0"),
        /**
         * The concatenation with Urls.apiHost runs while the enum initializes, so the host in this
         * entry and the other apiHost entries is fixed from then on.
         */
        APP_INIT(5, Urls.apiHost + "clutter/app/init.html"),
        APP_MIAOZHEN_STATIS(5, "http://msg.cn.miaozhen.com/e/ae=1000998&n=45&ni=__IESID__&mo=__OS__&ns=__IP__&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2=__IMEI__&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&nn=__APP__&rt=2&o="),
        APP_REFRESH_SESSIONID(5, Urls.apiHost + "clutter/client/refreshSessionId.do"),
        APP_UPDATE_APPLICATION(3, "api.com.other.checkVersion", "1.0.0"),
        BIND_COUPON(9, "api.com.user.couponBinding", "3.0.0"),
        /**
         * Only the path is given; Urls.buildUrl receives it together with status 2.
         */
        CMS_ABROAD_STATION(2, "/Api2/autoStation"),
        CMS_BOOT_AD(2, "/Api/getBootAd"),
        CMS_BOOT_TRAY_AD(2, "/HtmlLocalization/getAppImage"),
        CMS_CONFIG_TABS(2, "/Api/getBaseSiteInfo"),
        /**
         * CMS_DESTINATION and CMS_INFO share one path and one status, so they yield the same URL;
         * ApiEndpoints.ApiEndpoint names both.
         */
        CMS_DESTINATION(2, "/Api/getInfos"),
        CMS_INFO(2, "/Api/getInfos"),
        CMS_NATIVE_URL(2, "/Api/nativeToUrl"),
        CMS_NEW_TRAVELINGABROAD(2, "/AutoRecommended/autoRecommended"),
        CMS_O2O_STORE(2, "/Api2/getO2OInfo"),
        CMS_STATION(2, "/Api/autoStation"),
        CMS_STATION_TICKET(2, "/Ticket/getTicketStation"),
        COMMENT_ACTIVITY(3, "api.com.cmt.getCmtActivity", "1.0.0"),
        COMMENT_GET_LATITUDE_SCORES(3, "api.com.cmt.getLatitudeScores", "1.0.0"),
        /**
         * The version travels with each method name, here 2.0.0 against 1.0.0 for COMMENT_LIST,
         * and getVersion returns it unchanged.
         */
        COMMENT_GET_RECOMMENTDED_COMMENTS(10, "api.com.cmt.getRecommendedComments", "2.0.0"),
        COMMENT_LIST(3, "api.com.cmt.getCmtCommentList", "1.0.0"),
        COMMENT_POI_DETAIL(4, "api.com.trip.dest.poiDetail", "2.0.0"),
        COMMENT_POI_LATITUDES(3, "api.com.cmt.getCmtLatitudesByPlaceId", "1.0.0"),
        COMMIT_INTENTION_ORDER(3, "api.com.route.order.commitIntentionOrder", "1.0.0"),
        GET_HOTEL_CITIES(3, "api.com.hotel.search.getHotelCities", "1.0.0"),
        GET_HOTEL_COUPON_LIST(10, "api.com.csa.resorthotel.order.getUserCouponList", "2.0.0"),
        GET_SHARE_CONTENT(3, "api.com.cmt.getShareContent", "1.0.0"),
        GET_USER_COUPON_LIST(3, "api.com.route.order.getUserCouponList", "1.0.0"),
        GOSPEL_DESTINATION(3, "api.com.recommend.getGuideRecommendCities", "1.0.0"),
        GOSPEL_RAIDER(5, "http://www.travel.example/guide/ajax/api.php"),
        /**
         * The same address as the previous entry plus a fixed action query parameter, kept as a
         * separate constant.
         */
        GOSPEL_RAIDERSCHINAFOREIGN(5, "http://www.travel.example/guide/ajax/api.php?action=getOrgWithRecomImage"),
        GOSPEL_RAIDERSOFFICIALISCANG(3, "api.com.user.isStrategyCollected", "1.0.0"),
        HOLIDAY_ANONYMOUS_AUTHCODE(9, "api.com.user.anonymous.order.getMsgAuthCode", "1.0.0"),
        HOLIDAY_AUTO_PACK_TRANSPORT_CHANGE_TRAFFIC(8, "api.com.route.lvf.changeTraffic", "2.0.0"),
        HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE(8, "api.com.route.lvf.countRoutePrice", "2.0.0"),
        HOLIDAY_AUTO_PACK_TRANSPORT_GET_CONTACT(8, "api.com.route.lvf.getContractUrls", "2.0.0"),
        HOLIDAY_AUTO_PACK_TRANSPORT_GET_GROUP_DATE(8, "api.com.route.lvf.getRouteProductGroupDate", "2.0.0"),
        HOLIDAY_AUTO_PACK_TRANSPORT_INPUT_ORDER(8, "api.com.route.lvf.inputRouteOrder", "2.0.0"),
        HOLIDAY_CHANEL_PAGE_AROUND_HOTEL(8, "api.com.csa.route.searchChanelPageAroudHotel", "1.0.0"),
        HOLIDAY_CHANEL_PAGE_AROUND_ROUTE(13, "api.com.csa.route.searchChanelPageAroud", "1.0.0"),
        HOLIDAY_CHANGE_TRAFFIC(3, "api.com.route.traffic.changeTraffic", "1.0.0"),
        /**
         * Named by both ApiEndpoints.ApiEndpoint and ApiEndpoints.Endpoint, so both resolve here
         * with status 9 and version 2.0.0.
         */
        HOLIDAY_CHECK_AUTHCODE(9, "api.com.anonymous.order.checkImageAuthCode", "2.0.0"),
        HOLIDAY_DETAIL_PRO(8, "api.com.route.common.product.getRouteDetails", "2.0.0"),
        HOLIDAY_FLIGHT_TICKET_CONFIRM(8, "api.com.route.order.getOrderStatus", "2.0.0"),
        HOLIDAY_GET_HOTEL_DETAIL(8, "api.com.route.common.product.getHotelDetail", "2.0.0"),
        HOLIDAY_GET_NEARYBY_PACKAGE_TIME_PRICE(8, "api.com.route.product.getNearbyPackageTimePrice", "1.0.0"),
        HOLIDAY_GET_ONE_LINE_DETAIL(8, "api.com.route.common.product.getOneLineDetail", "2.0.0"),
        HOLIDAY_GET_SCENIC_DETAIL(8, "api.com.route.common.product.getScenicDetail", "2.0.0"),
        HOLIDAY_HOTEL_COMB_GOODS_INFO(8, "api.com.route.product.getHotelCombGoodsList", "1.0.0"),
        HOLIDAY_LAST_CONTACT(3, "api.com.route.order.getLastContact", "1.0.0"),
        HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE(3, "api.com.route.search.autoCompleteRoute", "1.0.0"),
        HOLIDAY_ORDER_ADDRESS_CITY(3, "api.com.ticket.goods.getDistricts", "1.0.0"),
        HOLIDAY_ORDER_CHECK(3, "api.com.route.order.checkRouteOrder", "1.0.0"),
        HOLIDAY_ORDER_COMPUTE_PRICE(3, "api.com.route.order.countRoutePrice", "1.0.0"),
        HOLIDAY_ORDER_CONTRACT(3, "api.com.route.order.getContractUrls", "1.0.0"),
        HOLIDAY_ORDER_CREATE(3, "api.com.route.order.createOrder", "1.0.0"),
        HOLIDAY_ORDER_CREATE_ANONYMOUS(3, "api.com.route.quickorder.createOrderQuickOrder", "1.0.0"),
        /**
         * This entry and the next send the same method and differ only in version, 2.0.0 against
         * 3.0.0; ApiEndpoints.ApiEndpoint reaches the 3.0.0 one.
         */
        HOLIDAY_ORDER_INFO(3, "api.com.route.order.inputRouteOrder", "2.0.0"),
        HOLIDAY_ORDER_INFO1(3, "api.com.route.order.inputRouteOrder", "3.0.0"),
        HOLIDAY_ORDER_INFO_ANONYMOUS(3, "api.com.route.quickorder.registerQuickOrder", "1.0.0"),
        HOLIDAY_POP_INFO(3, "api.com.goods.getPopInfo", "1.0.0"),
        HOLIDAY_ROUTE_CITY(3, "api.com.home.getStations", "1.0.0"),
        HOLIDAY_ROUTE_PRODUCT_GROUP_DATE(3, "api.com.route.product.getRouteProductGroupDate", "1.0.0"),
        HOLIDAY_SEARCH(3, "api.com.route.search.searchRoute", "2.0.0"),
        HOLIDAY_SEARCH_ALL_CATEGORY(3, "api.com.route.search.searchAllCategory", "2.0.0"),
        HOLIDAY_SEARCH_AROUND(3, "api.com.route.search.searchRouteAround", "1.0.0"),
        HOLIDAY_SEARCH_INLAND(3, "api.com.route.search.searchRouteInland", "1.0.0"),
        HOLIDAY_SEARCH_OUTBOUND(3, "api.com.route.search.searchRouteOutbound", "1.0.0"),
        HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE(10, "api.com.groupbuy.route.order.countRoutePrice", "1.0.0"),
        HOLIDAY_SPECIAL_SELL_CREATE_ORDER(10, "api.com.groupbuy.route.order.createOrder", "1.0.0"),
        HOLIDAY_SPECIAL_SELL_GET_GROUP_DATE(10, "api.com.groupbuy.route.product.getRouteProductGroupDate", "1.0.0"),
        HOLIDAY_SPECIAL_SELL_INPUT_ORDER(10, "api.com.groupbuy.route.order.inputRouteOrder", "1.0.0"),
        HOME_DEFAULT_SEARCH(3, "api.com.home.keyWordHomeSearch", "2.0.0"),
        HOME_SECKILL_LIST(10, "api.com.groupbuy.getIndexSeckillList", "1.0.0"),
        HOTEL_CREATE_ORDER(3, "api.com.order.createOrder", "1.0.0"),
        HOTEL_GET_NEW_CARD(3, "api.com.order.listCreditCard", "1.0.0"),
        HOTEL_LIST_SEARCH(3, "api.com.search.searchHotel", "3.0.0"),
        HOTEL_LIST_SEARCH_ROUTE_HOTEL(3, "api.com.search.searchRouteHotel", "1.0.0"),
        HOTEL_NEW_ORDER_FILL(3, "api.com.resorthotel.order.inputOrder", "1.0.0"),
        HOTEL_ORDER_CHECK(3, "api.com.resorthotel.order.checkOrder", "1.0.0"),
        HOTEL_PLACE_KEYWORDS_CONDITION_LIST(3, "api.com.hotel.search.getKeyWordsCondition", "1.0.0"),
        HOTEL_PRICE_AND_STAR_LIST(3, "api.com.hotel.search.getHomeHotelConditions", "1.0.0"),
        HOTEL_QUICK_ORDER(3, "api.com.resorthotel.createHotelQuickOrder", "1.0.0"),
        HOTEL_RECOMMENT(3, "api.com.comment.getHotelComments", "1.0.0"),
        HOTEL_ROOM_INFO(3, "api.com.resorthotel.getGoodsDetail", "2.0.0"),
        HOTEL_ROOM_MONEY_DETAILS(3, "api.com.resorthotel.getMoneyDetails", "1.0.0"),
        HOTEL_ROOM_TYPE(3, "api.com.resorthotel.getGoodsList", "2.0.0"),
        HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE(3, "api.com.hotel.search.destinationAutoComplete", "1.0.0"),
        HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE(3, "api.com.hotel.search.keywordAutoComplete", "1.0.0"),
        MINE_BINDINGMOBILEINFO(3, "api.com.user.getBindingInfo", "1.0.0"),
        MINE_BONUSCUNKUAN(3, "api.com.user.getMoneyInfo", "1.0.0"),
        MINE_BONUSPAY_SUPER(3, "api.com.user.bonusPay", "1.0.0"),
        MINE_BONUS_ACCOUNTS_INFO(3, "api.com.user.getBonusInfo", "1.0.0"),
        MINE_BONUS_ACCOUNTS_SHOURUINFO(3, "api.com.user.getBonusIncome", "1.0.0"),
        MINE_BONUS_ACCOUNTS_TUIKUANINFO(3, "api.com.user.getBonusRefund", "1.0.0"),
        MINE_BONUS_ACCOUNTS_ZHICHUINFO(3, "api.com.user.getBonusPayment", "1.0.0"),
        MINE_BONUS_PAYMENTTARGET(3, "api.com.user.getPaymentTarget", "1.0.0"),
        MINE_BOOKORDER_ORDERDETAIL(3, "api.com.user.getOrder", "1.0.0"),
        MINE_CANCEL_INTENTION_ORDER(3, "api.com.order.cancelIntentionOrder", "1.0.0"),
        MINE_CASH_ONLINE_BACK_MONEY_RESAN(3, "api.com.order.getRefundReasons", "1.0.0"),
        MINE_CASH_ORD_REFUND_ONLINE(3, "api.com.order.commitOrdRefundOnline", "1.0.0"),
        MINE_CASH_PAY(3, "api.com.order.cashPay", "1.0.0"),
        MINE_CASH_PAY_SUPER(3, "api.com.order.cashAccountValidateAndPay", "1.0.0"),
        MINE_CASH_REFUND_ONLINE(3, "api.com.order.commitRefundOnline", "1.0.0"),
        MINE_CHANGEBINDMOBILE(5, Urls.apiHost + "clutter/client/updateUserPhone.do"),
        MINE_COMMENT_UPLOADIMG(3, "api.com.file.uploadImg", "1.0.0"),
        MINE_COMMITPAYMENT(3, "api.com.user.commitPayment", "1.0.0"),
        /**
         * Named by both ApiEndpoints.ApiEndpoint and ApiEndpoints.Api, and both resolve to status
         * 9 here.
         */
        MINE_CONTACT(9, "api.com.user.getContact", "1.0.0"),
        MINE_CONTACT_ORDERADD(9, "api.com.user.addOrderContact", "1.0.0"),
        MINE_CONTACT_UPDATE(9, "api.com.user.updateContact", "1.0.0"),
        MINE_COUPON_POINT_CHANGE(5, Urls.apiHost + "clutter/client/pointChangeCoupon.do"),
        MINE_DES_ORDER_CANCEL_REASONS(12, "api.com.order.getDesBuCancelReasons", "2.0.0"),
        /**
         * This entry and the next differ in status (3 against 9) and in method name. The name
         * lookup needs the exact spelling, and the ApiEndpoints.ApiEndpoint constant with the
         * underscore resolves to the status 9 one.
         */
        MINE_DUIBA_SHORTURL(3, "api.com.duiba.freelogin.url", "1.0.0"),
        MINE_DUIBA_SHORT_URL(9, "api.com.duiba.nologin.url", "1.0.0"),
        MINE_FAVORITE_CANCEL(9, "api.com.favorite.cancelFavorite", "1.0.0"),
        MINE_FAVORITE_LIST(3, "api.com.favorite.getFavoriteList", "1.0.0"),
        MINE_FEEDBACK_IMG_CODE(9, "api.com.validateCode.createNewValidateCode", "1.0.0"),
        MINE_GET_BACKPASSWORD_VERIFY_CODE(5, Urls.apiHost + "clutter/client/sendAuthCode.do"),
        MINE_GET_COUPON_LIST(3, "api.com.user.getCoupon", "1.0.0"),
        MINE_GET_RED_POINT_COUNT(3, "api.com.order.getRedPointCount", "1.0.0"),
        MINE_GET_SHIP_COUPON_LIST(3, "api.com.ship.order.getUserCouponList", "1.0.0"),
        MINE_GET_TICKET_COUPON_LIST(3, "api.com.ticket.order.getUserCouponList", "1.0.0"),
        MINE_GET_USER(9, "api.com.user.getUser", "1.0.0"),
        MINE_GET_USER_POINT(3, "api.com.duiba.get.userpoint", "1.0.0"),
        MINE_INTENTION_ORDER(3, "api.com.order.getIntentionOrder", "1.0.0"),
        MINE_IOUS_DETAIL(12, "api.com.pay.getIousDetail", "1.0.0"),
        MINE_LOGIN_BONUS(5, Urls.apiHost + "clutter/client/firstLogIn.do"),
        /**
         * Named by both ApiEndpoints.ApiEndpoint and ApiEndpoints.Endpoint, and both get this
         * status 5 address.
         */
        MINE_LOGIN_GET_SESSION(5, Urls.apiHost + "clutter/client/getSessionId.do"),
        MINE_LOGIN_IMAGEAUTHCODE(3, "api.com.validateCode.login.checkImageAuthCode", "1.0.0"),
        MINE_LOGIN_NEWFASTAUTHCODE(3, "api.com.user.sso.fastlogin.getMsgAuthCode", "1.0.0"),
        MINE_LOGIN_NEWFASTLOGIN(3, "api.com.user.sso.fastlogin", "1.0.0"),
        MINE_LOGIN_NEWLOGIN(3, "api.com.user.sso.login", "1.0.0"),
        MINE_ORDER_BEE_PASS(3, "api.com.pass.getPassInfos", "1.0.0"),
        MINE_ORDER_BTPAYMSGAUTHCODE(12, "api.com.order.getBtPayMsgAuthCode", "1.0.0"),
        MINE_ORDER_BTPAYSTAGE_DETAIL(12, "api.com.order.getBtPayStageDetail", "1.0.0"),
        MINE_ORDER_BY_PRODUCT_TYPE(3, "api.com.order.getOrderByProductType", "1.0.0"),
        MINE_ORDER_CANCEL(3, "api.com.order.cancellOrder", "1.0.0"),
        MINE_ORDER_CANCEL_SUPER(3, "api.com.order.cancelOrder", "1.0.0"),
        MINE_ORDER_COMMENT_LATITUDES(3, "api.com.user.getOrderCmtLatitudes", "2.0.0"),
        /**
         * Same method and version as MINE_CASH_ORD_REFUND_ONLINE, just as
         * MINE_ORDER_REFUND_REASONS repeats MINE_CASH_ONLINE_BACK_MONEY_RESAN; each pair yields
         * identical values.
         */
        MINE_ORDER_COMMIT_ORD_REFUND_ONLINE(3, "api.com.order.commitOrdRefundOnline", "1.0.0"),
        MINE_ORDER_DETAIL(3, "api.com.order.getOrder", "3.0.0"),
        MINE_ORDER_DONKEYSTAGE_DETAIL(12, "api.com.order.getDonkeyStageDetail", "1.0.0"),
        MINE_ORDER_GRADATION_ORDER(3, "api.com.order.getSplitPayChannel", "1.0.0"),
        MINE_ORDER_PAYCHANNEL(12, "api.com.order.getPayChannel", "2.0.0"),
        MINE_ORDER_PAYSUCCESS_CMS(3, "api.com.order.paySuccess", "1.0.0"),
        MINE_ORDER_PAYSUCCESS_GUESSENJOY(3, "api.com.order.guessEnjoy", "1.0.0"),
        MINE_ORDER_PAYSUCCESS_SHARESUCCESS(3, "api.com.order.activityShareSuccess", "1.0.0"),
        MINE_ORDER_PLANE_CANCEL(3, "api.com.flight.order.cancelOrder", "1.0.0"),
        MINE_ORDER_PRESELL_CANCEL(10, "api.com.order.presell.cancelOrder", "1.0.0"),
        MINE_ORDER_PRESELL_REFUND(10, "api.com.order.presell.refund", "1.0.0"),
        MINE_ORDER_REFUNDDETAIL_PRESELL(10, "api.com.order.presell.getRefundDetail", "1.0.0"),
        MINE_ORDER_REFUND_PROGRESS_DETAILS(3, "api.com.order.getRefundProgressDetails", "1.0.0"),
        MINE_ORDER_REFUND_REASONS(3, "api.com.order.getRefundReasons", "1.0.0"),
        MINE_ORDER_SEARCH(10, "api.com.order.getOrderList", "1.0.0"),
        MINE_ORDER_TRAIN_CANCEL(3, "api.com.train.order.cancelorder", "1.0.0"),
        MINE_ORDER_VST_PASS(3, "api.com.pass.getVstPassInfos", "1.0.0"),
        MINE_QRCODE_DETAILTURL(3, "api.com.user.geteTicketDetail", "1.0.0"),
        MINE_QRCODE_GET_PDF(7, "api.com.csa.eticket.getVstPassPdf", "1.0.0"),
        MINE_QRCODE_LISTURL(3, "api.com.user.geteTicket", "1.0.0"),
        MINE_QUERYORDERWAITPAYTIME_SUPER(3, "api.com.order.queryOrderWaitPayTimeSecond", "1.0.0"),
        MINE_REG_CHECK(3, "api.com.validateCode.checkImageAuthCode", "1.0.0"),
        MINE_REG_VERIFY_CODE(3, "api.com.validateCode.register", "1.0.0"),
        MINE_RESEND_SMS_CERT(3, "api.com.user.reSendSmsCert", "1.0.0"),
        /**
         * This is the only entry built on Urls.loginHost instead of Urls.apiHost.
         */
        MINE_SAVE_NEW_PASSWORD(5, Urls.loginHost + "nsso/mobileAjax/saveNewPass.do"),
        MINE_SEND_MOBILE_AUTH_MESSAGE(5, Urls.apiHost + "clutter/client/sendMobileAuthMessage.do"),
        MINE_SUBMIT_SUGGEST(3, "api.com.other.subSuggest", "1.0.0"),
        MINE_USER_ALTER_USERNAME(5, Urls.apiHost + "clutter/client/submitModifyUserName.do"),
        MINE_USER_GET_USER_PROVINCE_CITIES(3, "api.com.user.getUserProvinceCities", "1.0.0"),
        MINE_USER_SAVE_DATA(3, "api.com.user.updateUserInfo", "1.0.0"),
        MINE_USER_UPDATE_PASS(5, Urls.apiHost + "clutter/client/updateUserPassWorld.do"),
        MINE_USER_UPDATE_USERIMAGE(3, "api.com.user.updateImage", "1.0.0"),
        MINE_VALIDATE_MOBILE_AUTH_MESSAGE(5, Urls.apiHost + "clutter/client/validateAuthenticationCode.do"),
        MINE_VERIFY_CODE_710(3, "api.com.user.sso.register", "1.0.0"),
        MINE_WRITE_COMMENT(3, "api.com.cmt.wirteComment", "1.0.0"),
        QUERY_COMMENT_DIMENSION(3, "api.com.user.getCommentLatitudeInfos", "1.0.0"),
        RELATED_COMMENT_COUNT(10, "api.com.cmt.getRelatedCount", "2.0.0"),
        RELATED_COMMENT_LIST(10, "api.com.cmt.getRelatedList", "2.0.0"),
        SALE_AROUND_INDEX_LIST(10, "api.com.groupbuy.getArroundIndexList", "1.0.0"),
        SALE_DELETE_REMIND_STATUS(3, "api.com.groupbuy.deleteRemindStatus", "1.0.0"),
        SALE_GET_ALL_PACKAGE_SNAPSHOTS(10, "api.com.groupbuy.getAllPackageSnapshots", "1.0.0"),
        SALE_GET_GROUPBUY_LIST_BY_PRODUCT_MARK(3, "api.com.groupbuy.getGroupbuyListByProductMark", "1.0.0"),
        SALE_GET_GROUP_BUY_ALL_INFOS(10, "api.com.groupbuy.getGroupbuyAllInfos", "2.0.0"),
        SALE_GET_SECKILL_PRODUCTS_BY_MARK(3, "api.com.groupbuy.getSeckillProductsByMark", "1.0.0"),
        SALE_GROUPBUY_INDEX(3, "api.com.groupbuy.getGroupbuyIndex", "2.0.0"),
        SALE_GROUPBUY_LIST(3, "api.com.groupbuy.getGroupbuyList", "4.0.0"),
        SALE_GROUPBUY_SECKILL_DETAIL(3, "api.com.groupbuy.getGroupbuyOrSecKillDetail", "2.0.0"),
        SALE_GROUP_BUY_STATUS(3, "api.com.group.getGroupBuyStatus", "1.0.0"),
        SALE_GROUP_HOTCOLLECTIONS(3, "api.com.groupbuy.getHotCollections", "3.0.0"),
        SALE_MY_REMINDING_LIST(3, "api.com.groupbuy.getMyRemindingList", "1.0.0"),
        SALE_QUERY_ALL_GROUP_BUY_LIST(10, "api.com.groupbuy.queryAllGroupbuyList", "1.0.0"),
        SALE_QUERY_PARAMS_PLACE_INFO(10, "api.com.groupbuy.queryParamsPlaceInfo", "1.0.0"),
        SALE_QUERY_PARAMS_PLACE_LIST(10, "api.com.groupbuy.queryParamsPlaceList", "2.0.0"),
        SALE_QUERY_TYPE_GROUP_BUY_LIST(10, "api.com.groupbuy.queryTypeGroupbuyList", "1.0.0"),
        SALE_SECK_STATUS(3, "api.com.seckill.getSeckillStatus", "1.0.0"),
        SALE_SELL_END_PRODUCT(3, "api.com.groupbuy.getSeckillListByProductMark", "1.0.0"),
        SALE_SELL_PACKAGE_INFO(3, "api.com.groupbuy.getSellPackageInfo", "2.0.0"),
        SALE_SYNCHRONOUS_PRODUCT_LIST(3, "api.com.groupbuy.getSynchronProductList", "1.0.0"),
        SALE_SYN_TIME(3, "api.com.biz.synTime", "1.0.0"),
        SALE_UPDATE_REMIND_STATUS(3, "api.com.groupbuy.updateRemindStatus", "1.0.0"),
        SEARCH_INDEX(3, "api.com.home.homeSearch", "2.0.0"),
        SEARCH_SHOW(3, "api.com.search.searchLocalplay", "1.0.0"),
        SHIP_AUTO_COMPLETE(3, "api.com.ship.search.autoCompleteShip", "1.0.0"),
        SHIP_CABINFO(3, "api.com.ship.getShipGoods", "1.0.0"),
        SHIP_CHECK_TRAVELLERS(3, "api.com.ship.checkShipTravel", "1.0.0"),
        SHIP_INTRODUCTION(3, "api.com.ship.getShipIntroduction", "1.0.0"),
        SHIP_LIST(3, "api.com.ship.search.searchShip", "1.0.0"),
        SHIP_ORDERFILL_ADDITION(3, "api.com.ship.getShipGoodsAddition", "1.0.0"),
        SHIP_ORDER_CHECK(3, "api.com.ship.checkTimePrice", "1.0.0"),
        SHIP_ORDER_COMMIT(3, "api.com.ship.commitShipOrder", "1.0.0"),
        SHIP_ORDER_COMPUTE_PRICE(3, "api.com.ship.countPrice", "1.0.0"),
        TICKET_CIRCUS_ACT(3, "api.com.ticket.order.getTicketCircusActInfos", "1.0.0"),
        TICKET_DETIAL_FOOT_FREENESS(3, "api.com.route.search.getFreeTourFromTicet", "1.0.0"),
        TICKET_DETIAL_FOOT_TEAM_TRAVEL(3, "api.com.route.search.getTeamTravelFromTicket", "1.0.0"),
        TICKET_GET_INSURANCE(7, "api.com.csa.ticket.product.getInsurance", "2.0.0"),
        TICKET_GOODS_GOODS(3, "api.com.ticket.goods.getGoods", "5.0.0"),
        TICKET_GOODS_TIME_PRICE(3, "api.com.ticket.goods.getGoodsTimePrice", "1.0.0"),
        TICKET_GROUPBUY_GOODS_TIME_PRICE(10, "api.com.groupbuy.ticket.goods.getGoodsTimePrice", "1.0.0"),
        TICKET_GROUPBUY_ORDER_COUNT_PRICE(10, "api.com.groupbuy.ticket.order.countTicketPrice", "1.0.0"),
        TICKET_GROUPBUY_ORDER_CREATE(10, "api.com.groupbuy.ticket.order.createOrder", "1.0.0"),
        TICKET_GROUPBUY_ORDER_INPUT(10, "api.com.groupbuy.ticket.order.inputTicketOrder", "1.0.0"),
        TICKET_INPUT_OPTIONS(7, "api.com.csa.ticket.order.getInputOptions", "1.0.0"),
        TICKET_ORDER_CHECK(3, "api.com.ticket.order.checkTicketOrder", "1.0.0"),
        TICKET_ORDER_COUNT_PRICE(3, "api.com.ticket.order.countTicketPrice", "1.0.0"),
        TICKET_ORDER_CREATE(3, "api.com.ticket.order.createOrder", "1.0.0"),
        TICKET_ORDER_INPUT(3, "api.com.ticket.order.inputTicketOrder", "2.0.0"),
        TICKET_ORDER_QUICK_CHECK(3, "api.com.ticket.quickorder.checkTicketQuickOrder", "1.0.0"),
        TICKET_ORDER_RELATE_GOODS(3, "api.com.ticket.order.getRelateTicketGoods", "1.0.0"),
        TICKET_ORDER_TRACK(12, "api.com.order.getOrderTrackingInfo", "2.0.0"),
        TICKET_PRODUCT_DETAIL(3, "api.com.ticket.product.getDetails", "1.0.0"),
        TICKET_QUICK_ORDER_COUNT_PRICE(3, "api.com.ticket.quickorder.countQuickTicketPrice", "1.0.0"),
        TICKET_SEACHER_AUTOCOMPLETE(3, "api.com.ticket.search.autoCompleteTicket", "1.0.0"),
        TICKET_SEARCH(3, "api.com.ticket.search.searchTicket", "2.0.0"),
        TICKET_SEARCH_RECOMMEND(7, "api.com.ticket.search.getRecommend", "1.0.0"),
        /**
         * Shares its method with SEARCH_INDEX; SEARCH_INDEX sends 2.0.0 and this entry sends
         * 3.0.0.
         */
        V7SEARCH_INDEX(3, "api.com.home.homeSearch", "3.0.0"),
        VISA_LIST(3, "api.com.visa.product.search", "1.0.0"),
        WEATHER_INFO(3, "api.com.ticket.product.getWeather", "1.0.0");

        /**
         * Kept so that getUrl can hand it to Urls.resolveUrl and getStatus can expose it.
         */
        private final int status;
        private final String method;
        private final String version;
        /**
         * Holds the result of Urls.buildUrl from the constructor, not the string passed in, and
         * getUrl never returns it without resolving it first.
         */
        private final String url;

        /**
         * Delegates with an empty version, so getVersion returns an empty string, not null, for
         * address-only entries.
         */
        RequestType(int status, String method) {
            this(status, method, "");
        }

        RequestType(int status, String method, String version) {
            this.status = status;
            this.method = method;
            this.version = version;
            // Runs once per constant while the enum class initializes; an exception thrown here
            // would make the whole RequestType class fail to initialize.
            this.url = Urls.buildUrl(status, method, false);
        }

        /**
         * Unlike the three getters below, this is not an override.
         */
        public int getStatus() {
            return status;
        }

        @Override
        public String getUrl() {
            // The stored url is fixed at construction, but the resolution runs on every call, and
            // NamedEndpoint callers reach this same code through valueOf.
            return Urls.resolveUrl(url, status);
        }

        @Override
        public String getMethod() {
            // For two-argument entries this is the path or whole address given to the constructor.
            return method;
        }

        @Override
        public String getVersion() {
            // Returns the constructor's version, empty for two-argument entries.
            return version;
        }
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum ApiMethod implements ApiPaths.NamedEndpoint {
        /**
         * These four resolve through NamedEndpoint to the RequestType entries of the same name,
         * each with status 3 and version 1.0.0 there.
         */
        MINE_BONUSCUNKUAN,
        MINE_BONUS_ACCOUNTS_INFO,
        MINE_BONUS_ACCOUNTS_SHOURUINFO,
        MINE_BONUS_ACCOUNTS_TUIKUANINFO;
    }

    /**
     * Endpoints of the older screens under this name; each is the RequestType of the same name.
     */
    public enum Endpoint implements ApiPaths.NamedEndpoint {
        /**
         * Resolves to RequestType.SHIP_LIST, with status 3 and version 1.0.0. This Endpoint is a
         * different type from ApiEndpoints.Endpoint despite the shared simple name, so the import
         * decides which one a caller gets.
         */
        SHIP_LIST;
    }
}
