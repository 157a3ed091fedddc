/*
 * Lists hotel-related API endpoints, each built from a numeric router type, a method name and an
 * API version. The constructor turns the type into a base router address with the method as its
 * query value, then passes it through UrlUtils.appendParams. This happens once, when the enum is
 * initialised. Each constant here uses type 3, 9 or 10 and the three-argument constructor, so each
 * URL goes through appendParams.
 */
package com.alsaria.hotel.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

public enum HotelUrlEnum implements ApiEndpoint {

    /**
     * 获取短信验证码
     */
    COMMON_HOTEL_SEND_MSG(9, "api.com.user.common.hotel.order.getMsgAuthCode", "1.0.0"),

    /**
     * 首页-搜索参数配置
     */
    HOTEL_PRICE_AND_STAR_LIST(3, "api.com.hotel.search.getHomeHotelConditions", "1.0.0"),
    /**
     * 地点列表
     */
    HOTEL_PLACE_LIST(3, "api.com.search.getVerPlaceList", "1.0.0"),

    /**
     * 地点的关键字条件
     */
    HOTEL_PLACE_KEYWORDS_CONDITION_LIST(3, "api.com.hotel.search.getKeyWordsCondition", "1.0.0"),
    /**
     * 酒店城市补全
     */
    HOTEL_CITIES(3, "api.com.search.autoCompleteHotelCities", "1.0.0"),

    /**
     * 获取酒店城市
     */
    GET_HOTEL_CITIES(3, "api.com.hotel.search.getHotelCities", "1.0.0"),

    /**
     * 目的地自动补全
     */
    HOTEL_SEARCH_DESTINATION_AUTO_COMPLETE(3, "api.com.hotel.search.destinationAutoComplete", "1.0.0"),
    /**
     * 补全酒店
     */
    HOTEL_SEARCH_AUTO_COMPLETE(3, "api.com.search.autoCompleteHotel", "1.0.0"),

    /**
     * 关键字自动补全
     */
    HOTEL_SEARCH_KEYWORD_AUTO_COMPLETE(3, "api.com.hotel.search.keywordAutoComplete", "1.0.0"),
    /**
     * 搜索酒店
     */
    HOTEL_LIST_SEARCH(3, "api.com.search.searchHotel", "3.0.0"),
    /**
     * 酒店-提交订单
     */
    HOTEL_CREATE_ORDER(10, "api.com.csa.resorthotel.order.createOrder", "1.0.0"),

    /**
     * 酒店-获取地图详情
     */
    HOTEL_MAP_DETAIL(10, "api.com.csa.resorthotel.getMapDetail", "1.0.0"),

    /**
     * 商品列表
     */
    HOTEL_ROOM(3, "api.com.goods.getGoodsList", "2.0.0"),
    /**
     * 酒店房型列表接口
     */
    HOTEL_ROOM_TYPE(10, "api.com.csa.resorthotel.getGoodsList", "1.0.0"),

    /**
     * 酒店房型详情接口
     */
    HOTEL_ROOM_INFO(10, "api.com.csa.resorthotel.getGoodsDetail", "2.0.0"),

    /**
     * 酒店价格接口
     */
    HOTEL_ROOM_MONEY_DETAILS(10, "api.com.csa.resorthotel.getMoneyDetails", "1.0.0"),
    /**
     * 酒店评论
     */
    HOTEL_RECOMMENT(10, "api.com.comment.getHotelComments", "1.0.0"),

    /**
     * 酒店-快速下单
     */
    HOTEL_QUICK_ORDER(10, "api.com.csa.resorthotel.createHotelQuickOrder", "1.0.0"),
    //自动登录
    HOTEL_AUTO_LOGIN(3, "api.com.user.anonymous.order.register.login", "1.0.0"),

    /**
     * 获取信用卡列表
     */
    HOTEL_GET_NEW_CARD(10, "api.com.csa.resorthotel.order.listCreditCard", "1.0.0"),

    /**
     * 酒店-产品详情
     */
    HOTEL_DETAIL(10, "api.com.csa.resorthotel.getProductDetail", "1.0.0"),

    /**
     * 订单必填信息
     */
    CHANG_LONG_HOTEL_FLAG_CHECK(10, "api.com.csa.resorthotel.orderRequiredDetail", "1.0.0");

    /**
     * Fixed at enum initialisation. A type outside the listed branches leaves it null until
     * appendParams is called.
     */
    private String url;
    private String method;
    private String version;

    /**
     * Delegates with isAddEncryptParams set to true, so every constant built this way gets the
     * extra parameters.
     */
    HotelUrlEnum(int type, String method, String version) {
        this(type, method, version, true);
    }

    HotelUrlEnum(int type, String method, String version, boolean isAddEncryptParams) {
        // The type picks the router base, and the method name is concatenated directly after
        // "method=" with no encoding.
        if (type == 3) {
            this.url = "https://api.example/api/router/rest.do?method=" + method;
        } else if (type == 2) {
            this.url = "https://m.example/bullet/index.php?s=" + method;
        } else if (type == 7) {
            this.url = "https://api.example/nticket/router/rest.do?method=" + method;
        } else if (type == 9) {
            this.url = "https://api.example/usso/router/rest.do?method=" + method;
        } else if (type == 10) {
            this.url = "https://api.example/other/router/rest.do?method=" + method;
        }
        if (isAddEncryptParams) {
            // Called with an empty parameter array; its return value replaces the stored url.
            this.url = UrlUtils.appendParams(this.url, new String[0]);
        }
        // Kept apart from the url so that getMethod and getVersion can return the method name and
        // version without parsing the url.
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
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
