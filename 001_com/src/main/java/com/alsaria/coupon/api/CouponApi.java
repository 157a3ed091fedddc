/*
 * Builds request parameters for the coupon endpoints and passes them to ApiProvider, which reports
 * the reply to the caller's ApiCallback. Binding uses post. The list and unusable-coupon lookups
 * use request. The price computation uses whichever method the caller picks. The price endpoint
 * depends on the order's business source, and several endpoints are fetched from other modules by
 * route name rather than taken from CouponUrls.
 */
package com.alsaria.coupon.api;

import android.content.Context;

import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.base.CouponUrls;

public class CouponApi {

    /**
     * 查询优惠券列表
     * @param context  上下文
     * @param page 当前页
     * @param pageSize  页面大小
     * @param type 优惠券类型
     * @param callback  回调
     */
    public void getCouponList(Context context, int page, int pageSize, String type,
                              ApiCallback callback, boolean isGetRedList) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("state", type);
        params.addIntParam("page", page);
        params.addIntParam("pageSize", pageSize);

        // isGetRedList only switches the endpoint; the same state, page and pageSize parameters go
        // to either list.
        ApiProvider.request(context, isGetRedList ? CouponUrls.MINE_GET_RED_LIST : CouponUrls.MINE_GET_COUPON_LIST, params, callback);
    }

    public void getCouponListWithParams(Context context, ApiCallback callback, HttpRequestParams httpRequestParams) {
        ApiProvider.request(context, CouponUrls.MINE_GET_COUPON_LIST, httpRequestParams, callback);
    }

    public void getOutDateCouponList(Context context, ApiCallback callback) {
        // No parameters are sent, so the endpoint decides which expired coupons to return.
        ApiProvider.request(context, CouponUrls.MINE_GET_OUT_DATE_COUPON_LIST, null, callback);
    }

    public void bindCoupon(Context context, String couponCode, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("couponCode", couponCode);
        // Every bind made through this method is tagged with the same fixed source type, whatever
        // screen the code was typed on.
        params.addParam("couponSourceType", "APP_USER_BINDING");

        ApiProvider.post(context, CouponUrls.BIND_COUPON, params, callback);
    }

    public void requestCoupon(Context context, String source, HttpRequestParams params, ApiCallback callback, boolean isGet) {
        // isGet only selects the HTTP method; the endpoint comes from source either way. In
        // UseCouponPresenter it is true only for the two hotel sources.
        if (isGet){
            ApiProvider.request(context, getOrderPriceUrl(source), params, callback);
        }
        else {
            ApiProvider.post(context, getOrderPriceUrl(source), params, callback);
        }
    }

    public void getUnusableCoupons(Context context, String couponString, long page, String pageSize, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("couponString", couponString);
        // page is sent as a long while pageSize is passed through as the caller's string, for
        // example "10".
        params.addLongParam("page", page);
        params.addParam("pageSize", pageSize);
        ApiProvider.request(context, CouponUrls.UN_USABLE_COUPONS, params, callback);
    }

    /**
     * 根据不同的BU设置不同的接口
     */
    private ApiEndpoint getOrderPriceUrl(String source) {
        // The holiday compute-price endpoint is the default, and it is returned for an empty
        // source and for any source not listed in the switch, such as "from_holiday".
        ApiEndpoint url = (ApiEndpoint) ArchmageRouter.route("route/url", "HOLIDAY_ORDER_COMPUTE_PRICE");
        if (StringUtils.isEmpty(source)) {
            return url;
        }
        switch (source) {
            case "from_hotel":
            case "from_h5hotel": //酒店
                url = Urls.UrlEnum.HOTEL_NEW_ORDER_FILL;
                break;
            case "from_ticket": //门票
                url = (ApiEndpoint) ArchmageRouter.route("ticket/url", "TICKET_ORDER_COUNT_PRICE");
                break;
            case "from_group_ticket": //门票组团
                url = (ApiEndpoint) ArchmageRouter.route("ticket/url", "TICKET_GROUPBUY_ORDER_COUNT_PRICE");
                break;
            // "from_ship" has no break, so both ship sources end up on the ship compute-price
            // endpoint.
            case "from_ship":
                // 邮轮
            case "from_group_ship":
                //邮轮组团
                url = Urls.UrlEnum.SHIP_ORDER_COMPUTE_PRICE;
                break;
            case "from_holiday_auto_pack_transport":
                url = (ApiEndpoint) ArchmageRouter.route("route/url", "HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE");
                break;
            case "from_group_holiday":
                url = (ApiEndpoint) ArchmageRouter.route("route/url", "HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE");
                break;

        }
        return url;
    }
}
