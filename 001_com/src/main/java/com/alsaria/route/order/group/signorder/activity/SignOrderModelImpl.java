/*
 * Implements the sign-order model as a stateless class whose methods each forward one request to
 * ApiProvider. Every method passes the caller's context, params and callback straight through, so
 * results and failures reach the caller only through the RequestCallback. The methods differ only
 * in the endpoint and in the ApiProvider call used: post, request or requestWithCache.
 */
package com.alsaria.route.order.group.signorder.activity;

import android.content.Context;

import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.holiday.HolidayUrlResolver;

public class SignOrderModelImpl implements SignOrderContract.SignOrderModel {

    @Override
    public void requestLoginSession(Context context, HttpRequestParams params, RequestCallback callback) {
        // Uses ApiProvider.request rather than post, with the endpoint taken from the shared Urls
        // enum.
        ApiProvider.request(context, Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, callback);
    }

    @Override
    public void requestCreateAnonymousOrder(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_ORDER_CREATE_ANONYMOUS, params, callback);
    }

    @Override
    public void requestComputePrice(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_ORDER_COMPUTE_PRICE, params, callback);
    }

    @Override
    public void requestContacts(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.post(context, Urls.UrlEnum.MINE_CONTACT, params, callback);
    }

    @Override
    public void requestAddContact(Context context, HttpRequestParams params, RequestCallback callback) {
        // The endpoint is looked up at call time through ArchmageRouter under the route and key
        // shown, then cast to ApiEndpoint. The cast throws ClassCastException if the registered
        // object has another type.
        ApiProvider.post(context, (ApiEndpoint) ArchmageRouter.lookup("comminfo/url", "MINE_CONTACT_ADD"), params, callback);
    }

    @Override
    public void requestBatchAddContacts(Context context, HttpRequestParams params, RequestCallback callback) {
        // The batch variant posts to a fixed RouteUrls endpoint, unlike the single add above,
        // which resolves its endpoint through the router.
        ApiProvider.post(context, RouteUrls.BATCH_ADD_CONTACT, params, callback);
    }

    @Override
    public void requestAuthCode(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.post(context, Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params, callback);
    }

    @Override
    public void requestByUrlKey(Context context, HttpRequestParams params, RequestCallback callback, String urlKey) {
        // HolidayUrlResolver maps the caller's urlKey to the endpoint, so the target changes with
        // each call's key.
        ApiProvider.post(context, HolidayUrlResolver.getMessageUrl(urlKey), params, callback);
    }

    @Override
    public void requestAddressCities(Context context, HttpRequestParams params, RequestCallback callback) {
        // The only request sent through requestWithCache, so city data may be answered from
        // ApiProvider's cache instead of a fresh network call.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, params, callback);
    }

    @Override
    public void requestCreateOrder(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_ORDER_CREATE, params, callback);
    }

}
