/*
 * Holds the host prefixes of the app's HTTP endpoints as static strings, and in the nested
 * UrlEnum, one constant per endpoint that turns a server type and a raw path into a full request
 * address. Each constant's constructor runs once, when UrlEnum is first initialized. It picks a
 * prefix from the Urls statics by server type (2, 3, 4, 5 or any other value) and can switch the
 * scheme to https. The static host strings are read at that moment, so later edits to them do not
 * reach constants that are already built. Callers read the address through getUrl or getRawPath,
 * which pass the stored value through applyUrlRule and write the result back, and they read the
 * method version through getVersion.
 */
package com.tellevio.android.base.http;

/***********************************************
 * 各接口的host及地址
 * 需要请求什么地址 就找出对应的 而不是直接写一条新的URL
 *
 ***********************************************/
public class Urls {

    // ********************各接口的不同的host*********************************
    public static String emptyUrlA = "";
    public static String emptyUrlB = "";
    public static String emptyUrlC = "";
    public static String emptyUrlD = "";
    public static String emptyUrlE = "";
    public static String emptyUrlF = "";
    /**
     * Read once, during static initialization, to build bulletUrl. trainUrl, flightUrl and several
     * absolute type 5 addresses spell the same host out literally, so reassigning this field alone
     * does not move them.
     */
    public static String mobileHost = "http://m.travel.example/";
    /**
     * Prefix for the absolute clutter addresses of type 5 entries in UrlEnum and for the two
     * recommend URLs below. apiRouterUrl is built from apiBackupHost instead, so type 3 router
     * entries do not follow a change to this field.
     */
    public static String apiHost = "http://api3g.travel.example/";
	/**
	 * Source of both router prefixes. apiRouterUrl and tripRouterUrl are concatenated from this
	 * value during static initialization, which runs top to bottom, so this field has to stay
	 * declared above them. Reassigning it later does not rebuild either string.
	 */
	public static String apiBackupHost = "http://api3g2.travel.example/";
    /**
     * Prefix for the three cooperation-login strings below and for the type 5 login-server
     * constants in UrlEnum. The final strings here are fixed when Urls initializes, and the enum
     * addresses are fixed when UrlEnum first initializes, so a later reassignment leaves both
     * unchanged.
     */
    public static String loginHost = "http://login.travel.example/";
    public static String picBaseUrl = "http://pic.travel.example/pics/";
    /**
     * The router prefix ends in the query key for the method name, so a type 3 entry only appends
     * its dotted method string. For example, rawPath "api.com.home.homeSearch" yields this prefix
     * followed directly by that name, with no separator added.
     */
    public static String apiRouterUrl = apiBackupHost + "api/router/rest.do?method=";
    /**
     * Prefix for any server type other than 2, 3, 4 or 5. It copies the reference held in
     * apiRouterUrl at initialization, so an unknown type builds the same address as type 3.
     * Reassigning either field afterwards does not affect the other.
     */
    public static String defaultApiUrl = apiRouterUrl;
    /**
     * Prefix for type 4 entries. It uses the same host as apiRouterUrl but a different router
     * path, so one method name can resolve to two addresses depending on the type;
     * APP_STATISTICS_POST_LOSC and TRIP_OTHER_POSTLOSC show this.
     */
    public static String tripRouterUrl = apiBackupHost + "trip/router/rest.do?method=";

    /**
     * Prefix for type 2 entries. Their raw paths start with a slash, for example "/Api/getBootAd",
     * and are appended right after the s= query key, so the path travels as a query value rather
     * than as part of the URL path.
     */
    public static String bulletUrl = mobileHost + "bullet/index.php?s=";
    /**
     * Written as a literal rather than derived from mobileHost, so it keeps its host even when
     * mobileHost is reassigned; the same holds for flightUrl.
     */
    public static String trainUrl = "http://m.travel.example/train/";
    public static String flightUrl = "http://m.travel.example/flight/";

    //攻略的host
    public static String iguideHost = "http://iguide.travel.example/";


    // **************url转换方法，目前原样返回***********************
    static String applyUrlRule(String url,int serverType)
    {
        // Identity transform that returns the url unchanged and ignores serverType. Both UrlEnum
        // getters store its result back into their field, so whatever this returns becomes the
        // input of the next call. A rule that is not idempotent would therefore be applied again
        // on every read.
        return url;
    }

    // **************非标准形式url,无需转换*******************************************

    // 攻略内容信息接口
	public static String guideInfoUrl = "http://www.travel.example/guide/ajax/api.php?action=getOrgContentInfo&placeid=";

    // ***************标准形式的接口******************************************

    public final static String sinaLoginUrl = loginHost + "nsso/cooperation/sinaUnionLogin.do?loginType=MOBILE";
    /**
     * Final, but not a compile-time constant, because loginHost is not final. Like the sina and QQ
     * variants, its value is fixed once, when Urls initializes.
     */
    public final static String tencentLoginUrl = loginHost + "nsso/cooperation/tencentUnionLogin.do?loginType=MOBILE";
    public final static String tencentQqLoginUrl = loginHost + "nsso/cooperation/tencentQQUnionLogin.do?loginType=MOBILE";

    //热门推荐
    public final static String hotRecommendUrl = apiHost + "clutter/mobile/recommend/hot.do?city=";
    
    //热卖推荐
    public final static String sellRecommendUrl = apiHost + "clutter/mobile/recommend/sell.do?city=";
    
    //会员等级首页
    public final static String memberLevelIndexUrl = mobileHost + "static/coding/app740/memberLevel/static/pages/hydj_index.html?hideAppHeader=1";
	
	 //会员权益
    public final static String memberRightsUrl = mobileHost + "static/coding/app740/memberLevel/static/pages/hytq_index.html?hideAppHeader=1";

    /***********************************************
     * 所有接口类型枚举
     * 需要请求什么地址 就找出对应的 而不是直接写一条新的URL
     *
     ***********************************************/
    public enum UrlEnum {

        //*****************客户端冷启动统计******************
        APP_REFRESH_SESSIONID(5
                , Urls.apiHost + "clutter/client/refreshSessionId.do"
                , "统计客户端活跃数"),
        //*****************客户端到CMS************************************
        APP_COMM_IBM(2
                , "/Api/statusSwitch"
                , "IBM统计数据"),
        /**
         * Type 2, so the raw path is appended to bulletUrl: mobileHost, then
         * "bullet/index.php?s=", then "/Api/getBootScreen". The three-argument form leaves version
         * empty and https off.
         */
        APP_BOOT_SCREEN(2
                , "/Api/getBootScreen"
                , "获取插屏广告"),
        // 客户端检查更新
        APP_UPDATE_APPLICATION(3
                , "api.com.other.checkVersion", "1.0.0"
                , "检查app版本更新"),
        // app启动
        APP_INIT(5
                , Urls.apiHost + "clutter/app/init.html"
                , "启动app init"),
        // app统计
        APP_ACTIVATION(5
                , "http://m.travel.example/activity/index.php?s=/AppCp/appOpen"
                , "app 统计激活"),
        /**
         * Four-argument form. Version "1.0.0" is stored for getVersion, and the empty description
         * has no effect on the built address.
         */
        APP_ONLINESIGN(3
                , "api.com.order.onlineSign",
                "1.0.0", ""),
        /**
         * The trailing comment belongs to this constant. Type 3 means the dotted method name is
         * appended to apiRouterUrl, and version "1.0.0" is kept separately and never enters the
         * address.
         */
        APP_PUSH_ADD_DEVICETOKEN(3
                , "api.com.init.addDeviceToken"
                , "1.0.0", "推送注册"), // 推送token
        // 秒针 统计的第三方平台
        APP_MIAOZHEN_STATIS(5
                , "http://msg.cn.miaozhen.com/e/ae=1000998&n=45&ni=__IESID__&mo=__OS__&ns=__IP__&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2=__IMEI__&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&nn=__APP__&rt=2&o="
                , "秒针统计"),
        // ****************cms部分***********************************************
        CMS_BOOT_AD(2 // cms获取首页广告
                , "/Api/getBootAd"
                , "首页获取广告"),
        // 获取CMS首页推荐信息
        CMS_INFO(2
                , "/Api/getInfos"
                , "获取CMS推荐信息"),
        //cms的站点信息接口
        CMS_STATION(2
                , "/Api/autoStation"
                , "获取站点信息"),
        // 首页获取是否是站外站点
        CMS_ABROAD_STATION(2
                , "/Api2/autoStation"
                , "首页获取是否是站外站点"),

        /**
         * Type 2 entries differ only by their path. The /Api/ and /Api2/ prefixes pass through
         * unchanged, which is why CMS_STATION and CMS_ABROAD_STATION produce different addresses
         * under the same bullet prefix, while CMS_INFO and CMS_DESTINATION produce identical ones.
         */
        CMS_STATION_TICKET(2
                , "/Api/getStations"
                , "门票获取站点"),

        CMS_TRAIN_HTML5(2
                , "/HtmlLocalization/getHtmlLocalization"
                , "H5本地化开关"),

        //目的地首页接口，从CMS获取
        CMS_DESTINATION(2
                , "/Api/getInfos"
                , "获取目的地"),

        //单个主题查询，从CMS获取
        CMS_DESTINATION_SUBJECT(2
                , "/Api2/getInfoByInfoId"
                , "单个主题查询"),
        //*****************搜索接口*************************************

        // 首页搜索
        SEARCH_INDEX(3
                , "api.com.home.homeSearch"
                , "2.0.0", "首页搜索"),

        /**
         * Same method name and same built address as SEARCH_INDEX. Only the version separates them
         * ("3.0.0" here, "2.0.0" there), so the constant a caller picks decides what getVersion
         * returns.
         */
        V7SEARCH_INDEX(3
                , "api.com.home.homeSearch"
                , "3.0.0", "v7.4.1版本搜索"),

        //****************门票部分****************************************
        //组合套餐票
        TICKET_GET_COMP_GOODS_DETAIL(3
                , "api.com.ticket.goods.getCombProductDetail"
                , "1.0.0", "组合套餐票"),

        TICKET_GET_GOODS_DETAIL(3
                , "api.com.ticket.goods.getGoodsDetail"
                , "1.0.0", "门票详情"),

        //这里用到了https
        TICKET_ORDER_CREATE(3
                , "api.com.ticket.order.createOrder"
                , "1.0.0"
                , "门票创建订单"
                , true),

        //这里用到了https
        TICKET_ORDER_COUNT_PRICE(3
                , "api.com.ticket.order.countTicketPrice"
                , "1.0.0", "计算价格"
                , true),

        //这里用到了https
        TICKET_QUICK_ORDER_COUNT_PRICE(3
                , "api.com.ticket.quickorder.countQuickTicketPrice"
                , "1.0.0", "快速计算价格"
                , true),

        /**
         * Unlike the https order entries around it, this one uses the four-argument constructor,
         * so its address keeps plain http. Its version "2.0.0" never appears in the URL.
         */
        TICKET_ORDER_INPUT(3
                , "api.com.ticket.order.inputTicketOrder"
                , "2.0.0"
                , "填写订单，3.0.0版本将关联门票单独放在了getRelateTicketGoods接口中请求(接口端放弃3.0版本接口)"),

        TICKET_QUICK_ORDER_INPUT(3
                , "api.com.ticket.quickorder.inputTicketQuickOrder"
                , "1.0.0", "快速填写订单"),

        TICKET_CIRCUS_ACT(3
                , "api.com.ticket.order.getTicketCircusActInfos"
                , "1.0.0", "获取长隆马戏场次"),

        TICKET_ORDER_RELATE_GOODS(3
                , "api.com.ticket.order.getRelateTicketGoods"
                , "1.0.0"
                , "关联销售门票"),


        //这里用到了https
        TICKET_ORDER_CHECK(3
                , "api.com.ticket.order.checkTicketOrder"
                , "1.0.0"
                , "检查订单"
                , true),


        //这里用到了https
        TICKET_ORDER_QUICK_CHECK(3
                , "api.com.ticket.quickorder.checkTicketQuickOrder"
                , "1.0.0"
                , "快速检查订单"
                , true),


        TICKET_GOODS_TIME_PRICE(3
                , "api.com.ticket.goods.getGoodsTimePrice"
                , "1.0.0"
                , "门票时间价格表"),

        /**
         * getVersion returns "5.0.0" here. The built URL contains no version, so every version of
         * this method shares one address and the version has to travel some other way.
         */
        TICKET_GOODS_GOODS(3
                , "api.com.ticket.goods.getGoods"
                , "5.0.0"
                , "4.0.0版本添加了随时退标签"),

        TICKET_SEARCH(3
                , "api.com.ticket.search.searchTicket"
                , "2.0.0"
                , "门票搜索,2.0.0版本添加多级筛选功能"),
        TICK_CHOOSE_CITY_THEME_SORT(3
                , "api.com.cache.getPlaceCitiesCache"
                , "1.0.0", ""),


        //门票搜索联想查询
        TICKET_SEACHER_AUTOCOMPLETE(3
                , "api.com.ticket.search.autoCompleteTicket"
                , "1.0.0", ""),
        //门票收藏
        TICKET_ADD_FAVORITE(3
                , "api.com.favorite.addFavorite"
                , "1.0.0"
                , ""),

        TICKET_DETAIL_FOOT_ROUT(3
                , "api.com.product.getPlaceRoutes"
                , "1.0.0"
                , ""),

        TICKET_PRODUCT_DETAIL(3
                , "api.com.ticket.product.getDetails"
                , "1.0.0", ""),

        // 详情页周边游自由行
        TICKET_DETIAL_FOOT_FREENESS(3
                , "api.com.route.search.getFreeTourFromTicet"   // 根据门票查询自由行信息
                , "1.0.0", ""),

        // 详情页周边游跟团游
        TICKET_DETIAL_FOOT_TEAM_TRAVEL(3
                , "api.com.route.search.getTeamTravelFromTicket"    // 根据门票查询跟团游信息
                , "1.0.0", ""),

        //查询天气
        WEATHER_INFO(3
                , "api.com.ticket.weather.getWeatherInfo"
                , "1.0.0"
                , "7.4版本请求天气"),

        //****************门票部分结束***********************************

        //*******************线路部分开始***********************************

        HOLIDAY_ROUTE_CITY(3
                , "api.com.home.getStations"
                , "1.0.0", "出发城市列表"),

        HOLIDAY_DETAIL(3
                , "api.com.route.product.getRouteDetails"
                , "1.0.0", "线路详情"),

        HOLIDAY_DETAIL_TRAVEL(3
                , "api.com.route.product.getRouteProductLine"
                , "1.0.0", "线路详情-获取行程"),
        HOLIDAY_DETAIL_NOTICE(3
                , "api.com.route.product.getRouteNotice"
                , "1.0.0", "线路详情-获取须知"),


        //这里用到了https
        HOLIDAY_ORDER_CREATE(3
                , "api.com.route.order.createOrder"
                , "1.0.0"
                , "线路创建订单"
                , true),

        //这里用到了https
        HOLIDAY_ORDER_CREATE_ANONYMOUS(3
                , "api.com.route.quickorder.createOrderQuickOrder"
                , "1.0.0"
                , "未登录线路创建订单"
                , true),

        /**
         * Shares its method name with HOLIDAY_ORDER_INFO1. Both build the same plain-http address
         * and differ only in the version that getVersion returns ("2.0.0" here, "3.0.0" there).
         */
        HOLIDAY_ORDER_INFO(3
                , "api.com.route.order.inputRouteOrder"
                , "2.0.0"
                , "获取下单信息"
        ),

        /**
         * Five-argument form with useHttps true. After the router prefix and method name are
         * joined, the leading "http" becomes "https"; the empty description plays no part in that.
         */
        HOLIDAY_ORDER_INFO_ANONYMOUS(3
                , "api.com.route.quickorder.registerQuickOrder"
                , "1.0.0", ""
                , true),

        //这里用到了https
        HOLIDAY_ORDER_COMPUTE_PRICE(3
                , "api.com.route.order.countRoutePrice"
                , "1.0.0", "计算价格"
                , true),

        //这里用到了https
        HOLIDAY_ORDER_COMPUTE_PRICE_ANONYMOUS(3
                , "api.com.route.quickorder.countRoutePriceQuickOrder"
                , "1.0.0", ""
                , true),

        HOLIDAY_ORDER_CONTRACT(3
                , "api.com.route.order.getContractUrls"
                , "1.0.0", "请求合同"),

        /**
         * Sits among the route entries but calls a method in the ticket namespace. The address
         * depends only on the type and raw path, so the grouping within this enum has no effect on
         * routing.
         */
        HOLIDAY_ORDER_ADDRESS_CITY(3
                , "api.com.ticket.goods.getDistricts"
                , "1.0.0", "实体票收件人城市列表"),

        //这里用到了https
        HOLIDAY_ORDER_CHECK(3
                , "api.com.route.order.checkRouteOrder"
                , "1.0.0", "检查订单"
                , true),

        HOLIDAY_SEARCH(3
                , "api.com.route.search.searchRoute"
                , "2.0.0", "线路搜索"),

        HOLIDAY_SEARCH_ALL_CATEGORY(3
                , "api.com.route.search.searchAllCategory"
                , "2.0.0", "线路搜索结果列表"),

        HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE(3
                , "api.com.route.search.autoCompleteRoute"
                , "1.0.0", ""),
        HOLIDAY_FREE_TRIP_RECOMMENT_4MAP(3
                , "api.com.recommend.getFreetripRecommend4Map"
                , "1.0.0", ""),

        HOLIDAY_ROUTE_PRODUCT_GROUP_DATE(3 // 跟团游日历价格表
                , "api.com.route.product.getRouteProductGroupDate"
                , "1.0.0", ""),
        HOLIDAY_ROUTE_LINE_DETAIL(3 // 获取多行程线路详情
                , "api.com.route.product.getRouteLineDetail",
                "1.0.0", "多行程线路详情"),
        HOLIDAY_FREEDOMWALKERAPI(3
                , "api.com.recommend.getCitiesArea",
                "1.0.0", "自由行推荐接口"),

        HOLIDAY_SEARCH_INLAND(3//线路国内游搜索
                , "api.com.route.search.searchRouteInland",
                "1.0.0", "线路国内游搜索"),

        HOLIDAY_SEARCH_AROUND(3//线路周边游搜索
                , "api.com.route.search.searchRouteAround",
                "1.0.0", "线路周边游游搜索"),

        HOLIDAY_SEARCH_OUTBOUND(3//线路出境游搜索
                , "api.com.route.search.searchRouteOutbound",
                "1.0.0", "线路出境游搜索"),

        HOLIDAY_CHECK_AUTHCODE(3//检查图片验证码
                , "api.com.anonymous.order.checkImageAuthCode",
                "1.0.0", ""),
        HOLIDAY_ANONYMOUS_AUTHCODE(3//未登录预订获取短信验证码
                , "api.com.user.anonymous.order.getMsgAuthCode",
                "1.0.0", ""),
        HOLIDAY_CHANGE_TRAFFIC(3//线路更换交通
                , "api.com.route.traffic.changeTraffic",
                "1.0.0", "线路更换交通"),

        /**
         * Same method as HOLIDAY_ORDER_INFO but at version "3.0.0". Neither entry sets useHttps,
         * unlike the anonymous variant above, which does.
         */
        HOLIDAY_ORDER_INFO1(3   //长线获取下单信息
                , "api.com.route.order.inputRouteOrder"
                , "3.0.0"
                , "长线获取下单信息"
        ),

        COMMIT_INTENTION_ORDER(3
                , "api.com.route.order.commitIntentionOrder"
                , "1.0.0"
                , "出境游快速提交接口"),
        HOLIDAY_POP_INFO(3
                , "api.com.goods.getPopInfo"
                , "1.0.0"
                , "线路弹层"),

        //*******************邮轮部分***********************************
        SHIP_ROOM_PRICE(3
                , "api.com.ship.computeRoomsAndPriceByPersons"
                , "1.0.0", "获取仓房价格"),

        /**
         * Its method name lacks the ByPersons suffix of SHIP_ROOM_PRICE, while its version and
         * description are identical, so the two entries differ only in their address.
         */
        SHIP_ROOM_PRICE_V71(3
                , "api.com.ship.computeRoomsAndPrice"
                , "1.0.0", "获取仓房价格"),

        //获取仓房信息
        SHIP_CABINFO(3
                , "api.com.ship.getShipGoods"
                , "1.0.0", "获取仓房信息"),


        //填写订单附加产品
        SHIP_ORDERFILL_ADDITION(3
                , "api.com.ship.getShipGoodsAddition"
                , "1.0.0", "填写订单附加产品"),

        //这里用到了https//计算总价
        SHIP_ORDER_COMPUTE_PRICE(3
                , "api.com.ship.countPrice"//计算总价
                , "1.0.0", "邮轮计算总价"
                , true),

        //这里用到了https//检查订单
        SHIP_ORDER_CHECK(3
                , "api.com.ship.checkTimePrice"//检查订单
                , "1.0.0", "邮轮验证订单"
                , true),

        //这里用到了https//提交订单
        SHIP_ORDER_COMMIT(3
                , "api.com.ship.commitShipOrder"//提交订单
                , "1.0.0", "邮轮提交订单"
                , true),
        //邮轮自动补全接口
        SHIP_AUTO_COMPLETE(3
                , "api.com.ship.search.autoCompleteShip"
                , "1.0.0", "邮轮自动补全"
                ),
        	    //邮轮列表接口
        SHIP_LIST(3
                , "api.com.ship.search.searchShip", "1.0.0", "邮轮列表"),


        //船的介绍
        SHIP_INTRODUCTION(3
                , "api.com.ship.getShipIntroduction"
                , "1.0.0", ""),
        SHIP_DETAIL(3
                , "api.com.ship.getProductDetail"
                , "1.0.0", "邮轮详情"),

        SHIP_TIMEPRICE(3
                , "api.com.ship.getTimePrice"
                , "1.0.0", "邮轮日历"),

        SHIP_CHECK_TRAVELLERS(3
                , "api.com.ship.checkShipTravel"
                , "1.0.0", "游玩人校验"),


        /**
         * Carries the same description as SHIP_CHECK_TRAVELLERS, but its method name differs, so
         * the built address is what separates the two.
         */
        SHIP_CHECK_ORDER_ROOM_AND_PRICE(3
                , "api.com.ship.computeRoomsAndPriceByBatch"
                , "1.0.0", "游玩人校验"),


        //********************酒店部分开始****************************************

        HOTEL_PRICE_AND_STAR_LIST(3
                , "api.com.hotel.search.getHomeHotelConditions"
                , "1.0.0", "获取价格及星级列表"),

        //获取酒店地点列表
        HOTEL_PLACE_LIST(3
                , "api.com.search.getVerPlaceList"
                , "1.0.0", "获取地点列表"),


        //获取酒店关键字列表
        HOTEL_PLACE_KEYWORDS_CONDITION_LIST(3
                , "api.com.hotel.search.getKeyWordsCondition"
                , "1.0.0", "获取酒店关键字列表"),

        //酒店城市列表
        HOTEL_CITIES(3
                , "api.com.search.autoCompleteHotelCities",
                "1.0.0", "酒店城市列表"),

        //获取酒店城市列表
        GET_HOTEL_CITIES(3
                , "api.com.hotel.search.getHotelCities",
                "1.0.0", "获取酒店城市列表"),

        HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE(3
                , "api.com.hotel.search.destinationAutoComplete",
                "1.0.0", "酒店搜索目的地自动完成"),

        //获取酒店自动完成
        HOTEL_SEARCH_AUTO_COMPLETE(3
                , "api.com.search.autoCompleteHotel",
                "1.0.0", "酒店搜索自动完成"),

        //获取酒店关键字自动完成
        HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE(3
                , "api.com.hotel.search.keywordAutoComplete",
                "1.0.0", "酒店关键字搜索自动完成"),

        HOTEL_LIST_SEARCH(3
                , "api.com.search.searchHotel",
                "3.0.0", "酒店搜索"),

        HOTEL_LIST_SEARCH_ROUTE_HOTEL(3
                , "api.com.search.searchRouteHotel",
                "1.0.0", "酒店搜索结果列表"),

        /**
         * Built over plain http through the four-argument constructor, whereas the ticket and
         * route create-order entries and the ship commit entry pass true for useHttps.
         */
        HOTEL_CREATE_ORDER(3
                , "api.com.order.createOrder",
                "1.0.0", "酒店下单"),

        /**
         * Calls api.com.goods.getGoodsList at "2.0.0". HOTEL_ROOM_TYPE below calls a method of the
         * same name in the api.com.resorthotel namespace, so the two are separate addresses
         * despite their similar names.
         */
        HOTEL_ROOM(3
                , "api.com.goods.getGoodsList"
                , "2.0.0"
                , "酒店房型列表接口V5.2.0"),

        HOTEL_ROOM_TYPE(3
                , "api.com.resorthotel.getGoodsList"
                , "1.0.0", "度假酒店房型列表"),

        HOTEL_ROOM_INFO(3
                , "api.com.resorthotel.getGoodsDetail"
                , "1.0.0", "度假酒店房型具体信息"),

        HOTEL_ROOM_MONEY_DETAILS(3
                , "api.com.resorthotel.getMoneyDetails"
                , "1.0.0", "度假酒店费用明细"),

        HOTEL_RECOMMENT(3
                , "api.com.comment.getHotelComments",
                "1.0.0", "酒店详情评论接口"),

        HOTEL_ORDER_CHECK(3
                ,"api.com.resorthotel.order.checkOrder"
                ,"1.0.0","度假酒店订单检验"),
        /**
         * 用户点击酒店订单中的“完成”时，跳出确认是否完成。点“确定”后执行该方法
         */
        HOTEL_NEW_ORDER_FILL(3,
                "api.com.resorthotel.order.inputOrder",
                "1.0.0",
                "酒店订单点击完成时执行操作"),

        /**
         * 酒店信用卡担保
         */
        HOTEL_GET_NEW_CARD(3,
                "api.com.order.listCreditCard",
                "1.0.0",
                "酒店信用卡担保"),

        /**
         * Uses api.com.product.getProductDetail, while SHIP_DETAIL calls
         * api.com.ship.getProductDetail. The namespace is part of the raw path and is never added
         * by the constructor.
         */
        HOTEL_DETAIL(3
                , "api.com.product.getProductDetail"
                , "1.0.0", "酒店详情接口V5.2.0"),
        //********************酒店部分结束****************************************

        //**************特卖会 begin*************************************

        // 特卖会首页
        SALE_GROUPBUY_INDEX(3
                , "api.com.groupbuy.getGroupbuyIndex"
                , "2.0.0", "特卖会首页"),

        /**
         * 秒杀倒计时
         */
        SALE_SECK_STATUS(3
                , "api.com.seckill.getSeckillStatus"
                , "1.0.0", "秒杀倒计时"),

        /**
         * 商品列表
         */
        SALE_GROUPBUY_LIST(3
                , "api.com.groupbuy.getGroupbuyList"
                , "4.0.0", "列表"),

        //获取精选爆款
        SALE_GROUP_HOTCOLLECTIONS(3
                , "api.com.groupbuy.getHotCollections"
                , "3.0.0", "爆款"),

        //特卖会首页获取限时秒杀
        HOME_SECKILL_LIST(3
         , "api.com.groupbuy.getIndexSeckillList"
                , "1.0.0", "首页秒杀"),

        /**
         * 团购或秒杀详情
         */
        SALE_GROUPBUY_SECKILL_DETAIL(3
                , "api.com.groupbuy.getGroupbuyOrSecKillDetail"
                , "2.0.0", "详情"),

        /**
         * 特卖会首页国内游推荐列表
         */
        SALE_CHINA_INDEX_LIST(3,
                "api.com.groupbuy.getChinaIndexList",
                "3.0.0", "国内游"),

        /**
         * 特卖会出境游列表
         */
        SALE_ABORAD_INDEX_LIST(3,
                "api.com.groupbuy.getAbroadIndexList",
                "3.0.0", "出境游"),

        /**
         * 特卖会首页周边游推荐列表
         */
        SALE_AROUND_INDEX_LIST(3,
                "api.com.groupbuy.getArroundIndexList",
                "3.0.0", "周边游"),

        /**
         * 特卖会首页游轮推荐列表
         */
        SALE_SHIP_INDEX_LIST(3,
                "api.com.groupbuy.getShipIndexList",
                "3.0.0", "游轮"),

        /**
         * 特卖会首页门票推荐列表
         */
        SALE_TICKET_INDEX_LIST(3,
                "api.com.groupbuy.getTicketIndexList",
                "3.0.0", "门票"),

        //线路套餐
        SALE_SELL_PACKAGE_INFO(3
                , "api.com.groupbuy.getSellPackageInfo"
                , "2.0.0", "线路套餐"),

        /**
         * Its namespace is api.com.group, not api.com.groupbuy as in the neighbouring sale
         * entries. The raw path is used verbatim, so the difference reaches the built address.
         */
        SALE_GROUP_BUY_STATUS(3, "api.com.group.getGroupBuyStatus", "1.0.0", "获取团购状态"),

        SALE_MY_REMINDING_LIST(3
                , "api.com.groupbuy.getMyRemindingList"
                , "1.0.0", "获取我的提醒列表"),

        SALE_SYNCHRONOUS_PRODUCT_LIST(3, "api.com.groupbuy.getSynchronProductList", "1.0.0", "同步提醒产品"),

        SALE_UPDATE_REMIND_STATUS(3, "api.com.groupbuy.updateRemindStatus", "1.0.0", "增加开抢提醒"),

        SALE_DELETE_REMIND_STATUS(3, "api.com.groupbuy.deleteRemindStatus", "1.0.0", "删除开抢提醒"),

        SALE_SYN_TIME(3, "api.com.biz.synTime", "1.0.0", "系统时间"),

        SALE_SELL_END_PRODUCT(3, "api.com.groupbuy.getSeckillListByProductMark", "1.0.0", "尾品限时秒杀"),

        //**************特卖会 end**************************************

        //**************微游 begin*************************************
        TRIP_DEST_LIST(4, "api.com.trip.dest.list", "1.0.0", "微游dest"),
        /**
         * Type 4, so the method name is appended to tripRouterUrl. The address therefore starts
         * with the trip router path rather than the api router path that type 3 entries use.
         */
        TRIP_INDEX_BANNER(4, "api.com.trip.client.focus", "1.0.0", "微游首页轮播"),
        TRIP_HOTDEST(4, "api.com.trip.client.hotdests", "1.0.0", "推荐目的地"),
        TRIP_AREADESTS(4, "api.com.trip.client.areadests", "1.0.0", "推荐国内国外目的地"),
        TRIP_DEST_POIS(4, "api.com.trip.dest.pois", "1.0.0", "更多景点 娱乐地"),


        // 游记详情
        TRIP_DETAIL(4
                , "api.com.trip.note.details"
                , "1.0.0", "游记详情"),

        // 完成游记
        TRIP_COMPLETE(4
                , "api.com.trip.note.complete"
                , "1.0.0", "完成游记"),

        // 删除游记
        TRIP_REMOVE(4
                , "api.com.trip.note.remove"
                , "1.0.0", "删除游记"),

        // 同步游记
        TRIP_SYNCRONIZE(4
                , "api.com.trip.note.syncronize"
                , "1.0.0", "同步游记"),

        // 游记更新检查
        TRIP_UPDATE_CHECK(4
                , "api.com.trip.note.updatecheck"
                , "1.0.0", "游记更新检查"),

        TRIP_PRODUCT(4,
                "api.com.trip.user.products",
                "1.0.0", "购买产品"),
        TRIP_SEARCH_POIS(4, "api.com.trip.dest.search", "1.0.0", "目的地精选"),

        TRIP_INDEX(4,
                "api.com.trip.note.hot",
                "1.0.0", "首页游记"),
        /**
         * Same type, method name and version as TRIP_DETAIL. Both constants build identical
         * addresses and return the same version.
         */
        TRIP_NOTE_DETAILS(4,
                "api.com.trip.note.details",
                "1.0.0", "游记详情接口"),

        TRIP_LIKE_LIST(4,
                "api.com.trip.like.list",
                "1.0.0", "点赞用户列表"),

        TRIP_COMMENT_LIST(4,
                "api.com.trip.comment.list",
                "1.0.0", "评论列表"),

        TRIP_DETAIL_COMMENT(4,
                "api.com.trip.dest.comments",
                "1.0.0", "评论详情"),

        TRIP_NOTE_PRODUCTS(4,
                "api.com.trip.note.products",
                "1.0.0", "推荐购买产品"),

        TRIP_DETAIL_DEST(4,
                "api.com.trip.dest.details",
                "1.0.0", "目的地详情"),
        TRIP_PIC(4,
                "api.com.trip.dest.pic",
                "1.0.0", "图片墙"),
        TRIP_FAVORITE_LIST(4,
                "api.com.trip.favorite.list",
                "1.0.0", "我的收藏"),
        TRIP_NOTE_USER(4,
                "api.com.trip.note.user",
                "1.0.0", "我的游记"),
        TRIP_NOTE(4,
                "api.com.trip.dest.note",
                "1.0.0", "游记"),

        TRIP_DEST_MORE(4,
                "api.com.trip.dest.more",
                "1.0.0", "更多目的地"),
        TRIP_SEARCH(4,
                "api.com.trip.other.search",
                "1.0.0", "目的地搜索"),

        TRIP_SEARCH_TRAVELS(4,
                "api.com.trip.note.search",
                "1.0.0", "目的地精选游记"),

        TRIP_IMAGE_UPLOAD(4,
                "api.com.trip.image.upload",
                "1.0.0", "上传图片"),

        TRIP_SHARE(4,
                "api.com.trip.other.tripshare",
                "1.0.0", "分享"),

        /**
         * APP_STATISTICS_POST_LOSC names the same method with type 3. That entry goes through
         * apiRouterUrl, while this one goes through tripRouterUrl.
         */
        TRIP_OTHER_POSTLOSC(4,
                "api.com.trip.other.postlosc",
                "1.0.0", "提交losc"),
        TRIP_REVENUE(4,
                "api.com.trip.other.revenue",
                "1.0.0", "微游宝"),

        /**
         * 收藏游记
         */
        TRAVEL_COLLECT(4
                , "api.com.trip.favorite.create"
                , "1.0.0", "游记收藏"),

        /**
         * The TRAVEL_ entries are also type 4 and use the trip router, exactly like the TRIP_
         * entries.
         */
        TRAVEL_COMMENT_CREATE(4
                , "api.com.trip.comment.create"
                , "1.0.0", "发表评论"),

        TRAVEL_COMMENT_REMOVE(4
                , "api.com.trip.comment.remove"
                , "1.0.0", "删除评论"),

        TRAVEL_FEEDBACK(4
                , "api.com.trip.dest.feedback"
                , "1.0.0", "想去 去过"),

        TRAVEL_LIKE_CREATE(4
                , "api.com.trip.like.create"
                , "1.0.0", "点赞接口"),

        TRAVEL_USER_INFO(4
                , "api.com.trip.user.info"
                , "1.0.0", "查询用户信息"),

        /**
         * 搜索自动完成
         */
        TRIP_AUTO_COMPLETE(4
                , "api.com.trip.dest.autoComplete"
                , "1.0.0", "搜索自动完成"),

        /**
         * 离线游记获取接口
         */
        TRAVEL_OFFLINE_TRAVEL(4
                , "api.com.trip.note.download"
                , "1.0.0", "离线游记"),


        //**************签证*************************************
        VISA_LIST(3
                , "api.com.visa.product.search"
                , "1.0.0", "签证列表"),

        VISA_SEND_EMAIL(3
                , "api.com.visa.product.mail"
                , "1.0.0", "签证发送邮件"),

        VISA_ORDER_PERSON(3
                , "api.com.visa.order.input"
                , "1.0.0", "签证下单默认联系人"),

        //计算总价
        VISA_ORDER_PRICE(3
                , "api.com.visa.order.countVisaPrice"
                , "1.0.0", "签证下单计算总价"),

        //检查订单
        VISA_ORDER_CHECK(3
                , "api.com.visa.order.check"
                , "1.0.0", "签证提交订单检查，填写联系人"),


        VISA_PROVINCE_LIST(3 // 签证省份列表.
                , "api.com.visa.product.province"
                , "1.0.0", "省份列表"),

        VISA_DATEPRICE(3 //日历价格.
                , "api.com.visa.product.getVisaGroupDate"
                , "1.0.0", "日历价格表"),

        VISA_DETAILE(3 //签证详情.
                , "api.com.visa.product.getVisaDetails"
                , "1.0.0", "签证详情"),

        /**
         * Plain http, like every other visa entry, since none of them passes useHttps.
         */
        VISA_CREATE_ORDER(3 //创建订单.
                , "api.com.visa.order.createOrder"
                , "1.0.0", "签证订单"),


        //***************我的********************************************
        // 判断登录前是否需要输入验证码接口
        MINE_LOGIN_IMAGEAUTHCODE(3
                , "api.com.validateCode.login.checkImageAuthCode"
                , "1.0.0", "登录界面是否需要填写验证码"),

        MINE_LOGIN_NEWLOGIN(3 // 我的普通登录接口
                , "api.com.user.sso.login"
                , "1.0.0", "登录界面新普通登录接口"
                , true),

        MINE_LOGIN_NEWFASTLOGIN(3
                , "api.com.user.sso.fastlogin"
                , "1.0.0", "手机号动态密码登录接口"
                , true),

        /**
         * Requesting the dynamic code uses the four-argument constructor and thus plain http,
         * while the two login entries just above it use https.
         */
        MINE_LOGIN_NEWFASTAUTHCODE(3
                , "api.com.user.sso.fastlogin.getMsgAuthCode"
                , "1.0.0", "手机号动态密码登录获取动态密码"),

        MINE_VERIFY_CODE_710(3
                , "api.com.user.sso.register"
                , "1.0.0", "完成注册"),


        /**
         * Type 5 with useHttps. The absolute login-server address is stored as given and then its
         * scheme is switched; version and description both stay empty strings.
         */
        MINE_REGISTER(5// 我的普通注册接口
                , Urls.loginHost + "nsso/mobileAjax/register.do"
                , "", ""
                , true),

        /**
         * Type 5 entries built from apiHost or loginHost capture the value those fields hold when
         * UrlEnum initializes, not when getUrl is called.
         */
        MINE_LOGIN_GET_SESSION(5 // 获取sessionId
                , Urls.apiHost + "clutter/client/getSessionId.do"
                , "获取sessionId"),


        MIN_LOGIN_OTHER(5// 第三方登陆
                , Urls.loginHost + "nsso/mobileAjax/cooperationUserRegisterLogin.do"
                , "第三方登陆"),

        //支付宝钱包登录
        MINE_LOGIN_ALIPAY_TO_LVMM(5
                , Urls.loginHost + "nsso/mobileAjax/alipayAuthLogin.do"
                , "支付宝钱包调起行旅家"),

        //修改用户名
        MINE_USER_ALTER_USERNAME(5
                , Urls.apiHost + "clutter/client/submitModifyUserName.do"
                , "修改用户名"),

        //修改密码
        MINE_USER_UPDATE_PASS(5
                , Urls.apiHost + "clutter/client/updateUserPassWorld.do"
                , "", "修改密码"
                , true),

        MINE_USER_SAVE_DATA(3// 我的资料保存
                , "api.com.user.updateUserInfo"
                , "1.0.0", "保存用户信息"),

        MINE_USER_UPDATE_USERIMAGE(3//上传图片接口
                , "api.com.user.updateImage"
                , "1.0.0", "上传图片"),

        //获取用户信息中城市列表
        MINE_USER_GET_USER_PROVINCE_CITIES(3
                , "api.com.user.getUserProvinceCities"
                , "1.0.0", "获取用户信息中城市列表"),

        /**
         * 支付宝登陆
         */
        MINE_LOGIN_ALIPAY(3
                , "api.com.login.union.alipay.getRequestMsg"
                , "1.0.0", "支付宝登陆"),
        /**
         * 支付宝登陆
         */
        MINE_LOGIN_ALIPAY_LOG(3
                , "api.com.login.union.alipay"
                , "1.0.0", ""),

        MINE_LOGIN_BONUS(5// 第一次登陆送奖金
                , Urls.apiHost + "clutter/client/firstLogIn.do"
                , "第一次登陆送奖金"),


        MINE_SEND_MOBILE_AUTH_MESSAGE(5// 我的 发送手机验证码
                , Urls.apiHost + "clutter/client/sendMobileAuthMessage.do"
                , "发送手机验证码"),

        MINE_VALIDATE_MOBILE_AUTH_MESSAGE(5// 我的 验证验证码
                , Urls.apiHost + "clutter/client/validateAuthenticationCode.do"
                , "验证验证码"),

        // 注册时 校验短信验证
        MINE_VALIDATE_MOBILE_AUTH_MESSAGE_710(3
                , "api.com.user.sso.validate.msgauthcode.register"
                ,"1.0.0","校验短信验证码"),

        MINE_CHANGEBINDMOBILE(5// 我的手机号
                , Urls.apiHost + "clutter/client/updateUserPhone.do"
                , "绑定和更换手机号码"),

        MINE_GET_BACKPASSWORD_VERIFY_CODE(5// 找回密码发送验证码
                , Urls.apiHost + "clutter/client/sendAuthCode.do"
                , "验证码"),

        /**
         * Type 5 with https, following the same pattern as MINE_REGISTER. MINE_USER_UPDATE_PASS
         * above does the same on apiHost.
         */
        MINE_SAVE_NEW_PASSWORD(5// 确认新密码
                , Urls.loginHost + "nsso/mobileAjax/saveNewPass.do"
                , "", "保存密码"
                , true),

        MINE_SUBMIT_SUGGEST(3
                , "api.com.other.subSuggest"
                , "1.0.0", "意见反馈提交"),

        MINE_CLIENT_RECOMMEND(3
                , "api.com.recommend.getClientRecommend"
                , "1.0.0", "客户端推荐"),

        /**
         * Together with MINE_RESEND_VST_SMS_CERT below, this entry names a resend method, but the
         * two sit in different namespaces (api.com.user and api.com.order). The constant chosen
         * decides which one is called.
         */
        MINE_RESEND_SMS_CERT(3
                , "api.com.user.reSendSmsCert"//电子券重复发送短信
                , "1.0.0", "老的重发短信凭证"),

        MINE_RESEND_VST_SMS_CERT(3
                , "api.com.order.reSendVstOrderSms"
                , "1.0.0", "vst的重复短信凭证"),

        //取消收藏
        MINE_FAVORITE_CANCEL(3
                , "api.com.favorite.cancelFavorite"
                , "1.0.0"
                , "取消收藏"),

        MINE_GET_USER(3
                , "api.com.user.getUser"
                , "1.0.0"
                , "获取用户信息"),

        /**
         * Shares the description of MINE_GET_USER but calls a different method; only rawPath
         * decides the address.
         */
        MINE_GET_USER_POINT(3
                , "api.com.duiba.get.userpoint"
                , "1.0.0"
                , "获取用户信息"),

        MINE_DUIBA_SHORTURL(3
                , "api.com.duiba.freelogin.url"
                , "1.0.0", "获取兑吧免登陆URL"),

        // 联系人.
        MINE_CONTACT_UPDATE(3
                , "api.com.user.updateContact"
                , "1.0.0"
                , "更新游客"),

        MINE_CONTACT_ADD(3 // 联系人.
                , "api.com.user.addContact"
                , "1.0.0"
                , "添加游客"),

        MINE_CONTACT_DELETE(3
                , "api.com.user.removeContact"
                , "1.0.0"
                , "删除游客"),

        MINE_CONTACT(3 // 联系人.
                , "api.com.user.getContact"
                , "1.0.0"
                , "获取游客列表"),

        //***************点评部分*****************************************
        //点评列表相关
        COMMENT_LIST(3
                , "api.com.cmt.getCmtCommentList"
                , "1.0.0"
                , "点评列表相关"),


        COMMENT_ACTIVITY(3
                , "api.com.cmt.getCmtActivity", "1.0.0", "点评活动通知"),

        COMMENT_ADD_USEFULL_COUNT(3
                , "api.com.cmt.addUsefulCount"
                , "1.0.0"
                , "点评点赞+1"),


        COMMENT_CUT_USEFULL_COUNT(3
                , "api.com.cmt.cutUsefulCount"
                , "1.0.0"
                , "点评点赞-1"),

        MINE_COMMENT_WRITE_VST(3
                , "api.com.user.submitCmt", "1.0.0", "写评论VST系统"),

        MINE_COMMENT_WRITE(3
                , "api.com.user.commitOrderComment"
                , "1.0.0"
                , "写评论"
        ),

        /**
         * This is one of three write-comment entries, along with MINE_COMMENT_WRITE_VST and
         * MINE_COMMENT_WRITE, each with its own method name. The constant a caller picks selects
         * the endpoint.
         */
        MINE_WRITE_COMMENT(3//新版写点评
                , "api.com.cmt.wirteComment"
                , "1.0.0", "7.2.0新版写点评"
        ),

        // 上传图片
        MINE_COMMENT_UPLOADIMG(3
                , "api.com.file.uploadImg"
                , "1.0.0", "上传图片"),

        COMMENT_GET_LATITUDE_SCORES(3
                , "api.com.cmt.getLatitudeScores"
                , "1.0.0"
                , "获取点评维度(像酒店这种点评缺少维度的需要请求下该接口)"),

        //****************地址************************************************
        MINE_GET_ADDRESS(3
                , "api.com.user.getAddress"
                , "1.0.0", "获取地址列表"),

        //添加地址
        MINE_ADD_ADDRESS(3
                , "api.com.user.addAddress"//地址添加
                , "1.0.0", "添加地址"),

        //更新地址
        MINE_UPDATE_ADDRESS(3
                , "api.com.user.updateAddress"//地址更新
                , "1.0.0", "更新地址"),

        //删除地址
        MINE_DELETE_ADDRESS(3
                , "api.com.user.deleteAddress"//地址删除
                , "1.0.0", "删除地址"),

        /**
         * 显示各订单类型数量（红点）及电子票红点信息
         */
        MINE_GET_RED_POINT_COUNT(3
                , "api.com.order.getRedPointCount",
                "1.0.0",
                "显示各订单类型数量（红点）及电子票红点（new）信息",
                true),

        //订单查询
        MINE_ORDER_SEARCH(3
                , "api.com.order.getOrderList"
                , "1.0.0"
                , "根据订单状态查询订单列表",
                true),

        //订单退款原因
        MINE_ORDER_REFUND_REASONS(3
                , "api.com.order.getRefundReasons"
                , "1.0.0"
                , "订单退款原因",
                true),

        //订单退款详情
        MINE_ORDER_REFUND_PROGRESS_DETAILS(3
                , "api.com.order.getRefundProgressDetails"
                , "1.0.0"
                , "订单退款详情(退款申请进度)",
                true),

        //订单提交申请退款
        MINE_ORDER_COMMIT_ORD_REFUND_ONLINE(3
                , "api.com.order.commitOrdRefundOnline"
                , "1.0.0"
                , "提交退款申请",
                true),

        /**
         * Plain http here, whereas MINE_INTENTION_ORDER below fetches an intention order over
         * https.
         */
        MINE_CANCEL_INTENTION_ORDER(3
                , "api.com.order.cancelIntentionOrder"
                , "1.0.0"
                , "意向单的删除"),

        //SUPER电子票
        MINE_ORDER_BEE_PASS(3
                , "api.com.pass.getPassInfos"
                , "1.0.0", "SUPER电子票"),
        //vst电子票
        MINE_ORDER_VST_PASS(3
                , "api.com.pass.getVstPassInfos"
                , "1.0.0", "vst电子票"),

        //vst的待点评维度
        MINE_ORDER_COMMENT_LATITUDES(3
                , "api.com.user.getOrderCmtLatitudes"
                , "2.0.0"
                , "VST的待点评维度"),
        QUERY_COMMENT_DIMENSION(3
                , "api.com.user.getCommentLatitudeInfos",
                "1.0.0", "SUPER的待点评订单维度"),

        //取消订单（VST）
        MINE_ORDER_CANCEL(3
                , "api.com.order.cancellOrder"
                , "1.0.0"
                , "VST取消订单接口"),

        //取消订单（SUPER,老系统）
        MINE_ORDER_CANCEL_SUPER(3
                , "api.com.order.cancelOrder"
                , "1.0.0"
                , "老订单的取消订单接口"),

        // 意向单详情
        MINE_INTENTION_ORDER(3
                , "api.com.order.getIntentionOrder"
                , "1.0.0", "", true),

        // 订单详情
        MINE_ORDER_DETAIL(3
                , "api.com.order.getOrder"
                , "2.0.0", "", true),

        /**
         * Calls api.com.user.getOrder at "1.0.0" without https. MINE_ORDER_DETAIL calls
         * api.com.order.getOrder at "2.0.0" with https, so the two produce different addresses.
         */
        MINE_BOOKORDER_ORDERDETAIL(3
                , "api.com.user.getOrder"
                , "1.0.0", ""),

        // 根据产品类型查询订单
        MINE_ORDER_BY_PRODUCT_TYPE(3
                , "api.com.order.getOrderByProductType"// 接口根据TICKET,ROUTE等等查询
                , "1.0.0"
                , "接口根据TICKET,ROUTE等等查询",
                true),

        /**
         * 支付页面计时
         */
        MINE_QUERYORDERWAITPAYTIME_SUPER(3
                , "api.com.order.queryOrderWaitPayTimeSecond", "1.0.0", ""),
        MINE_QUERYORDERWAITPAYTIME(3
                , "api.com.order.getWaitPaymentTimeSecond", "1.0.0", ""),

        //门票电子券详情二维码
        MINE_QRCODE_DETAILTURL(3,
                "api.com.user.geteTicketDetail", "1.0.0", "电子票"),

        //门票电子券二维码列表
        MINE_QRCODE_LISTURL(3, "api.com.user.geteTicket", "1.0.0", "电子票"),

        /**
         * 门票电子票是否显示new标志
         */
        MINE_SHOW_NEW_BY_TICKET_COUNT(3,
                "api.com.user.geteTicketCount", "1.0.0", "电子票是否显示NEW"),

        /*****
         * 取消火车和飞机的待支付订单
         */
        MINE_ORDER_TRAIN_CANCEL(3,
                "api.com.train.order.cancelorder", "1.0.0", "火车票取消订单接口"),

        MINE_ORDER_PLANE_CANCEL(3,
                "api.com.flight.order.cancelOrder", "1.0.0", "飞机票取消订单接口"),

        /**
         * 分单支付接口
         */
        MINE_ORDER_GRADATION_ORDER(3,
                "api.com.order.getSplitPayChannel", "1.0.0",
                "分单支付接口"),


        /**
         * 支付统一完成界面广告分享
         */
        MINE_ORDER_PAYSUCCESS_CMS(3, "api.com.order.paySuccess", "1.0.0", "740支付统一完成界面广告分享"),

        /**
         * 支付统一完成界面猜你喜欢
         */
        MINE_ORDER_PAYSUCCESS_GUESSENJOY(3, "api.com.order.guessEnjoy", "1.0.0", "740支付统一完成界面猜你喜欢"),

        /**
         * 支付完成分享成功后调用
         */
        MINE_ORDER_PAYSUCCESS_SHARESUCCESS(3, "api.com.order.activityShareSuccess", "1.0.0", "740支付完成分享成功后调用"),


        /*** 优惠券  ***********/
        //积分换优惠券
        MINE_COUPON_POINT_CHANGE(5
                , Urls.apiHost + "clutter/client/pointChangeCoupon.do"
                , "积分换优惠券"),

        MINE_GET_NEW_COUPON_COUNT(3
                , "api.com.user.getNewCouponCount"
                , "1.0.0", ""),
        MINE_GET_COUPON_LIST(3
                , "api.com.user.getCoupon"
                , "1.0.0", ""),

        /**
         * 获取线路下单可用的优惠券
         */
        GET_USER_COUPON_LIST(3
                , "api.com.route.order.getUserCouponList"
                , "1.0.0"
                , "获取线路下单可用优惠券"),

        /**
         * 门票的可用优惠券
         */
        MINE_GET_TICKET_COUPON_LIST(3
                , "api.com.ticket.order.getUserCouponList"
                , "1.0.0"
                , "门票的可用优惠券"),

        /**
         * 线路的可用优惠券
         */
        MINE_GET_HOLIDAY_COUPON_LIST(3
                , "api.com.holiday.order.getUserCouponList"
                , "1.0.0"
                , "线路的可用优惠券"),

        /**
         * 邮轮的可用优惠券
         */
        MINE_GET_SHIP_COUPON_LIST(3
                , "api.com.ship.order.getUserCouponList"
                , "1.0.0"
                , "邮轮的可用优惠券"),

        /****奖金账户*****/
        MINE_BONUS_ACCOUNTS_INFO(3// 我的奖金账户
                , "api.com.user.getBonusInfo"
                , "1.0.0", "奖金账户首页"),

        /**
         * Shortly after this entry, the constants start writing the separating comma at the front
         * of each entry. The list still ends with the lone semicolon after
         * APP_STATISTICS_POST_REFER, which has to stay after the last constant. Pairs further
         * down, such as MINE_CASH_ONLINE_BACK_MONEY_RESAN and MINE_ORDER_REFUND_REASONS, share a
         * method name but differ in https.
         */
        MINE_BONUSCUNKUAN(3// 我的存款账户
                , "api.com.user.getMoneyInfo"
                , "1.0.0", "存款账户"),

        // 我的存款支付
        MINE_CASH_PAY(3
                , "api.com.order.cashPay"
                , "1.0.0"
                , "存款支付")
        , MINE_CASH_PAY_SUPER(3
        , "api.com.order.cashAccountValidateAndPay"
        , "1.0.0"
        , "Super存款支付")
        , MINE_CASH_REFUND_ONLINE(3
        , "api.com.order.commitRefundOnline"
        , "1.0.0"
        , "老接口退款")

        , MINE_CASH_ORD_REFUND_ONLINE(3
        , "api.com.order.commitOrdRefundOnline"
        , "1.0.0"
        , "VST接口退款")

        // 查询退款原因
        , MINE_CASH_ONLINE_BACK_MONEY_RESAN(3
        , "api.com.order.getRefundReasons", "1.0.0", "")


        , MINE_BINDINGMOBILEINFO(3
        , "api.com.user.getBindingInfo"//手机绑定判断是否需要首笔订单验证
        , "1.0.0"
        , "手机绑定判断是否需要首笔订单验证")

        // 存款充值
        , MINE_COMMITPAYMENT(3
        , "api.com.user.commitPayment"
        , "1.0.0", "提交充值")

        // 奖金支付
        , MINE_BONUSPAY_SUPER(3
        , "api.com.user.bonusPay"//(super接口)
        , "1.0.0", "")

        , MINE_BONUS_PAY(3
        , "api.com.order.bonusPay"//(vst接口)
        , "1.0.0", "")

        // 奖金账户记录
        , MINE_BONUS_ACCOUNTS_SHOURUINFO(3
        , "api.com.user.getBonusIncome"
        , "1.0.0", "查询奖金账户收入")

        , MINE_BONUS_ACCOUNTS_TUIKUANINFO(3
        , "api.com.user.getBonusRefund"
        , "1.0.0", "查询奖金账户退款")

        , MINE_BONUS_ACCOUNTS_ZHICHUINFO(3
        , "api.com.user.getBonusPayment"
        , "1.0.0", "查询奖金账户支出")

        , MINE_BONUS_PAYMENTTARGET(3
        , "api.com.user.getPaymentTarget",
                "1.0.0", "")

        , MINE_SHARE_LOG(5
        , "http://m.travel.example/activity/index.php"
        , "分享结束后统计")

        //微信分享log
        , MINE_SHARE_REBATE(3
        , "api.com.other.addWeixinShareLog"
        , "1.0.0"
        , "微信分享log")

        //收藏列表
        , MINE_FAVORITE_LIST(3
        , "api.com.favorite.getFavoriteList",
                "1.0.0", "搜藏列表")

        //注册时判断是否需要填写验证码
        , MINE_REG_CHECK(3
        , "api.com.validateCode.checkImageAuthCode",
                "1.0.0", "注册接口是否需要填写验证码")

        //点击注册 获取短信验证码
        , MINE_REG_VERIFY_CODE(3
        , "api.com.validateCode.register",
                "1.0.0", "注册验证码")

        , MINE_REG_VERIFY_CODE_RESEND(3
        , "api.com.validateCode.resendMsgCode",
                "1.0.0", "重发验证码")

    	    //攻略中目的地数据接口
       , GOSPEL_DESTINATION(3
        ,"api.com.recommend.getGuideRecommendCities"
        ,"1.0.0","攻略目的地推荐接口(国外和国内)")
    	
    	,GOSPEL_RAIDERSOFFICIALISCANG(3
        ,"api.com.user.isStrategyCollected"
        ,"1.0.0","攻略是否被收藏接口")
    	
    	,GOSPEL_RAIDERSCHINAFOREIGN(5
        ,"http://www.travel.example/guide/ajax/api.php?action=getOrgWithRecomImage"
        ,"旅游攻略目的地接口")
    	
    	,GOSPEL_RAIDER(5
        ,"http://www.travel.example/guide/ajax/api.php"
        ,"")
    	
    	
    	,APP_STATISTICS_POST_LOSC(3
        ,"api.com.trip.other.postlosc"
        ,"1.0.0","发送losc码")
    	
    	,APP_STATISTICS_POST_REFER(3
        ,"api.com.advertise.behavior"
        ,"1.0.0","")

    	;


        /**
         * Kept after construction only so the getters can pass it to applyUrlRule. The prefix
         * itself is chosen once, in the constructor.
         */
        private int serverType;

        /**
         * The full request address: the chosen prefix plus the raw path, with the scheme switched
         * when useHttps is set. getUrl overwrites it on every call, and because each enum constant
         * is a single shared instance, that write is visible to every user of the constant.
         */
        private String url;

        /**
         * The path or method name exactly as passed in, before any prefix. getRawPath also writes
         * the applyUrlRule result back into this field.
         */
        private String rawPath;

        /**
         * The method version string. It is empty for entries built with the three-argument
         * constructor and never becomes part of url.
         */
        private String version;

        /**
         * Label taken from the constant list; it may be empty and does not affect url.
         */
        private String description;

        /**
         * The initializer here is overwritten by the five-argument constructor, which every
         * constructor path reaches and which assigns the flag it is given.
         */
        private boolean useHttps = false;

        /**
         * Form for entries without a version. It forwards an empty version and useHttps false, so
         * the address keeps whatever scheme its prefix or raw path already has.
         */
        UrlEnum(int serverType, String rawPath, String description) {
            this(serverType, rawPath, "", description, false);
        }

        /**
         * Form used by most router entries. It forwards useHttps false, so these entries are never
         * switched to https.
         */
        UrlEnum(int serverType
                , String rawPath, String version, String description) {
            this(serverType, rawPath, version, description, false);
        }

        /**
         * 根据serverType拼接对应host的完整地址
         * @param serverType 2:bullet接口 3:api路由 4:trip路由 5:完整url 其它:默认api
         * @param rawPath
         * @param version
         * @param description
         * @param useHttps 为true时地址改用https协议
         */
        UrlEnum(int serverType
                , String rawPath, String version, String description, boolean useHttps) {

            this.serverType = serverType;

            // For example, V7SEARCH_INDEX is type 3, so url becomes apiRouterUrl followed by
            // "api.com.home.homeSearch"; a type 2 entry instead goes through bulletUrl.
            if (serverType == 3) {
                this.url = Urls.apiRouterUrl + rawPath;
            } else if (serverType == 2) {
                this.url = Urls.bulletUrl + rawPath;
            } else if(serverType == 4) {
                this.url = Urls.tripRouterUrl + rawPath;
            }else if(serverType == 5) {
                // Type 5 takes rawPath as the entire address, so it has to be absolute. Any query
                // string or placeholder tokens inside it are kept verbatim.
                this.url = rawPath;
            } else {
                // Any other type, such as 0 or 6, falls back to defaultApiUrl, which holds the
                // same string as apiRouterUrl.
                this.url = Urls.defaultApiUrl + rawPath;
            }
            // This runs after the prefix is chosen because the replacement has to see the complete
            // address; for type 5 entries the scheme comes only from rawPath.
            if( useHttps ){
                this.url = this.url.replaceFirst( "http", "https");
            }

            // Stored after url is built, and rawPath keeps the unprefixed value so callers can
            // still read the bare method name.
            this.rawPath = rawPath;
            this.version = version;
            this.description = description;
            this.useHttps = useHttps;
        }

        /**
         * Runs the stored address through applyUrlRule on every call and keeps the result, so with
         * the identity rule the returned string is the one the constructor built. Concurrent calls
         * on the same constant each write the field, and while the rule returns its input, each
         * write stores the same value.
         */
        public String getUrl() {
            this.url = Urls.applyUrlRule( this.url, this.serverType);
            return this.url;
        }

        /**
         * Performs the same write-back as getUrl, but on the bare path. It returns, for example,
         * "api.com.trip.note.hot" for TRIP_INDEX. For type 5 entries it returns the absolute
         * address, which equals url unless useHttps changed the scheme.
         */
        public String getRawPath() {
            this.rawPath = Urls.applyUrlRule(this.rawPath, this.serverType);
            return this.rawPath;
        }

        /**
         * Returns the stored version without passing it through applyUrlRule. For example, it
         * gives "3.0.0" for V7SEARCH_INDEX and an empty string for three-argument entries such as
         * APP_BOOT_SCREEN.
         */
        public String getVersion() {
            return this.version;
        }
    }
}
