/*
 * Builds every request address the app uses from one set of hosts chosen when the class loads. The
 * static block picks hosts from AppEnvironment.envType, then derives router bases, most of them
 * from the backup API host, and fixed page addresses from the main site host. Each UrlEnum
 * constant passes a status code and a method name or path to buildUrl, which adds the router base
 * for that status and may sign the result. The getters then pass the stored values through
 * resolveUrl, which returns them unchanged. The enum constructors call Urls.buildUrl, which makes
 * the static block run before any enum address is built.
 */
package com.alsaria.base.http;

import com.alsaria.util.AppEnvironment;

public class Urls {
	/**
	 * These six fields are public and not final, start as empty strings, and are never reassigned
	 * anywhere in this class.
	 */
	public static String unsetUrlA = "";
	public static String unsetUrlB = "";
	public static String unsetUrlC = "";
	public static String unsetUrlD = "";
	public static String unsetUrlE = "";
	public static String unsetUrlF = "";

	/**
	 * The host fields are assigned only in the static block. Each value ends with a slash, so
	 * later concatenations append paths that have no leading slash.
	 */
	public static String mainSiteHost;
	public static String apiHost;
	/**
	 * Although this field is private, the rest.do router bases and the pay router in buildUrl are
	 * built from it rather than from apiHost. apiHost reaches only BASE_URL and the status 5
	 * clutter addresses of UrlEnum.
	 */
	private static String apiBackupHost;
	public static String loginHost;

	public static String picsHost;

	/**
	 * Each router base ends with an open method query parameter, so buildUrl appends the method
	 * name directly after the equals sign.
	 */
	public static String apiRouterUrl;
	public static String nticketRouterUrl;

	/**
	 * buildUrl falls back to this base when the status matches none of its branches, for example
	 * 0, 1 or 11.
	 */
	public static String defaultRouterUrl;

	public static String ntripRouterUrl;
	public static String bulletUrl;


	/**
	 * Unlike the host fields, these two addresses are fixed to the public mobile site in every
	 * environment.
	 */
	public static String trainUrl;
	public static String flightUrl;
	/*
	 * Read under these names by the H5 and contract screens.
	 */
	public static final String TRAIN_URL;
	public static final String FLIGHT_URL;
	/**
	 * This is apiHost as chosen by the environment switch, not the backup host that the routers
	 * use.
	 */
	public static final String BASE_URL;

	/**
	 * This address uses https and the public site whatever the environment.
	 */
	public static String hotelUrl;

	public static String raindropRouterUrl;

	public static String ussoRouterUrl;

	public static String routeRouterUrl;

	public static String otherRouterUrl;

	/**
	 * These are blank finals, so Java requires each one to be assigned exactly once in the static
	 * block. After that they cannot change, unlike the public non-final fields above.
	 */
	public static final String qqLoginUrl;
	public static final String hydjPageUrl;
	public static final String hytqPageUrl;
	public static final String myTourUrl;
	public static final String installmentUrl;
	public static final String memberClubUrl;
	public static final String vipApplyUrl;
	/** The booking agreement's page on the mobile site, which the order forms link to. */
	public static final String AGREEMENT_SHELL;


	static {
		// Hosts depend on the environment the app was built for
		switch (AppEnvironment.envType) {
		// Case 0 and default assign identical public hosts, so any envType outside 1 to 4 behaves
		// exactly like 0.
		case 0:
			mainSiteHost = "http://m.travelsite.example/";
			apiHost = "http://api3g.travelsite.example/";
			apiBackupHost = "http://api3g2.travelsite.example/";
			loginHost = "http://login.travelsite.example/";
			picsHost = "http://pics.travelpics.example/pics/";
			break;
		// Cases 1 to 4 each point all five hosts at one local-network machine. There apiHost and
		// apiBackupHost are equal, so the choice between them makes no difference.
		case 1:
			mainSiteHost = "http://192.168.0.227/";
			apiHost = "http://192.168.0.227/";
			apiBackupHost = "http://192.168.0.227/";
			loginHost = "http://192.168.0.227/";
			picsHost = "http://192.168.0.227/pics/";
			break;
		case 2:
			mainSiteHost = "http://192.168.0.229/";
			apiHost = "http://192.168.0.229/";
			apiBackupHost = "http://192.168.0.229/";
			loginHost = "http://192.168.0.229/";
			picsHost = "http://192.168.0.229/pics/";
			break;
		case 3:
			mainSiteHost = "http://192.168.0.223/";
			apiHost = "http://192.168.0.223/";
			apiBackupHost = "http://192.168.0.223/";
			loginHost = "http://192.168.0.223/";
			picsHost = "http://192.168.0.223/pics/";
			break;
		case 4:
			mainSiteHost = "http://192.168.0.125/";
			apiHost = "http://192.168.0.125/";
			apiBackupHost = "http://192.168.0.125/";
			loginHost = "http://192.168.0.125/";
			picsHost = "http://192.168.0.125/pics/";
			break;
		default:
			mainSiteHost = "http://m.travelsite.example/";
			apiHost = "http://api3g.travelsite.example/";
			apiBackupHost = "http://api3g2.travelsite.example/";
			loginHost = "http://login.travelsite.example/";
			picsHost = "http://pics.travelpics.example/pics/";
			break;
		}


		// The router bases are computed after the switch, so they follow the chosen environment.
		// Placed before it, they would concatenate a null host and yield strings that begin with
		// the text "null".
		apiRouterUrl = apiBackupHost + "api/router/rest.do?method=";
		nticketRouterUrl = apiBackupHost + "nticket/router/rest.do?method=";
		// This copies the string reference once. A later assignment to the public apiRouterUrl
		// leaves defaultRouterUrl, and so buildUrl's fallback, on the old value.
		defaultRouterUrl = Urls.apiRouterUrl;

		ntripRouterUrl = apiBackupHost + "ntrip/router/rest.do?method=";
		// Status 2 paths begin with a slash. For example, /Api/getBootAd ends up as the value of
		// the s parameter on the bullet index page of the main site host.
		bulletUrl = Urls.mainSiteHost + "bullet/index.php?s=";
		trainUrl = "http://m.travelsite.example/train/";
		flightUrl = "http://m.travelsite.example/flight/";
		// These copies freeze the current values. Later writes to the mutable trainUrl or
		// flightUrl never reach TRAIN_URL or FLIGHT_URL.
		TRAIN_URL = trainUrl;
		FLIGHT_URL = flightUrl;
		BASE_URL = apiHost;

		hotelUrl = "https://m.travelsite.example/hotel/dj/";

		raindropRouterUrl = apiBackupHost + "raindrop/router/rest.do?method=";

		// replace swaps only the scheme text, and every branch of the switch gives apiBackupHost a
		// plain http scheme. So the usso base always uses https on the same host, and every status
		// 9 request, such as MINE_GET_USER, goes out over https.
		ussoRouterUrl = apiBackupHost.replace("http://", "https://") + "usso/router/rest.do?method=";

		routeRouterUrl = apiBackupHost + "route/router/rest.do?method=";

		otherRouterUrl = apiBackupHost + "other/router/rest.do?method=";

		// This is the only address built from loginHost, and its loginType query value is fixed.
		qqLoginUrl = loginHost + "nsso/cooperation/tencentQQUnionLogin.do?loginType=MOBILE";

		// The page addresses follow the main site host of the chosen environment and carry fixed
		// query flags such as hideAppHeader=1 or H5_fromApp=1.
		hydjPageUrl = Urls.mainSiteHost + "static/coding/app740/memberLevel/static/pages/hydj_index.html?hideAppHeader=1";

		hytqPageUrl = Urls.mainSiteHost + "static/coding/app740/memberLevel/static/pages/hytq_index.html?hideAppHeader=1";

		myTourUrl = Urls.mainSiteHost + "h5/myTour";

		installmentUrl = Urls.mainSiteHost + "static/coding/v750/product/static/staticPages/Installment.html?H5_fromApp=1";

		memberClubUrl = Urls.mainSiteHost + "user/pages/member-club.html";

		vipApplyUrl = Urls.mainSiteHost + "user/pages/vipApply.html";

		AGREEMENT_SHELL = Urls.mainSiteHost + "agreement/shell";
	}

	/**
	 * Returns url unchanged and never reads routerType. It is the single point that both UrlEnum
	 * getters pass through, so a change here affects every enum entry at once.
	 */
	public static String resolveUrl(String url, int routerType) {
		return url;
	}

	/**
	 * Prefixes the method or path with the router base for the given status
	 * (5 means the url is already complete).
	 */
	public static String buildUrl(int status, String url, boolean signed) {
		// Each status selects one base: 2 bullet, 3 api, 4 ntrip, 6 raindrop, 7 nticket, 8 route,
		// 9 usso, 10 other, 12 pay and 13 nsearch. Status 5 adds nothing, and any other value uses
		// defaultRouterUrl. For example, status 8 with api.com.route.common.product.getHotelDetail
		// becomes the backup host, then route/router/rest.do?method=, then that method name.
		if (status == 3) {
			url = apiRouterUrl + url;
		} else if (status == 2) {
			url = bulletUrl + url;
		} else if (status == 4) {
			url = ntripRouterUrl + url;
		} else if (status == 5) {
			// Status 5 entries already hold a complete address, such as the apiHost clutter
			// endpoints or the collector addresses, so no prefix is added.
			url = url;
		} else if (status == 6) {
			url = raindropRouterUrl + url;
		} else if (status == 7) {
			url = nticketRouterUrl + url;
		} else if (status == 8) {
			url = routeRouterUrl + url;
		} else if (status == 9) {
			url = ussoRouterUrl + url;
		} else if (status == 10) {
			url = otherRouterUrl + url;
		} else if (status == 12) {
			// The pay and nsearch bases are built inline on every call. They therefore see the
			// current apiBackupHost or mainSiteHost, whereas the other bases were fixed when the
			// class loaded.
			url = apiBackupHost + "pay/router/rest.do?method=" + url;
		} else if (status == 13) {
			// Unlike the rest.do routers above, nsearch hangs off the main site host rather than
			// the backup API host.
			url = mainSiteHost + "nsearch/router/rest.do?method=" + url;
		} else {
			url = defaultRouterUrl + url;
		}

		// Signing happens after the prefix is added, so the signer receives the complete address,
		// with an empty array of extra arguments. All shorter UrlEnum constructors pass true, so
		// only entries built with an explicit false skip this step.
		if (signed) {
			return UrlSigner.sign(url, new String[0]);
		} else {

			return url;
		}
	}

	/**
	 * Each constant pairs a status code that selects the router with a method name or path and a
	 * version. Its full address is built once, when the enum initializes, from the host fields as
	 * they are at that moment. Later writes to those public fields do not change the addresses
	 * already built.
	 */
	public enum UrlEnum implements ApiRequest {
		/**
		 * APP 刷新sessionId
		 */
		APP_REFRESH_SESSIONID(5, Urls.apiHost + "clutter/client/refreshSessionId.do"),
		APP_COMM_IBM(2,
				"/Api/statusSwitch"),
		APP_BOOT_SCREEN(2,"/Api/getBootScreen"),
		/**
		 * 检查应用版本更新
		 */
		APP_UPDATE_APPLICATION(3,
				"api.com.other.checkVersion", "1.0.0"),

		/**
		 * Status 5 constants like this one embed apiHost directly. They follow the environment
		 * switch, but never the backup host.
		 */
		APP_INIT(5,Urls.apiHost
				+ "clutter/app/init.html"),

		/**
		 * This status 5 address is a fixed https address that stays the same in every environment.
		 */
		APP_ACTIVATION(5,
				"https://m.travelsite.example/zhuanti/api/statistics/appOpen"),
	    /**
	     * 签到
	     */
		APP_ONLINESIGN(3,"api.com.order.onlineSign", "1.0.0"),
		/**
		 * 添加设备token
		 */
		APP_PUSH_ADD_DEVICETOKEN(3, "api.com.init.addDeviceToken", "1.0.0"),
	    /**
	     * 秒针统计
	     */
		APP_MIAOZHEN_STATIS(5,
				"http://msg.cn.miaozhen.com/e/ae=1000998&n=45&ni=__IESID__&mo=__OS__&ns=__IP__&m0=__OPENUDID__&m0a=__DUID__&m1=__ANDROIDID1__&m1a=__ANDROIDID__&m2=__IMEI__&m4=__AAID__&m5=__IDFA__&m6=__MAC1__&m6a=__MAC__&nn=__APP__&rt=2&o=",
				"",false),
		/**
		 * 消息
		 */
		APP_CAMPAIGN(3, "api.com.msgcenter.getPushMsgList", "1.0.0"),
		/**
		 * 消息红点
		 */
		APP_CAMPAIGN_REDPOINT(3, "api.com.msgcenter.getRedPoint", "1.0.0"),
		/**
		 * 推送回调
		 */
		APP_CAMPAIGN_REDPOINT_CALLBACK(3, "api.com.msgcenter.pushCallBack", "1.0.0"),
		/**
		 * 助手红点个数
		 */
		APP_ASSISTANT_REDPOINT(3, "api.com.order.getAssistantPointCount", "1.0.0"),
		/**
		 * 启动页广告
		 */
		CMS_BOOT_AD(2,
				"/Api/getBootAd"),
		CMS_BOOT_TRAY_AD(2,
				"/HtmlLocalization/getAppImage"),
		/**
		 * 电子围栏功能接口
		 */

		CMS_ELEC_FENCE(2,
				"/ElectronicFence/getTask"),

		CMS_INFO(2,
				"/Api/getInfos"),
		CMS_STATION(2,
				"/Api/autoStation"),
		CMS_CITY_STATION_INFO(2,
				"/HtmlLocalization/getCityStationInfo"),
		CMS_ABROAD_STATION(2,
				"/Api2/autoStation"),

		CMS_STATION_TICKET(2,
				"/Ticket/getTicketStation"),
		CMS_GET_TICKET(2,
				"/Ticket/getTicketList"),
		/**
		 * 获取铁路H5接口
		 */
		CMS_TRAIN_HTML5(2,
				"/HtmlLocalization/getHtmlLocalization"),
		/**
		 * 获取混合框架接口
		 */
		CMS_HYBRID_CONFIG(2,
				"/Localization/getLocalizationInfos"),
		/**
		 * 目的地
		 */
		CMS_DESTINATION(2,
				"/Api/getInfos"),
		/**
		 * 目的地专题推荐
		 */
		CMS_DESTINATION_SUBJECT(2,"/Api2/getInfoByInfoId"),
		/**
		 * O2o门店
		 */
		CMS_O2O_STORE(2,
				"/Api2/getO2OInfo"),
		/**
		 * bullet 的config 接口
		 */
		CMS_CONFIG(2, "/Config/getConfig"),

		/**
		 * 自动推荐
		 */
		CMS_NEW_TRAVELINGABROAD(2,"/AutoRecommended/autoRecommended"),
		/**
		 * 首页  Tab配置数据
		 */
		CMS_CONFIG_TABS(2,"/Api/getBaseSiteInfo"),


		/**
		 * SEARCH_INDEX and V7SEARCH_INDEX share both method name and status, so they build the
		 * same url. Only getVersion tells them apart.
		 */
		SEARCH_INDEX(3, "api.com.home.homeSearch",
				"2.0.0"),
		V7SEARCH_INDEX(3, "api.com.home.homeSearch",
				"3.0.0"),
		/**
		 * 默认搜索框的内容
		 */
		HOME_DEFAULT_SEARCH(3, "api.com.home.keyWordHomeSearch",
				"2.0.0"),


		SEARCH_SHOW(3, "api.com.search.searchLocalplay",
				"1.0.0"),
		/**
		 * Status 9 sends this request through the https usso base rather than the api router.
		 */
		TICKET_ADD_FAVORITE(9,"api.com.favorite.addFavorite","1.0.0"),

		/*************************
		 * 首页-跟团游接口集合 START
		 ***************************/
		/**
		 * 首页-跟团游：出发地列表
		 */
		HOLIDAY_ROUTE_CITY(3, "api.com.home.getStations", "1.0.0"),
		/**
		 * 查询省份
		 */
		HOLIDAY_ORDER_ADDRESS_CITY(3, "api.com.ticket.goods.getDistricts", "1.0.0"),

		/**
		 * 首页-跟团游：跟团游搜索
		 */
		HOLIDAY_SEARCH(3, "api.com.route.search.searchRoute",
				"2.0.0"),
		/**
		 * 搜索的国内短线时间较短的旅游路线的产品列表
		 */
		HOLIDAY_SEARCH_INLAND_SHORT(
				3,
				"api.com.route.search.searchInlandShortLineRouteProd",
				"1.0.0"),
		/**
		 * 跟团游：自动补全联想关键字
		 */
		HOLIDAY_NEW_HOLIDAY_AUTO_COMPLETE(3, "api.com.route.search.autoCompleteRoute", "1.0.0"),
		/**
		 * 跟团游：搜索国内和出境跟团游
		 */
		HOLIDAY_SEARCH_OUTBOUND(3, "api.com.route.search.searchRouteOutbound", "1.0.0"),
		/**
		 * 首页-跟团游：验证码验证
		 */
		HOLIDAY_CHECK_AUTHCODE(9,
				"api.com.anonymous.order.checkImageAuthCode", "2.0.0"),

		/**
		 * 首页-跟团游：发送手机验证码
		 */
		HOLIDAY_ANONYMOUS_AUTHCODE(9,
				"api.com.user.anonymous.order.getMsgAuthCode", "1.0.0"),

		/**
		 * 首页-跟团游：获取节假日
		 */
		HOLIDAY_GET_VACATIONS(3,"api.com.common.getVacations",
				"1.0.0"),

		/**
		 * 首页-跟团游：获取跟团游,周边游分类
		 */
		HOLIDAY_GET_CATEGORY_TABS(3,"api.com.route.search.getCategoryTabs",
				"1.0.0"),
		/**
		 * 目的地温度信息
		 */
		WEATHER_INFO(3, "api.com.ticket.product.getWeather",
				"1.0.0"),
		/**
		 * 获取跟团游酒店详情
		 */
		HOLIDAY_GET_HOTEL_DETAIL(8,
				"api.com.route.common.product.getHotelDetail", "2.0.0"),
		/*************************
		 * 首页-跟团游接口集合 END
		 ***************************/

		/**
		 * 邮轮APP-C1房间信息
		 */
		SHIP_ROOM_PRICE(3, "api.com.ship.computeRoomsAndPriceByPersons",
				"1.0.0"),
		SHIP_ROOM_PRICE_V71(3, "api.com.ship.computeRoomsAndPrice",
				"1.0.0"),
		/**
		 * 邮轮APP-C-S1邮轮舱房类型
		 */
		SHIP_CABINFO(3, "api.com.ship.getShipGoods",
				"1.0.0"),
		/**
		 * 邮轮APP-C-S1特殊邮轮舱房类型
		 */
		SPECIAL_SHIP_CABINFO(10, "api.com.ship.getShipGoods",
				"1.0.0"),
		/**
		 * 邮轮APP-C2&C-S1岸上观光列表保险列表
		 */
		SHIP_ORDERFILL_ADDITION(3, "api.com.ship.getShipGoodsAddition",
				"1.0.0"),
		/**
		 * 邮轮APP-C2&C-S2邮轮计算价格接口
		 */
		SHIP_ORDER_COMPUTE_PRICE(3, "api.com.ship.countPrice",
				"1.0.0", true),
		/**
		 * 邮轮APP-C-S1特殊邮轮计算价格接口
		 */
		SPECIAL_SHIP_ORDER_COMPUTE_PRICE(10, "api.com.ship.countPrice",
				"1.0.0", true),
		/**
		 * 邮轮APP-C3邮轮限制规则接口
		 */
		SHIP_ORDER_CHECK(3, "api.com.ship.checkTimePrice",
				"1.0.0", true),
		/**
		 * 邮轮APP-C-S1特殊邮轮规则接口
		 */
		SPECIAL_SHIP_ORDER_CHECK(10, "api.com.ship.checkTimePrice",
				"1.0.0", true),
		/**
		 * 邮轮APP-C3提交邮轮订单接口
		 */
		SHIP_ORDER_COMMIT(3, "api.com.ship.commitShipOrder",
				"1.0.0", true),
		/**
		 * 邮轮APP-C-S1特殊提交邮轮订单接口
		 */
		SPECIAL_SHIP_ORDER_COMMIT(10, "api.com.ship.commitShipOrder",
				"1.0.0", true),
		/**
		 * 邮轮APP-C1&C-S1邮轮联想查询
		 */
		SHIP_AUTO_COMPLETE(3, "api.com.ship.search.autoCompleteShip",
				"1.0.0"),
		/**
		 * 邮轮APP-C1&C-S1邮轮列表
		 */
		SHIP_LIST(3, "api.com.ship.search.searchShip",
				"1.0.0"),
		/**
		 * 邮轮APP-C-S1邮轮详情页介绍接口
		 */
		SHIP_INTRODUCTION(3, "api.com.ship.getShipIntroduction",
				"1.0.0"),
		/**
		 * 邮轮APP-C-S2邮轮详情
		 */
		SHIP_DETAIL(3, "api.com.ship.getProductDetail",
				"1.0.0"),
		/**
		 * 邮轮APP-C1&C-S1日历价格接口
		 */
		SHIP_TIMEPRICE(3, "api.com.ship.getTimePrice",
				"1.0.0"),
		/**
		 * 邮轮APP-C2&C-S1校验乘客接口
		 */
		SHIP_CHECK_TRAVELLERS(3, "api.com.ship.checkShipTravel",
				"1.0.0"),
		/**
		 * 邮轮APP-C2&C-S1订单房间和价格计算接口
		 */
		SHIP_CHECK_ORDER_ROOM_AND_PRICE(3, "api.com.ship.computeRoomsAndPriceByBatch",
				"1.0.0"),
		/**
		 * 邮轮APP-C3添加订单联系人
		 */
		SHIP_ADD_ORDER_CONTACT(9, "api.com.user.addShipOrderContact",
				"1.0.0"),

		/*************************
		 * 首页-酒店接口集合 START
		 ***************************/
		HOTEL_PRICE_AND_STAR_LIST(3, "api.com.hotel.search.getHomeHotelConditions",
				"1.0.0"),
		HOTEL_PLACE_LIST(3, "api.com.search.getVerPlaceList",
				"1.0.0"),
		HOTEL_PLACE_KEYWORDS_CONDITION_LIST(3, "api.com.hotel.search.getKeyWordsCondition",
				"1.0.0"),
		/**
		 * 获取酒店可订城市接口
		 */
		HOTEL_CITIES(3, "api.com.search.autoCompleteHotelCities",
				"1.0.0"),
		/**
		 * 获取酒店可订城市接口
		 */
		GET_HOTEL_CITIES(3, "api.com.hotel.search.getHotelCities", "1.0.0"),
		/**
		 * 搜索酒店城市过滤的联想接口
		 */
		HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE(3, "api.com.hotel.search.destinationAutoComplete",
				"1.0.0"),
		/**
		 * 搜索酒店联想接口
		 */
		HOTEL_SEARCH_AUTO_COMPLETE(3, "api.com.search.autoCompleteHotel",
				"1.0.0"),
		/**
		 * 搜索酒店关键字联想接口
		 */
		HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE(3, "api.com.hotel.search.keywordAutoComplete",
				"1.0.0"),
		/**
		 * 获取当地城市酒店列表
		 */
		HOTEL_LIST_SEARCH(3, "api.com.search.searchHotel",
				"3.0.0"),

		HOTEL_LIST_SEARCH_ROUTE_HOTEL(3, "api.com.search.searchRouteHotel",
				"1.0.0"),
		/**
		 * 创建新订单
		 */
		HOTEL_CREATE_ORDER(3, "api.com.order.createOrder", "1.0.0"),
		/**
		 * 获取酒店商品的最低价房型列表
		 */
		HOTEL_ROOM(3, "api.com.goods.getGoodsList",
				"2.0.0"),
		/**
		 * The resorthotel entries use status 3 and therefore the api router. Their version, here
		 * 2.0.0, is kept for getVersion and never enters the url.
		 */
		HOTEL_ROOM_TYPE(3, "api.com.resorthotel.getGoodsList",
				"2.0.0"),
		HOTEL_ROOM_INFO(3, "api.com.resorthotel.getGoodsDetail",
				"2.0.0"),
		HOTEL_ROOM_MONEY_DETAILS(3, "api.com.resorthotel.getMoneyDetails",
				"1.0.0"),
		/**
		 * 酒店点评
		 */
		HOTEL_RECOMMENT(3, "api.com.comment.getHotelComments",
				"1.0.0"),
		/**
		 * 度假酒店-校验订单
		 */
		HOTEL_ORDER_CHECK(3, "api.com.resorthotel.order.checkOrder",
				"1.0.0"),
		/**
		 * 度假酒店快速下单
		 */
		HOTEL_QUICK_ORDER(3, "api.com.resorthotel.createHotelQuickOrder",
				"1.0.0"),
		/**
		 * 提交订单
		 */
		HOTEL_NEW_ORDER_FILL(3, "api.com.resorthotel.order.inputOrder",
				"1.0.0"),
		/**
		 * 信用卡列表
		 */
		HOTEL_GET_NEW_CARD(3, "api.com.order.listCreditCard",
				"1.0.0"),
		/**
		 * 产品详情
		 */
		HOTEL_DETAIL(3, "api.com.product.getProductDetail",
				"1.0.0"),
		/**
		 * 团购首页秒杀列表
		 */
		HOME_SECKILL_LIST(10,
				"api.com.groupbuy.getIndexSeckillList", "1.0.0"),
		/**
		 * 周边游
		 */
		SALE_AROUND_INDEX_LIST(10,
				"api.com.groupbuy.getArroundIndexList", "1.0.0"),
		/**
		 * 同步服务器时间
		 */
		SALE_SYN_TIME(3, "api.com.biz.synTime", "1.0.0"),

		/*************************
		 * 首页-酒店接口集合 END
		 ***************************/

		TRIP_DEST_LIST(4, "api.com.trip.dest.list",
				"1.0.0"),
		/*************************
		 * 首页-旅拍接口集合 START
		 ***************************/
		TRIP_INDEX_BANNER(4, "api.com.trip.client.focus",
				"1.0.0"),
		/**
		 * Status 4 sends the trip entries through the ntrip router on the backup host.
		 */
		TRIP_HOTDEST(4, "api.com.trip.client.hotdests",
				"1.0.0"),
		TRIP_AREADESTS(4, "api.com.trip.client.areadests",
				"2.0.0"),
		TRIP_DEST_POIS(4, "api.com.trip.dest.pois",
				"1.0.0"),
		/**
		 * TRIP_DETAIL and TRIP_NOTE_DETAILS share api.com.trip.note.details and status 4, so their
		 * urls are identical. Only the versions 1.0.0 and 2.0.0 differ.
		 */
		TRIP_DETAIL(4, "api.com.trip.note.details",
				"1.0.0"),
		TRIP_COMPLETE(4, "api.com.trip.note.complete",
				"1.0.0"),
		TRIP_REMOVE(4, "api.com.trip.note.remove",
				"1.0.0"),
		TRIP_SYNCRONIZE(4, "api.com.trip.note.syncronize",
				"1.0.0"),
		TRIP_UPDATE_CHECK(4, "api.com.trip.note.updatecheck",
				"1.0.0"),
		TRIP_PRODUCT(4, "api.com.trip.user.products",
				"1.0.0"),
		TRIP_SEARCH_POIS(4, "api.com.trip.dest.search",
				"2.0.0"),
		TRIP_INDEX(4, "api.com.trip.note.hot",
				"2.0.0"),
		TRIP_NOTE_DETAILS(4, "api.com.trip.note.details",
				"2.0.0"),
		TRIP_LIKE_LIST(4, "api.com.trip.like.list",
				"1.0.0"),
		TRIP_COMMENT_LIST(4, "api.com.trip.comment.list",
				"1.0.0"),
		TRIP_DETAIL_COMMENT(4, "api.com.trip.dest.comments",
				"1.0.0"),
		TRIP_NOTE_PRODUCTS(4, "api.com.trip.note.products",
				"1.0.0"),
		TRIP_DETAIL_DEST(4, "api.com.trip.dest.details",
				"2.0.0"),
		TRIP_PIC(4, "api.com.trip.dest.pic",
				"1.0.0"),
		TRIP_FAVORITE_LIST(4, "api.com.trip.favorite.list",
				"1.0.0"),
		TRIP_NOTE_USER(4, "api.com.trip.note.user",
				"2.0.0"),
		TRIP_NOTE(4, "api.com.trip.dest.note",
				"1.0.0"),
		TRIP_DEST_MORE(4, "api.com.trip.dest.more",
				"1.0.0"),
		TRIP_SEARCH(4, "api.com.trip.other.search",
				"1.0.0"),
		TRIP_SEARCH_TRAVELS(4, "api.com.trip.note.search",
				"1.0.0"),
		TRIP_IMAGE_UPLOAD(4, "api.com.trip.image.upload",
				"1.0.0"),
		TRIP_SHARE(4, "api.com.trip.other.tripshare",
				"1.0.0"),
		TRIP_OTHER_POSTLOSC(4, "api.com.trip.other.postlosc",
				"1.0.0"),
		TRIP_REVENUE(4, "api.com.trip.other.revenue",
				"1.0.0"),
		/**
		 * 收藏旅行
		 **/
		TRAVEL_COLLECT(4, "api.com.trip.favorite.create",
				"1.0.0"),
		/**
		 * 点评旅行
		 **/
		TRAVEL_COMMENT_CREATE(4, "api.com.trip.comment.create",
				"1.0.0"),
		/**
		 * 删除点评
		 **/
		TRAVEL_COMMENT_REMOVE(4, "api.com.trip.comment.remove",
				"1.0.0"),
		/**
		 * 目的地反馈
		 **/
		TRAVEL_FEEDBACK(4, "api.com.trip.dest.feedback",
				"1.0.0"),
		/**
		 * 点赞
		 **/
		TRAVEL_LIKE_CREATE(4, "api.com.trip.like.create",
				"1.0.0"),
		/**
		 * 获取用户信息
		 **/
		TRAVEL_USER_INFO(4, "api.com.trip.user.info",
				"1.0.0"),
		TRIP_AUTO_COMPLETE(4, "api.com.trip.dest.autoComplete",
				"2.0.0"),
		/**游记离线存储*/
		TRAVEL_OFFLINE_TRAVEL(4, "api.com.trip.note.download",
				"1.0.0"),
		/** 相关游记列表*/
		TRAVEL_NOTE_RELATED(3,"api.com.trip.note.related","2.0.0"),

		/**
		 * 签证首页列表接口
		 */
		VISA_LIST(3, "api.com.visa.product.search",
				"1.0.0"),
		/**
		 * 签证邮箱发送信息
		 */
		VISA_SEND_EMAIL(3, "api.com.visa.product.mail",
				"1.0.0"),
		/**
		 * 签证填写订单
		 */
		VISA_ORDER_PERSON(3, "api.com.visa.order.input",
				"1.0.0"),
		/**
		 * 签证计算金额场景化
		 */
		VISA_ORDER_PRICE(3, "api.com.visa.order.countVisaPrice",
				"1.0.0"),
		/**
		 * 签证检查
		 */
		VISA_ORDER_CHECK(3, "api.com.visa.order.check",
				"1.0.0"),
		/**
		 * 签证获取目的地
		 */
		VISA_PROVINCE_LIST(3, "api.com.visa.product.province",
				"1.0.0"),
		/**
		 * 签证日期价格查询
		 */
		VISA_DATEPRICE(3, "api.com.visa.product.getVisaGroupDate",
				"1.0.0"),
		/**
		 * 签证详情
		 */
		VISA_DETAILE(3, "api.com.visa.product.getVisaDetails",
				"1.0.0"),
		/**
		 * 签证创建订单
		 */
		VISA_CREATE_ORDER(3, "api.com.visa.order.createOrder",
				"1.0.0"),
		/**
		 * 获取sessionId
		 */
		MINE_LOGIN_GET_SESSION(5, Urls.apiHost + "clutter/client/getSessionId.do"),

		/**
		 * 用户-修改用户名
		 */
		MINE_USER_ALTER_USERNAME(5,
				Urls.apiHost + "clutter/client/submitModifyUserName.do"),
		/**
		 * 发送短信验证码接口
		 */
		MINE_SEND_MOBILE_AUTH_MESSAGE(5,
				Urls.apiHost + "clutter/client/sendMobileAuthMessage.do"),
		/**
		 * 校验短信验证码接口
		 */
		MINE_VALIDATE_MOBILE_AUTH_MESSAGE(5,
				Urls.apiHost + "clutter/client/validateAuthenticationCode.do"),
		/**
		 * 校验短信验证码接口 new
		 */
		MINE_VALIDATE_MOBILE_AUTH_MESSAGE_710(9,
				"api.com.user.sso.validate.msgauthcode.register", "1.0.0"),
		/**
		 * 意见反馈界面的验证码图片值
		 */
		MINE_FEEDBACK_IMG_CODE(9,
				"api.com.validateCode.createNewValidateCode", "1.0.0"),

		/**
		 * 客户端推荐信息
		 **/
		MINE_CLIENT_RECOMMEND(3, "api.com.recommend.getClientRecommend",
				"1.0.0"),
		/**
		 * 取消收藏
		 */
		MINE_FAVORITE_CANCEL(9,
				"api.com.favorite.cancelFavorite", "1.0.0"),
		/**
		 * 用户个人信息
		 */
		MINE_GET_USER(9,
				"api.com.user.getUser", "1.0.0"),
		/**
		 * 更新联系人
		 */
		MINE_CONTACT_UPDATE(9,
				"api.com.user.updateContact", "1.0.0"),
		/**
		 * 获取联系人
		 */
		MINE_CONTACT(9,
				"api.com.user.getContact", "1.0.0"),
		/**
		 * 以为数字来显示订单红点个数
		 */
		MINE_GET_RED_POINT_COUNT(3,
				"api.com.order.getRedPointCount", "1.0.0", true),
		/**
		 * 搜索订单列表
		 */
		MINE_ORDER_SEARCH(10,
				"api.com.order.getOrderList", "1.0.0", true),
		/**
		 *  获取pass信息
		 */
		MINE_ORDER_BEE_PASS(3,
				"api.com.pass.getPassInfos", "1.0.0"),
		/**
		 * 查询评价维度接口
		 */
		MINE_ORDER_COMMENT_LATITUDES(3,
				"api.com.user.getOrderCmtLatitudes", "2.0.0"),
		/**
		 * 查询评论维度数据详情
		 */
		QUERY_COMMENT_DIMENSION(3,
				"api.com.user.getCommentLatitudeInfos", "1.0.0"),
		/**
		 * 意向单列表
		 */
		MINE_INTENTION_ORDER(3,
				"api.com.order.getIntentionOrder", "1.0.0", true),

		/**
		 * 获取订单信息
		 */
		MINE_ORDER_DETAIL(3, "api.com.order.getOrder",
				"3.0.0", true),
		/**
		 * 订车订单详情
		 */
		MINE_BOOKORDER_ORDERDETAIL(3,"api.com.user.getOrder","1.0.0"),

		MINE_SHOW_NEW_BY_TICKET_COUNT(3,
				"api.com.user.geteTicketCount", "1.0.0"),
		/**
		 * 获取POI详情
		 */
		COMMENT_POI_DETAIL(4,
				"api.com.trip.dest.poiDetail", "2.0.0"),
		COMMENT_POI_LATITUDES(3,
				"api.com.cmt.getCmtLatitudesByPlaceId", "1.0.0"),

		/**
		 * This address is fixed and the same in every environment. The two-argument constructor
		 * still routes it through the signer.
		 */
		MINE_SHARE_LOG(5, "http://m.travelsite.example/activity/index.php"),

		/**
		 *微信分享次数统计
		 */
		MINE_SHARE_REBATE(3,
				 "api.com.other.addWeixinShareLog", "1.0.0"),
		/**
		 * 再次发送短信接口
		 */
		MINE_REG_VERIFY_CODE_RESEND(9,
				"api.com.validateCode.resendMsgCode", "1.0.0"),

		/**
		 * 微信分享获取默认分享内容
		 */
		GET_SHARE_CONTENT(3, "api.com.cmt.getShareContent",
				"1.0.0"),

		/**
		 * 广告传值
		 */
		APP_STATISTICS_POST_REFER(3,
				"api.com.advertise.behavior", "1.0.0"),

		/**
		 * APP采集器地址
		 */
		APP_COLLECTOR(5, "http://10.200.2.103/rhino/log/app",
				"",false),

		/**
		 * LV采集器地址
		 */
		LV_COLLECTOR(5, "http://rhino.travelsite.example/stat/1.gif"),

		/**
		 * APP获取设备码地址
		 */
		DEVICE_CODE(5,
				"http://rhino.travelsite.example/rhino/httpserver/getCode"),
		/**
		 * APP网络监控传输地址
		 */
		APP_NET_STAT (5,"http://rhino.travelsite.example/monitor/1.gif","",false),

		/**
		 * APP 补丁
		 */
		APP_HOTFIX(3,
				"api.com.other.getAndroidHotfix","1.0.0"),

		/**
		 * This uses the two-argument form, so this fixed address is signed, unlike APP_NET_STAT
		 * and APP_COLLECTOR, which pass false.
		 */
		STATISTICS(5, "http://rhino.travelsite.example/rhino/log/app"),

		/**
		 * 旅行助手
		 */
		MESSAGE_TRAVEL_ASSISTANT_LIST(3,"api.com.order.getRouteHelperlist","1.0.0"),
		/**
		 * 旅游打包产品详情
		 */
		MESSAGE_TRAVEL_PUSH_ROUTE_ORDER(8,"api.com.route.order.getPushRouteOrder","1.0.0"),
		MESSAGE_TRAVEL_ONE_LINE_DETAIL(8,"api.com.route.common.product.getOneLineDetail","2.0.0"),
		MESSAGE_SHIP_TRAVEL_ONE_LINE_DETAIL(3,"api.com.ship.getLineRouteListByProductId","1.0.0"),
		;
		/**
		 * Holds the full address after prefixing and optional signing. getUrl writes its result
		 * back into this field on every call.
		 */
		private String url;
		/**
		 * Holds the raw second constructor argument before any prefix. That is a method name for
		 * router statuses, a path for status 2, or the complete address for status 5.
		 */
		private String method;
		private String version;
		private int status;

		/**
		 * Defaults the version to an empty string and signing to true. The status 2 and status 5
		 * entries here use this form.
		 */
		UrlEnum(int status, String url) {
			this(status, url, "", true);
		}

		/**
		 * Keeps signing on. The version is only stored for getVersion and does not appear in the
		 * built url.
		 */
		UrlEnum(int status, String url, String version) {
			this(status, url, version, true);
		}

		/**
		 * Every constructor chain ends here. Because it calls the static buildUrl, the outer
		 * class's static block has already run and its host fields are set.
		 */
		UrlEnum(int status, String url, String version, boolean signed) {
			this.status=status;

			// buildUrl reassigns only its own parameter, so the url argument is still raw when the
			// next line stores it. For example, method keeps api.com.visa.order.check while this
			// field holds the router base followed by that name.
			this.url = buildUrl(status, url, signed);
			this.method = url;

			this.version = version;
		}

		/**
		 * Returns the code given at construction. buildUrl's branches define which base each value
		 * selects.
		 */
		public int getStatus() {
			return status;
		}

		@Override
		public String getUrl() {
			// The result is written back into the field, so each call feeds the previous result
			// into resolveUrl. Since resolveUrl returns its input, the stored address stays the
			// same across calls.
			url = changeUrl(this.url, this.status);
			return url;
		}

		@Override
		public String getMethod() {
			// Same write-back as getUrl. For status 5 entries this returns the complete address,
			// and for status 2 entries a path such as /Api/getInfos.
			method = changeUrl(this.method, this.status);
			return method;
		}

		@Override
		public String getVersion() {
			return version;
		}

		/**
		 * Reads neither this nor the enum's fields. It only forwards its two arguments to the
		 * outer static resolveUrl.
		 */
		public String changeUrl(String url, int status) {
			url = resolveUrl(url, status);
			return url;
		}
	}

	/**
	 * Endpoints of the older screens under this name; each is the RequestType of the same name.
	 */
	public enum RequestType implements ApiPaths.NamedEndpoint {
		/**
		 * These are bare constants with no status, url or version of their own. Each name also
		 * exists in UrlEnum, but no field in this file ties the two together.
		 */
		CMS_INFO,
		CMS_NEW_TRAVELINGABROAD,
		HOLIDAY_SEARCH;
	}

	/**
	 * Endpoints of the older screens under this name; each is the RequestType of the same name.
	 */
	public enum ApiEndpointType implements ApiPaths.NamedEndpoint {
		/**
		 * Some names here, such as the SHIP_ entries and CMS_ABROAD_STATION, match UrlEnum
		 * constants by name only. The other MINE_LOGIN_ names have no UrlEnum constant in this
		 * class.
		 */
		CMS_ABROAD_STATION,
		MINE_LOGIN_GET_SESSION,
		MINE_LOGIN_IMAGEAUTHCODE,
		MINE_LOGIN_NEWFASTAUTHCODE,
		MINE_LOGIN_NEWFASTLOGIN,
		MINE_LOGIN_NEWLOGIN,
		SHIP_CHECK_TRAVELLERS,
		SHIP_ORDERFILL_ADDITION,
		SHIP_ORDER_CHECK,
		SHIP_ORDER_COMMIT,
		SHIP_ORDER_COMPUTE_PRICE;
	}

	/**
	 * Endpoints of the older screens under this name; each is the RequestType of the same name.
	 */
	public enum Api implements ApiPaths.NamedEndpoint {
		/**
		 * Mixes names found in UrlEnum, like HOLIDAY_CHECK_AUTHCODE, with TICKET_ names that have
		 * no UrlEnum constant in this class.
		 */
		HOLIDAY_CHECK_AUTHCODE,
		HOLIDAY_ORDER_ADDRESS_CITY,
		/**
		 * ApiEndpointType also declares this name, but as members of separate enum types the two
		 * constants are distinct objects and never compare equal.
		 */
		MINE_LOGIN_GET_SESSION,
		TICKET_CIRCUS_ACT,
		TICKET_GET_INSURANCE,
		TICKET_GOODS_TIME_PRICE,
		TICKET_GROUPBUY_GOODS_TIME_PRICE,
		TICKET_GROUPBUY_ORDER_COUNT_PRICE,
		TICKET_GROUPBUY_ORDER_CREATE,
		TICKET_GROUPBUY_ORDER_INPUT,
		TICKET_INPUT_OPTIONS,
		TICKET_ORDER_CHECK,
		TICKET_ORDER_COUNT_PRICE,
		TICKET_ORDER_CREATE,
		TICKET_ORDER_INPUT,
		TICKET_ORDER_QUICK_CHECK,
		TICKET_ORDER_RELATE_GOODS,
		TICKET_QUICK_ORDER_COUNT_PRICE;
	}
}
