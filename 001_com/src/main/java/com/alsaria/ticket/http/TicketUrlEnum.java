/*
 * Lists the ticket module's server endpoints, each constant pairing a remote method name with an
 * API version and a full request address. The constructor picks a base address from a numeric
 * server type and appends the method name as a query parameter; it then passes the result through
 * UrlUtils.buildUrl when sign is set. Network code reads the three values through the ApiEndpoint
 * getters. Every constant here ends up with sign true, either directly or through the shorter
 * constructors.
 */
package com.alsaria.ticket.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

/**
 * Some constants share one method name but differ in version; for example, TICKET_ORDER_CHECK uses
 * 2.0.0 and SPECIAL_TICKET_ORDER_CHECK uses 1.0.0. They are told apart by getVersion, not
 * getMethod.
 */
public enum TicketUrlEnum implements ApiEndpoint {
	/**
	 * 渠道分类 首页的0级列表
	 */
	TICKET_CHANNEL(2,"/Ticket/getTicketRecommend"),
	/**
	 * 在线购物 详情基础信息 特殊票
	 */
	TICKET_GET_COMP_GOODS_DETAIL(7,"api.com.csa.ticket.goods.getCombGoodsDetail", "3.0.0"), 
	/**
	 * 详情基础信息
	 */
	TICKET_GET_GOODS_DETAIL(7,"api.com.csa.ticket.goods.getGoodsDetail", "3.0.0"),
	/**
	 * 荣登榜
	 */
	TICKET_GLORY_LIST(7, "api.com.csa.ticket.product.getNetRedList", "1.0.0"),
	/**
	 * 在线购物详情预订须知
	 */
	SHOW_TICKET_GOODS_DETAIL(7, "api.com.csa.show.product.getBookNotes", "1.0.0"),
	/**
	 * 跟团游 详情接口
	 */
	GROUP_GOODS_DETAIL(7, "api.com.csa.groupChase.getGoodsDetail", "1.0.0"),
	
	/**
	 * 门票促销 
	 */
	TICKET_SALE_STATUS(7, "api.com.csa.ticket.getPromSalesStatus", "1.0.0"),
	
	/**
	 * 浏览记录 产品组 推荐
	 */
	TICKET_BROWSE_REC(13, "api.com.csa.intelligent.browseRec", "1.0.0"),
	
	/**
	 * 浏览记录 
	 */
	TICKET_HOTEL(13, "api.com.csa.intelligent.routeTabs", "1.0.0"),
	
	/**
	 * 点评
	 */
	TICKET_DETAIL_COMMENTS(7,"api.com.csa.ticket.product.getComments", "1.0.0"),
	
	/**
	 * 点评  用户晒图
	 */
	TICKET_USER_COMMENT_PICTURES(7, "api.com.csa.ticket.product.getCmtPictures", "1.0.0"),
	
	/**
	 * 目的地推荐
	 */
	TICKET_TRAFFIC_RECOMMEND(7, "api.com.csa.ticket.product.getTrafficRecommend", "1.0.0"),
	/**
	 * 购买资格
	 */
	TICKET_VERIFY_QUALIFICATION(7, "api.com.csa.ticket.order.verifyBuyQualification", "1.0.0"), 
	/**
	 * 优惠券 和特殊票 通用
	 */
	TICKET_COUPONS(7, "api.com.user.getProductUsableCoupon.detail","1.0.0"),
	/**
	 * 领取优惠券 和特殊票 通用
	 */
	TICKET_RECEIVE_COUPON(7, "api.com.user.productCouponBinding", "2.0.0"),
	
	/**
	 *生成特殊票订单
	 */
	TICKET_ORDER_CREATE(7, "api.com.csa.ticket.order.createOrder", "2.0.0", true),
	/**
	 * 在线购物购物车 下单 计算特殊票价格
	 */
	TICKET_ORDER_COUNT_PRICE(7, "api.com.csa.ticket.order.countTicketPrice", "3.0.0", true),
	/**
	 * 特殊票-团购单
	 */
	TICKET_GROUPBUY_ORDER_CREATE(10, "api.com.groupbuy.ticket.order.createOrder", "1.0.0", true),
	/**
	 * 特殊票-不登陆下单
	 */
	SPECIAL_TICKET_CREATE_ORDER_BY_ANONY(10, "api.com.groupbuy.ticket.order.createOrderAvoidTheLogin", "1.0.0", true),
	/**
	 * 特殊票-团购下单检查
	 */
	TICKET_GROUPBUY_ORDER_COUNT_PRICE(10, "api.com.groupbuy.ticket.order.countTicketPrice", "1.0.0", true),

	/**
	 * 直电门票预订单生成预订单
	 */
	TICKET_QUICK_ORDER_CREATE(3, "api.com.ticket.anonymous.order.createOrder", "1.0.0", true),
	
	
	/**
	 * 特殊票-团购详情
	 */
	TICKET_GROUPBUY_ORDER_INPUT(10, "api.com.groupbuy.ticket.order.inputTicketOrder", "1.0.0"),
	/**
	 * 特殊票-不登陆说情加载
	 */
	SPECIAL_TICKET_INPUT_ORDER_BY_ANONY(10, "api.com.groupbuy.ticket.order.inputTicketOrderAvoidTheLogin", "1.0.0"),
	/**
	 * 特殊票-团购详情时间价格日历
	 */
	TICKET_GROUPBUY_GOODS_TIME_PRICE(10, "api.com.groupbuy.ticket.goods.getGoodsTimePrice", "1.0.0"),
	/**
	 * 在线购物_详情_下单
	 */
	TICKET_ORDER_INPUT(7, "api.com.csa.ticket.order.inputTicketOrder", "2.0.0"),
	/**
	 * 在线购物_详情_下单_购买选项
	 */
	TICKET_INPUT_OPTIONS(7,"api.com.csa.ticket.order.getInputOptions", "1.0.0"),
	/**
	 * 在线购物_详情_下单_时间
	 */
	TICKET_CIRCUS_ACT(7,"api.com.csa.ticket.order.getTicketCircusActInfos", "1.0.0"),
	/**
	 * 特殊票_详情_下单_时间
	 */
	SPECIAL_TICKET_CIRCUS_ACT(3,"api.com.ticket.order.getTicketCircusActInfos", "1.0.0"),
	/**
	 * 在线购物_详情_下单_相关特殊票
	 */
	TICKET_ORDER_RELATE_GOODS(7,"api.com.csa.ticket.order.getRelatedTicket", "4.0.0"),
	/** * 获取短信验证码信息  */
	TICKET_GET_MSG_AUTH_CODE(9,"api.com.user.common.ticket.order.getMsgAuthCode", "1.0.0"),
	/**
	 * 在线购物检查  返回游玩人信息
	 */
	TICKET_ORDER_CHECK(7,"api.com.csa.ticket.getTravellerInputInfo", "2.0.0", true),
	/**
	 * 特殊票 检查  返回游玩人信息
	 */
	SPECIAL_TICKET_ORDER_CHECK(7,"api.com.csa.ticket.getTravellerInputInfo", "1.0.0", true),
	/**
	 * 特殊票直电检查
	 */
	TICKET_ORDER_QUICK_CHECK(3, "api.com.ticket.quickorder.checkTicketQuickOrder", "2.0.0", true),
	

	/**
	 * 在线购物_详情_时间价格日历
	 */
	TICKET_GOODS_TIME_PRICE_CSA(7, "api.com.csa.ticket.goods.getPriceCalendar", "1.0.0"),

	/**
	 * 在线购物_详情_支持日期
	 */
	TICKET_GOODS_TIME_PRICE(3, "api.com.ticket.goods.getGoodsTimePrice", "1.0.0"),

	/**
	 * 在线购物_详情
	 */
	TICKET_GOODS_GOODS(7, "api.com.csa.ticket.goods.getGoods", "7.0.0"),

	/**
	 * Server type 13 sends this search call to the search router base.
	 */
	TICKET_SEARCH(13, "api.com.csa.ticket.search", "1.0.0"),

	TICKET_SEARCH_AROUND(13, "api.com.csa.ticket.searchAround", "1.0.0"),

	//根据关键字获取主题，城市，自动提示和热搜
	TICK_CHOOSE_CITY_THEME_SORT(3, "api.com.cache.getPlaceCitiesCache", "1.0.0"),



	/**
	 * 门票-->搜索-->自动完成
	 */
	TICKET_SEACHER_AUTOCOMPLETE(3, "api.com.ticket.search.autoCompleteTicket", "1.0.0"),
	/**
	 * 门票-->详情-->脚下玩
	 */
	TICKET_DETAIL_FOOT_ROUT(3, "api.com.product.getPlaceRoutes", "1.0.0"),
	/**
	 * 门票-->详情
	 */
	TICKET_PRODUCT_DETAIL(7, "api.com.csa.ticket.product.getDetails", "2.0.0"),
	/**
	 * 门票-->详情-->脚下玩-->自由行
	 */
	TICKET_DETIAL_FOOT_FREENESS(3, "api.com.route.search.getFreeTourFromTicet", "1.0.0"),
	/**
	 * 门票-->详情-->脚下玩-->团队游
	 */
	TICKET_DETIAL_FOOT_TEAM_TRAVEL(3, "api.com.route.search.getTeamTravelFromTicket", "1.0.0"),
	/**
	 * 门票-->详情-->意外险
	 */
	TICKET_GET_INSURANCE(7, "api.com.csa.ticket.product.getInsurance", "2.0.0"),
	/**
	 * 特殊票
	 */
	SPECIAL_TICKET_GET_INSURANCE(10,"api.com.groupbuy.ticket.goods.getGoodsInsuranceInfo", "1.0.0"),
	/**
	 * 在线购物 优惠券 首页---------》我的
	 */
	MINE_GET_TICKET_COUPON_LIST(7, "api.com.csa.ticket.order.getUserCouponList", "3.0.0"),

	/**
	 * 在线购物 改期流程
	 */
	RESCHEDULE_DETAIL(7, "api.com.csa.ticket.order.rescheduleDetail", "1.0.0"),
	/**
	 * These two reschedule calls use the same server type and version as RESCHEDULE_DETAIL above
	 * them.
	 */
	RESCHEDULE_TIME_PRICE(7, "api.com.csa.ticket.goods.getRescheduleGoodsTimePrice", "1.0.0"),
	RESCHEDULE_TICKET(7, "api.com.csa.ticket.order.rescheduleTicket", "1.0.0"),

	/**
	 * 景区游  品牌游 新增
	 */
	BRAND_INFO(7, "api.com.csa.brand.product.getBrandInfo", "1.0.0"), //景区详情
	/**
	 * The trailing comments name each brand call's purpose: guidebook notes here and the bottom
	 * goods list below.
	 */
	BRAND_GUIDBOOK(7, "api.com.csa.brand.product.getGuidebook", "1.0.0"),//景区预订须知
	BRAND_GOODS_LIST(7, "api.com.csa.brand.goods.getGoodsList", "1.0.0"),//底部列表获取
	;
	/**
	 * The full request address: the base chosen by server type plus the method name, after any
	 * signing step.
	 */
	private String url;

	/**
	 * method keeps the bare name passed to the constructor, before any base address is added;
	 * version may be "".
	 */
	private String method, version;

	/**
	 * Used only by server type 2 here, this gives an empty version and turns signing on.
	 */
	TicketUrlEnum(int serverType, String url) {
		this(serverType, url, "", true);
	}
	
	/**
	 * Defaults sign to true, so constants built with three arguments are signed as well.
	 */
	TicketUrlEnum(int serverType, String url, String version) {
		this(serverType, url, version, true);
	}

	/**
	 * @param serverType  服务类型，决定接口所在的服务地址
	 * @param url	接口方法名
	 * @param version	版本号
	 * @param sign	为true时再交给 UrlUtils.buildUrl 处理地址
	 */
	TicketUrlEnum(int serverType, String url, String version,
			boolean sign) {

		// Only server types 3, 2, 7, 9, 10 and 13 map to a base address, and the constants above
		// use only these. Type 2 passes the name as an `s` parameter, while the others pass it as
		// `method` to a router endpoint.
		if (serverType == 3) {
			this.url = "https://api.ticketapp.example/api/router/rest.do?method=" + url;
		} else if (serverType == 2) {
			this.url = "https://m.ticketapp.example/bullet/index.php?s=" + url;
		} else if (serverType == 7) {
			this.url = "https://api.ticketapp.example/nticket/router/rest.do?method=" + url;
		} else if (serverType == 9) {
			this.url = "https://api.ticketapp.example/usso/router/rest.do?method=" + url;
		} else if (serverType == 10) {
			this.url = "https://api.ticketapp.example/other/router/rest.do?method=" + url;
		} else if (serverType == 13) {
			this.url = "https://m.ticketapp.example/nsearch/router/rest.do?method=" + url;
		}
		
		// The address is handed to UrlUtils.buildUrl with no extra parameters, and its result
		// replaces the address.
		if (sign) {
			this.url = UrlUtils.buildUrl(this.url, new String[0]);
		}
		// Both fields are set after the address, from the unmodified constructor arguments.
		this.method = url;
		this.version = version;
		
	}

	@Override
	public String getUrl() {
		// Returns the address prepared once in the constructor; the getters compute nothing.
		return url;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public String getVersion() {
		return version;
	}
}
