/*
 * Implements the order model as thin wrappers: every method hands its context, params and callback
 * straight to ApiProvider, so results and failures reach the callback and this class keeps no
 * state. The methods differ only in the endpoint and in which ApiProvider call they use, keyed
 * either by a Urls.UrlEnum entry or by a RouteUrls address.
 */
package com.alsaria.route.detail.hotelscene.order;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.holiday.HolidayUrlResolver;

public class OrderModelImpl implements HolidayHSOrderContract.OrderModel {

    @Override
    public void loadSession(Context context, HttpRequestParams params, RequestCallback callback) {
        // The session lookup uses a shared UrlEnum entry rather than a route URL.
        ApiProvider.request(context, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, callback);
    }

    @Override
    public void computePrice(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_COMPUTE_PRICE, params, callback);
    }

    @Override
    public void createAnonymousOrder(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_CREATE_ANONYMOUS, params, callback);
    }

    @Override
    public void createOrder(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_CREATE, params, callback);
    }

    @Override
    public void loadContract(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_CONTRACT, params, callback);
    }

    @Override
    public void checkAuthCode(Context context, HttpRequestParams params, RequestCallback callback) {
        // The auth-code check also goes through a UrlEnum entry, with post instead of postUrl.
        ApiProvider.post(context, Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params, callback);
    }

    @Override
    public void loadRelationGoods(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.requestUrl(context, RouteUrls.HOLIDAY_LOAD_RELATION_GOODS, params, callback);
    }

    @Override
    public void loadCityAddress(Context context, HttpRequestParams params, RequestCallback callback) {
        // The only call here made through requestWithCache.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, params, callback);
    }

    @Override
    public void loadByUrlKey(Context context, HttpRequestParams params, RequestCallback callback, String urlKey) {
        // HolidayUrlResolver.getMessageUrl resolves the endpoint from urlKey on every call, and
        // the request is then posted like the fixed-URL ones.
        ApiProvider.postUrl(context, HolidayUrlResolver.getMessageUrl(urlKey), params, callback);
    }
}
