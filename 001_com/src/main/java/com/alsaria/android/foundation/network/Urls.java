/*
 * Maps each API endpoint constant to a full request URL built once from an integer host code and a
 * method name or path. buildUrl picks a prefix by host code, appends the context to it, and passes
 * the result through UrlHelper.appendParams when asked. The nested enum calls it from its
 * constructor, so every constant's URL is fixed when the enum class initializes. Each constant
 * also keeps the raw context as its method, plus a version string, and exposes all three through
 * the ApiEndpoint getters.
 */
package com.alsaria.android.foundation.network;

/**
 * API 地址管理
 */
public class Urls {

    /**
     * 根据主机类型拼接完整URL
     *
     * @param host       主机类型
     * @param context    接口方法名或路径
     * @param withParams 是否追加公共参数
     * @return 完整URL
     */
    public static String buildUrl(int host, String context, boolean withParams) {
        // Host codes are tested in turn and the first match fixes the prefix; the context is
        // concatenated as is, with no encoding. For host 3 and api.com.other.checkVersion, the
        // result is the router prefix ending in ?method=api.com.other.checkVersion.
        if (host == 3) {
            context = "http://api2.travel.example/api/router/rest.do?method=" + context;
        } else if (host == 2) {
            // Host 2 puts the context in the s query parameter instead of method, so callers pass
            // a path: /Api/getBootAd becomes ...?s=/Api/getBootAd.
            context = "http://m.travel.example/bullet/index.php?s=" + context;
        } else if (host == 4) {
            // Host 4 uses the same method query form as host 3, on the same server, under a
            // different path segment before router.
            context = "http://api2.travel.example/ntrip/router/rest.do?method=" + context;
        } else if (host != 5) {
            // 类型5为完整地址，原样使用
            if (host == 6) {
                // Hosts 6 to 10 and 12 repeat the host 3 router form and differ only in the path
                // segment before router. Host 9 is the only one of these that uses https.
                context = "http://api2.travel.example/raindrop/router/rest.do?method=" + context;
            } else if (host == 7) {
                context = "http://api2.travel.example/nticket/router/rest.do?method=" + context;
            } else if (host == 8) {
                context = "http://api2.travel.example/route/router/rest.do?method=" + context;
            } else if (host == 9) {
                context = "https://api2.travel.example/usso/router/rest.do?method=" + context;
            } else if (host == 10) {
                context = "http://api2.travel.example/other/router/rest.do?method=" + context;
            } else if (host == 11) {
                // Hosts 11 and 14 build the same prefix, a bare site root followed directly by the
                // context. Their contexts are therefore relative paths with no leading slash, such
                // as gia/api/templateApi/getTemplate.
                context = "http://m.travel.example/" + context;
            } else if (host == 12) {
                context = "http://api2.travel.example/pay/router/rest.do?method=" + context;
            } else if (host == 13) {
                // Host 13 keeps the method query form but sends it to the site host used by hosts
                // 2, 11 and 14, not to the api2 server.
                context = "http://m.travel.example/nsearch/router/rest.do?method=" + context;
            } else if (host == 14) {
                context = "http://m.travel.example/" + context;
            } else {
                // Any code without its own branch, such as 0, 1, a negative value or one above 14,
                // falls back to the same prefix as host 3 instead of failing. A mistyped code
                // still yields a URL, just possibly the wrong one.
                context = "http://api2.travel.example/api/router/rest.do?method=" + context;
            }
        }
        // The empty String array passes no extra parameters to appendParams. When withParams is
        // false, the URL is returned exactly as built; for host 5 that is the caller's input
        // unchanged.
        return withParams ? UrlHelper.appendParams(context, new String[0]) : context;
    }

    /**
     * Each constant is declared with a host code, a context, and optionally a version and a flag.
     * The shorter constructors default the version to an empty string and the flag to true.
     */
    public enum UrlEnum implements ApiEndpoint {

        /*cms相关接口url*/
        APP_REFRESH_SESSIONID(9, "api.com.user.login.refreshSessionId", "1.0.0"),
        APP_COMM_IBM(2, "/Api/statusSwitch"),
        APP_BOOT_SCREEN(2, "/Api/getBootScreen"),
        APP_UPDATE_APPLICATION(3, "api.com.other.checkVersion", "1.0.0"),
        /**
         * This host 5 entry uses the two-argument constructor, so its flag defaults to true and
         * the full address still passes through appendParams. APP_NET_STAT, by contrast, turns
         * that off.
         */
        APP_ACTIVATION(5, "https://m.travel.example/zhuanti/api/statistics/appOpen"),
        APP_PUSH_ADD_DEVICETOKEN(3, "api.com.init.addDeviceToken", "1.0.0"),//百度云推送服务，添加设备token
        APP_CAMPAIGN(9, "api.com.csa.msgcenter.getPushMsgList", "1.0.0"),
        APP_CAMPAIGN_REDPOINT(9, "api.com.csa.msgcenter.getRedPoint", "1.0.0"),
        /**
         * Same host and method as APP_CAMPAIGN_REDPOINT, so getUrl and getMethod return identical
         * strings. Only getVersion differs, 2.0.0 against 1.0.0.
         */
        APP_CAMPAIGN_REDPOINT_2(9, "api.com.csa.msgcenter.getRedPoint", "2.0.0"),
        APP_CAMPAIGN_REDPOINT_CALLBACK(9, "api.com.csa.msgcenter.pushCallBack", "1.0.0"),
        //获取小红点等等信息
        APP_ASSISTANT_REDPOINT(12, "api.com.order.getAssistantPointCount", "2.0.0"),
        APP_STATISTICS_POST_LOSC(10, "api.com.order.other.postlosc", "1.0.0"),//访问量统计接口
        APP_GUIDE_REGISTRATION(9, "api.com.user.showRegGuide", "1.0.0"),//新手指引
        PERMANENT_RESIDENCE(9, "api.com.user.getPermanentResidenceLabel", "1.0.0"),//常驻地标签
        CMS_BOOT_AD(2, "/Api/getBootAd"),
        CMS_BOOT_TRAY_AD(2, "/HtmlLocalization/getAppImage"),
        CMS_ELEC_FENCE(2, "/ElectronicFence/getTask"),//电子围栏
        CMS_INFO(2, "/Api/getInfos"),
        CMS_TEMPLATE(11, "gia/api/templateApi/getTemplate"),
        CMS_TEMPLATE_SALE_GOODS_STOCK(11, "gia/api/templateApi/getTmhStock"),
        CMS_HOME_TAB_INFO(2, "/Home/getTabInfo"),//首页文案
        CMS_HOME_NEW_INFO(13, "api.com.csa.home.recommend", "1.0.0"),//首页资讯
        CMS_STATION(2, "/Api/autoStation"),
        CMS_CITY_STATION_INFO(2, "/HtmlLocalization/getCityStationInfo"),
        CMS_ABROAD_STATION(2, "/Api2/autoStation"),
        CMS_STATION_TICKET(2, "/Ticket/getTicketStation"),
        CMS_GET_TICKET(2, "/Ticket/getTicketList"),
        CMS_TRAIN_HTML5(2, "/HtmlLocalization/getHtmlLocalization"),
        CMS_HYBRID_CONFIG(2, "/Localization/getLocalizationInfos"),
        /**
         * Identical host and path to CMS_INFO, so both constants produce the same URL and method.
         * Only the constant itself tells them apart.
         */
        CMS_DESTINATION(2, "/Api/getInfos"),
        CMS_DESTINATION_SUBJECT(2, "/Api2/getInfoByInfoId"),
        CMS_O2O_STORE(2, "/Api2/getO2OInfo"),
        CMS_CONFIG(2, "/Config/getConfig"),
        CMS_NEW_TRAVELINGABROAD(2, "/AutoRecommended/autoRecommended"),
        HOME_HOTEL_RECOMMEND(13, "api.com.csa.hotel.intelligentRecommend", "1.0.0"),
        CMS_CONFIG_TABS(2, "/Api/getBaseSiteInfo"),
        CMS_GET_HOME_ACTIVE_TIP(2, "/Tips/getHomeActiveTip"),
        /**
         * 定制游列表
         */
        CMS_FREETOUR_LIST(11, "crmCore/api/planeHotel/autoTabInfo"),
        CMS_POOR_NET_INDICATOR_CONFIG(2, "/Api/nativeOnOff"),//控制弱网用的
        /**
         * 域名白名单
         */
        CMS_DOMAIN_NAME_WHITE_LIST(2, "/crmCore/api/appConfig/getDomainNameWhitelist"),
        CMS_WEATHER(11, "crmCore/api/weather/weatherInfo"),
        //首页新智能
        TABS_WITH_PRODUCTS(13, "api.com.csa.intelligent.getTabPersonalRec", "1.0.0"),
        SEARCH_INDEX(3, "api.com.home.homeSearch", "2.0.0"),//首页搜索
        V7SEARCH_INDEX(13, "api.com.csa.home.completion", "2.0.0"),//首页搜索
        SEARCH_TICKET(13, "api.com.csa.ticket.completion", "2.0.0"),//门票搜索
        HOME_DEFAULT_SEARCH(13, "api.com.csa.home.keyWordHomeSearch", "1.0.0"),

        SEARCH_SHOW(3, "api.com.search.searchLocalplay", "1.0.0"),//周边更多
        SEARCH_CSA_SHOW(13, "api.com.csa.localPlay.search", "1.0.0"),//周边更多新接口

        INTEGRATED_RECOMMEND(13, "api.com.csa.intelligent.integratedRecommend", "1.0.0"),//综合推荐

        /**
         * 门票模块
         */
        // 添加收藏
        TICKET_ADD_FAVORITE(9, "api.com.favorite.addFavorite", "1.0.0"),
        /**
         * 团购相关
         */
        CHECK_GROUP_PURCHASE_JOIN(7, "api.com.csa.gropuPurchase.checkGroupPurchaseJoin", "1.0.0"),
        CREATE_GROUP_ORDER(7, "api.com.csa.ticket.wechat.createGroupOrder", "1.0.0"),
        /**
         * 酒店列表
         */
        HOTEL_LIST_SEARCH_ROUTE_HOTEL(13, "api.com.csa.hotel.search", "3.0.0"),
        HOTEL_SEARCH_AD(2, "/Hotel/getTabInfo"),
        //酒店详情页校验订单 和下单
        HOTEL_ORDER_CHECK(10, "api.com.csa.resorthotel.order.checkOrder", "2.0.0"),
        HOTEL_NEW_ORDER_FILL(10, "api.com.csa.resorthotel.order.inputOrder", "3.0.0"),


        //跟团游的经典和自由切换

        HOLIDAY_ROUTE_CITY(3, "api.com.home.getStations", "1.0.0"),

        HOLIDAY_ORDER_ADDRESS_CITY(3, "api.com.ticket.goods.getDistricts", "1.0.0"),//用于订单填写的地区列表

        //签证列表
        HOLIDAY_VISA_LIST(10, "api.com.csa.visa.product.search", "1.0.0"),
        HOLIDAY_NEW_VISA_LIST(13, "api.com.csa.visa.search", "1.0.0"),
        //线路搜索
        HOLIDAY_SEARCH(13, "api.com.csa.route.search", "1.0.0"),
        //周边游推荐（购买了门票)列表
        HOLIDAY_SEARCH_ROUTE(13, "api.com.csa.ticket.searchTourTicketRecommed", "1.0.0"),
        //综合搜索
        HOLIDAY_SEARCH_COMPREHENSIVE(13, "api.com.csa.comprehensive.search", "1.0.0"),
        //跟团游查询
        HOLIDAY_SEARCH_NEW(3, "api.com.route.newSearch.searchRoute", "1.0.0"),
        //短途特价游查询
        HOLIDAY_SEARCH_INLAND_SHORT(3, "api.com.route.search.searchInlandShortLineRouteProd", "1.0.0"),
        //跟团游自动补全
        HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE(3, "api.com.route.search.autoCompleteRoute", "1.0.0"),
        HOLIDAY_SEARCH_OUTBOUND(13, "api.com.csa.route.searchRouteOutbound", "1.0.0"),
        SEARCH_LIFESERVICE_URL(13, "api.com.csa.lifeservice.search", "1.0.0"),
        SEARCH_GLOBALSPECIAL_URL(13, "api.com.csa.matter.search", "1.0.0"),

        HOLIDAY_CHECK_AUTHCODE(9, "api.com.anonymous.order.checkImageAuthCode", "3.0.0"),
        HOLIDAY_ANONYMOUS_AUTHCODE(9, "api.com.user.anonymous.order.getMsgAuthCode", "1.0.0"),
        //旅游度假分类导航数据
        HOLIDAY_GET_VACATIONS(10, "api.com.other.getVacations", "1.0.0"),
        HOLIDAY_GET_CATEGORY_TABS(13,"api.com.csa.tabs.getCategoryTabs","2.0.0"),
        //天气接口
        WEATHER_INFO(3, "api.com.ticket.product.getWeather", "1.0.0"),

        HOLIDAY_GET_HOTEL_DETAIL(8, "api.com.route.common.product.getHotelDetail", "2.0.0"),
        HOLIDAY_GET_SCENIC_DETAIL(8, "api.com.route.common.product.getScenicDetail", "2.0.0"),

        /**
         * The explicit true matches the default, so this URL is built exactly as the
         * three-argument constructor would build it.
         */
        SHIP_ORDER_COMPUTE_PRICE(10, "api.com.csa.ship.countPrice", "1.0.0", true),//邮轮详情购买上下舱 以及查询合适价格
        SHIP_INTRODUCTION(10, "api.com.csa.ship.getShipIntroduction", "1.0.0"),//邮轮介绍

        SHIP_AUTO_COMPLETE(3, "api.com.ship.search.autoCompleteShip", "1.0.0"),
        SHIP_LIST(3, "api.com.ship.search.searchShip", "1.0.0"),
        SHIP_NEW_SEARCH(3, "api.com.newSearch.searchShip", "1.0.0"),
        SHIP_CRUISES_SEARCH(13, "api.com.csa.cruises.search", "1.0.0"),//邮轮

        HOME_SECKILL_LIST(10,"api.com.groupbuy.getIndexSeckillList","1.0.0"),//获取秒杀列表

        SALE_AROUND_INDEX_LIST(10,"api.com.groupbuy.getArroundIndexList","1.0.0"),//获取特卖周边列表

        SALE_SYN_TIME(3,"api.com.biz.synTime","1.0.0"),//同步时间

        /**********旅游销售改版 start***********/
        TRIP_DEST_LIST(4, "api.com.trip.dest.list", "1.0.0"),        //旅游故事目的地开列表
        TRIP_INDEX_BANNER(4, "api.com.trip.client.focus", "1.0.0"),        //旅游故事BANNER
        TRIP_HOTDEST(4, "api.com.trip.client.hotdests", "1.0.0"),        //旅游故事热门城市
        TRIP_AREADESTS(4, "api.com.trip.client.areadests", "2.0.0"),        //所有目的地

        TRIP_DEST_POIS(4, "api.com.trip.dest.pois", "1.0.0"),        //旅游故事目的地详细信息
        TRIP_DETAIL(4, "api.com.trip.note.details", "1.0.0"),        //游记详细信息
        TRIP_COMPLETE(4, "api.com.trip.note.complete", "1.0.0"),        //现为同步上传游记
        TRIP_REMOVE(4, "api.com.trip.note.remove", "1.0.0"),        //现为同步删除游记
        TRIP_SYNCRONIZE(4, "api.com.trip.note.syncronize", "1.0.0"),        //同步游记
        TRIP_UPDATE_CHECK(4, "api.com.trip.note.updatecheck", "1.0.0"),        //同步游记更新检查
        TRIP_PRODUCT(4, "api.com.trip.user.products", "1.0.0"),        //跟团游的产品
        TRIP_SEARCH_POIS(4, "api.com.trip.dest.search", "2.0.0"),
        TRIP_INDEX(4, "api.com.trip.note.hot", "2.0.0"),
        /**
         * Shares its host and method with TRIP_DETAIL, so the URL is the same. Version 2.0.0
         * against 1.0.0 is the only difference the getters expose.
         */
        TRIP_NOTE_DETAILS(4, "api.com.trip.note.details", "2.0.0"),//游记页面
        TRIP_LIKE_LIST(4, "api.com.trip.like.list", "1.0.0"),//点过赞的用户列表接口
        TRIP_COMMENT_LIST(4, "api.com.trip.comment.list", "1.0.0"),//评论列表接口
        TRIP_DETAIL_COMMENT(4, "api.com.trip.dest.comments", "1.0.0"),//点评详情中的评论

        TRIP_NOTE_PRODUCTS(4, "api.com.trip.note.products", "1.0.0"),//游记详情-跟团游商品
        TRIP_DETAIL_DEST(4, "api.com.trip.dest.details", "2.0.0"),//游记详情-目的地详情
        TRIP_PIC(4, "api.com.trip.dest.pic", "1.0.0"),//目的地详情-玩法界面
        TRIP_FAVORITE_LIST(4, "api.com.trip.favorite.list", "1.0.0"),//收藏列表
        TRIP_NOTE_USER(4, "api.com.trip.note.user", "2.0.0"),//主页游记
        TRIP_NOTE(4, "api.com.trip.dest.note", "1.0.0"),//目的地详情-游记及网友点评
        TRIP_DEST_MORE(4, "api.com.trip.dest.more", "1.0.0"),//目的地详情-网友点评更多
        TRIP_SEARCH(4, "api.com.trip.other.search", "1.0.0"),
        TRIP_SEARCH_TRAVELS(4, "api.com.trip.note.search", "1.0.0"),
        TRIP_IMAGE_UPLOAD(4, "api.com.trip.image.upload", "1.0.0"),//图片上传
        TRIP_SHARE(4, "api.com.trip.other.tripshare", "1.0.0"),//分享
        TRIP_OTHER_POSTLOSC(4, "api.com.trip.other.postlosc", "1.0.0"),//统计接口
        TRIP_REVENUE(4, "api.com.trip.other.revenue", "1.0.0"),//友盟统计接口 收益购买

        TRAVEL_COLLECT(4, "api.com.trip.favorite.create", "1.0.0"),//收藏接口
        TRAVEL_COMMENT_CREATE(4, "api.com.trip.comment.create", "1.0.0"),//评论创建接口
        TRAVEL_COMMENT_REMOVE(4, "api.com.trip.comment.remove", "1.0.0"),//删除点评
        TRAVEL_FEEDBACK(4, "api.com.trip.dest.feedback", "1.0.0"),//点评报错接口
        TRAVEL_LIKE_CREATE(4, "api.com.trip.like.create", "1.0.0"),//点赞接口
        TRAVEL_USER_INFO(4, "api.com.trip.user.info", "1.0.0"),//获取游记相关用户数据
        TRIP_AUTO_COMPLETE(4, "api.com.trip.dest.autoComplete", "2.0.0"),//自动补全
        TRAVEL_OFFLINE_TRAVEL(4, "api.com.trip.note.download", "1.0.0"),//下载离线游记包
        /**
         * Unlike the surrounding trip entries on host 4, this one uses host 3, so it reaches that
         * host's router even though its method name begins with api.com.trip.
         */
        TRAVEL_NOTE_RELATED(3, "api.com.trip.note.related", "2.0.0"), //猜你喜欢
        /********旅游销售改版 end**********/

        /******************我的*********************/
        MINE_LOGIN_GET_SESSION(9, "api.com.user.login.getSessionId", "1.0.0"),
        MINE_USER_ALTER_USERNAME(9, "api.com.user.updateUserName", "1.0.0"),
        MINE_SEND_MOBILE_AUTH_MESSAGE(9, "api.com.user.modify.mobile.getMsgAuthCode.new", "1.0.0"),
        MINE_VERIFY_MOBILE_MESSAGE(9, "api.com.user.modify.mobile.getMsgAuthCode.old", "1.0.0"),
        MINE_VALIDATE_MESSAGE(9, "api.com.user.modify.mobile.validate.msgAuthCode", "1.0.0"),
        /**
         * Host 5 keeps this full address as the base, but the default true flag still sends it
         * through appendParams. Its version is an empty string.
         */
        MINE_VALIDATE_MOBILE_AUTH_MESSAGE(5, "http://api.travel.example/clutter/client/validateAuthenticationCode.do"),

        MINE_FEEDBACK_IMG_CODE(9, "api.com.validateCode.createNewValidateCode", "1.0.0", true),

        MINE_CLIENT_RECOMMEND(3, "api.com.recommend.getClientRecommend", "1.0.0"),//根据标签获取推荐信息列表 填写订单页推荐产品使用 端内外通用
        MINE_FAVORITE_CANCEL(9, "api.com.favorite.cancelFavorite", "1.0.0"),//取消收藏
        MINE_BATCH_CANCEL_FAV(9, "api.com.favorite.batchCancelFavorite", "1.0.0"),//收藏列表多个取消收藏
        MINE_GET_USER(9, "api.com.user.getUser", "1.0.0"),//获取用户资料
        MINE_CONTACT_UPDATE(9, "api.com.user.updateContact", "1.0.0"),//编辑常用联系人
        MINE_CONTACT(9, "api.com.user.getContact", "1.0.0"),//获取常用联系人

        MINE_GET_RED_POINT_COUNT(12, "api.com.order.getRedPointCount", "2.0.0", true),//获取订单中小红点
        MINE_ORDER_SEARCH(10, "api.com.order.getOrderList", "4.0.0", true),//订单列表

        MINE_ORDER_BEE_PASS(3, "api.com.pass.getPassInfos", "1.0.0"),//BEE获取通关码
        MINE_ORDER_COMMENT_LATITUDES(10, "api.com.user.getOrderCmtLatitudes", "3.0.0"),//查询评论纬度信息
        QUERY_COMMENT_DIMENSION(3, "api.com.user.getCommentLatitudeInfos", "1.0.0"),
        MINE_INTENTION_ORDER(3, "api.com.order.getIntentionOrder", "1.0.0", true),//意向订单
        MINE_ORDER_DETAIL(12, "api.com.order.getOrder", "4.0.0", true),//订单详情
        ORDER_PAY_BONUS_INFO(7, "api.com.order.getOrderPayBonusInfo", "1.0.0"),//订单支付信息

        MINE_SHOW_NEW_BY_TICKET_COUNT(3,"api.com.user.geteTicketCount","1.0.0"),

        /**点评相关**/
        COMMENT_POI_DETAIL(4, "api.com.trip.dest.poiDetail", "2.0.0"),//POI信息
        COMMENT_POI_LATITUDES(10, "api.com.cmt.getCmtLatitudesByPlaceId", "2.0.0"),//获取评论维度
        GET_SHARE_CONTENT(10, "api.com.cmt.getShareContent", "2.0.0"),//获取分享内容
        /******************************************/
        APP_STATISTICS_POST_REFER(3, "api.com.advertise.behavior", "1.0.0"),//特定广告登陆接口

        DEVICE_CODE(5, "http://rhino.travel.example/rhino/httpserver/getCode"),//在线客服-设备编号
        /**
         * Host 5 with the flag false: getUrl returns the literal string with nothing appended, and
         * getVersion returns the empty string passed here.
         */
        APP_NET_STAT(5, "https://m.travel.example/wolverine/httpserver/monitorAPI", "", false),//统计数据
        APP_HOTFIX(10, "api.com.csa.other.hot.getAndroidHotfix", "1.0.0"),//获取补丁
        STATISTICS(5, "http://rhino.travel.example/rhino/log/app"),//统计数据
        POOR_NET_SPEED_CHECK(5, "https://m.travel.example/static/AppConfig/appIcon.png"),//检测当前网络

        /*****************消息中心部分接口***************************/
        MESSAGE_TRAVEL_ASSISTANT_LIST(12, "api.com.order.getRouteHelperlist", "2.0.0"),
        MESSAGE_TRAVEL_PUSH_ROUTE_ORDER(8, "api.com.route.order.getPushRouteOrder", "1.0.0"),

        MESSAGE_TRAVEL_ONE_LINE_DETAIL(8, "api.com.route.common.product.getOneLineDetail", "2.0.0"),
        MESSAGE_SHIP_TRAVEL_ONE_LINE_DETAIL(10, "api.com.csa.ship.getLineRouteListByProductId", "1.0.0"),//消息中心邮轮跟团游加一加

        /*********************BDC*******************************/
        BDC_REST_APP_ACTION_POST(5,"https://rhino.travel.example/bdcTrace/restAppActionPost",null,false),
        BDC_REST_MOBILE_USER_ACTION_POST(5,"https://rhino.travel.example/bdcTrace/restMobileUserActionPost",null,false),
        BDC_REST_MOBILE_INFO_POST(5,"https://rhino.travel.example/bdcTrace/restMobileInfoPost",null,false),//BDC 绑用户信息


        /*****************智能化推荐相关接口*****************************/
        REC_FEEDBACK_COLLECTER(5, "http://ai.travel.example/ds/rec/recfeedback/recFeedbackCollecter", ""),

        NATIVE_PAGE_DOWNGRADE_CONFIG(5, "https://m.travel.example/appDegrade/getRules", ""),//native的降级配置

        /*****************************分享拿现金接口********************************************/
        //获取分享文案接口
        SHARE_CONTENT_API(9, "api.com.csa.user.share.reward.getShareContent","1.0.0"),
        //保存分享记录接口
        SAVE_SHARE_RECORD(9, "api.com.csa.user.share.reward.saveShareRecord","1.0.0"),

        /** 获取保险信息*/
        GET_INSURANCE_URL(10, "api.com.insurance.getInsuranceUrl", "1.0.0");


        /**
         * The resolved URL, computed once in the constructor and never changed. For host 5
         * constants it starts from the literal address given.
         */
        private final String url;
        /**
         * Holds the raw context as declared, not the resolved URL. For host 2 it is a path like
         * /Api/getInfos, for host 5 a full address, and for the router hosts a name like
         * api.com.user.getUser.
         */
        private final String method;
        /**
         * Holds an empty string when a constant omits the version and null for the BDC constants.
         * It is never checked or derived here.
         */
        private final String version;

        /**
         * Used by entries that give only a path or full address; they get an empty version and
         * parameters appended.
         */
        UrlEnum(int host, String context) {
            this(host, context, "", true);
        }

        /**
         * Used by most router entries; the flag stays true, so parameters are appended.
         */
        UrlEnum(int host, String context, String version) {
            this(host, context, version, true);
        }

        /**
         * The stat flag goes straight to buildUrl as withParams; it is not stored, so only its
         * effect on url survives.
         */
        UrlEnum(int host, String context, String version, boolean stat) {
            // This runs for every constant while UrlEnum itself initializes. An exception thrown
            // from buildUrl here would surface as a failure to initialize the enum, leaving all
            // its constants unusable.
            this.url = Urls.buildUrl(host, context, stat);
            // context still holds the caller's value, because buildUrl reassigns only its own
            // parameter copy. method therefore never includes the host prefix.
            this.method = context;
            this.version = version;
        }

        @Override
        public String getUrl() {
            // Returns the URL built in the constructor, already including any appended parameters.
            return url;
        }

        @Override
        public String getMethod() {
            // Returns the unprefixed context, which is identical across constants that share a
            // method, such as the two red point entries.
            return method;
        }

        @Override
        public String getVersion() {
            // May be empty or null depending on the constructor used, as noted at the BDC
            // constants.
            return version;
        }
    }
}
