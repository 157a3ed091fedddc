/*
 * Lists the remote API endpoints the special-sale module calls, one enum constant per endpoint,
 * each with a status code, an API method name and a version string. The constructor turns the
 * status into a router path and builds the full URL once, when the enum is first loaded. The three
 * getters then return those stored values to code that works with any ApiEndpoint.
 */
package com.alsaria.special.http;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.UrlUtils;

public enum SpecialUrls implements ApiEndpoint {
    /**
     * The first argument picks the router path: 3 selects the api router, 10 selects the other
     * router. The version string is stored as given, so endpoints in the same group can differ,
     * for example 2.0.0 for getGroupbuyAllInfos.
     */
    SALE_QUERY_ALL_GROUP_BUY_LIST(10,"api.com.groupbuy.queryAllGroupbuyList","1.0.0"),
    SALE_GROUPBUY_INDEX(10,"api.com.groupbuy.getGroupbuyIndex","1.0.0"),
    SALE_GET_GROUP_BUY_ALL_INFOS(10,"api.com.groupbuy.getGroupbuyAllInfos","2.0.0"),
    SALE_QUERY_PARAMS_PLACE_LIST(10,"api.com.groupbuy.queryParamsPlaceList","2.0.0"),                //获取筛选城市列表
    SALE_FLIGHT_LIST(10,"api.com.groupbuy.getSaleFligntList","1.0.0"),                //( 机票券列表)
    SALE_EVERY_DAY_LIST(10,"api.com.groupbuy.getSaleEveryDayList","1.0.0"),                //每日特价列表
    SALE_SUPER_TAIL_LIST(10,"api.com.groupbuy.getSuperSaleTailList","1.0.0"),                //超级尾单列表
    SALE_RECOMMEND_LIST(10,"api.com.groupbuy.getRecommendList","1.0.0"),                //推荐列表
    SALE_GROUPBUY_SECKILL_DETAIL(10,"api.com.groupbuy.getGroupbuyOrSecKillDetail","1.0.0"),                //团购秒杀的详情
    SALE_SECK_STATUS(10,"api.com.seckill.getSeckillStatus","1.0.0"),                //秒杀状态获取
    SALE_GROUP_BUY_STATUS(10,"api.com.group.getGroupBuyStatus","1.0.0"),                //团购状态获取
    SALE_UPDATE_REMIND_STATUS(10,"api.com.groupbuy.updateRemindStatus","1.0.0"),                //设置提醒状态
    SALE_DELETE_REMIND_STATUS(10,"api.com.groupbuy.deleteRemindStatus","1.0.0"),                //取消提醒
    SALE_GET_SELL_PACKAGE_LIST(10,"api.com.groupbuy.getSellPackageList","1.0.0"),                //售卖商品列表
    SALE_GET_LINE_ROUTE_BY_ID(10,"api.com.groupbuy.getLineRouteById","2.0.0"),                //根据ID获取线路详情
    SALE_GET_SINGLE_TICKET_DETAIL_BY_ID(10,"api.com.groupbuy.getSingleTicketDetailById","1.0.0"),                //根据ID获取门票详情
    SALE_GET_RECOMMEND_PRODUCT(10,"api.com.groupbuy.getClientRecommendProduct","1.0.0"),                //获取推荐商品列表
    SALE_GROUPBUY_LIST(10,"api.com.groupbuy.getGroupbuyList","1.0.0"),                //获取团购产品列表
    /**
     * Uses status 3 and therefore the api router, unlike most of the constants above it.
     */
    SALE_SELL_END_PRODUCT(3,"api.com.groupbuy.getSeckillListByProductMark","1.0.0"),
    SALE_QUERY_TYPE_GROUP_BUY_LIST(10,"api.com.groupbuy.queryTypeGroupbuyList","1.0.0"),
    SALE_QUERY_PARAMS_PLACE_INFO(10,"api.com.groupbuy.queryParamsPlaceInfo","1.0.0"),                //获取筛选城市信息
    SALE_GROUP_HOTCOLLECTIONS(3,"api.com.groupbuy.getHotCollections","3.0.0"),                //热销推荐列表
    SALE_MY_REMINDING_LIST(3,"api.com.groupbuy.getMyRemindingList","1.0.0"),
    SALE_SYNCHRONOUS_PRODUCT_LIST(3,"api.com.groupbuy.getSynchronProductList","1.0.0"),               //商品同步列表
    SALE_GET_GROUPBUY_LIST_BY_PRODUCT_MARK(3,"api.com.groupbuy.getGroupbuyListByProductMark","1.0.0"),                 //根据商品标记获取团购商品列表
    SALE_GET_ALL_PACKAGE_SNAPSHOTS(10,"api.com.groupbuy.getAllPackageSnapshots","1.0.0"),                 //获取所有快照
    SALE_GET_SECKILL_PRODUCTS_BY_MARK(3,"api.com.groupbuy.getSeckillProductsByMark","1.0.0"),                 //抢购商品列表
    SALE_SELL_PACKAGE_INFO(10,"api.com.groupbuy.getSellPackageInfo","1.0.0"),                 //特卖组合信息
    ;

    /**
     * Full request URL, computed once in the constructor and never changed afterwards.
     */
    private String url;
    private int status;
    private String method;
    private String version;

    /**
     * Status 3 and any value other than 10 give the same api path, and only 10 selects the other
     * path. For example, SALE_SELL_END_PRODUCT (3) gets
     * ".../api/router/rest.do?method=api.com.groupbuy.getSeckillListByProductMark" before buildUrl
     * runs.
     */
    SpecialUrls(int status, String method, String version) {
        this.status = status;
        if (status == 3) {
            url = "http://api.example/api/router/rest.do?method=" + method;
        } else if (status == 10) {
            url = "http://api.example/other/router/rest.do?method=" + method;
        } else {
            url = "http://api.example/api/router/rest.do?method=" + method;
        }
        // Runs after the branch so the chosen base and method are both in the string; the stored
        // result is what getUrl returns.
        url = UrlUtils.buildUrl(url);
        this.method = method;
        this.version = version;
    }

    /**
     * Returns the URL built at enum load time, with no work per call.
     */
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
