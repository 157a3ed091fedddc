/*
 * Issues the network calls for the hotel-scene detail screen. Main info goes through the loading
 * layout, while resources, order amount and temp orders go through ApiProvider. The resource and
 * order-amount calls each keep the id of their last request and cancel it before sending a new
 * one, so each new call supersedes the one before it.
 */
package com.alsaria.route.ns.detail.hotelScene

import android.content.Context
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.detail.base.NsProductDetailModel

class HotelSceneApi : NsProductDetailModel() {

    /**
     * Stays -1 until the first request and is kept only so that the next call can cancel that
     * request.
     */
    private var calOrderAmountRequestId: Long = -1
    private var resourcesRequestId: Long = -1

    fun fetchProductMainInfo(layout: LoadingLayout1, productId: String?, callback: ApiCallback) {
        val param = HttpRequestParams()
        param.addParam("productId", productId)
        layout.fetchData(RouteUrls.HOLIDAY_NS_PRODUCT_MAIN_INFO, param, callback)
    }

    fun fetchProductResources(context: Context, productId: String?, param: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.cancel(resourcesRequestId)
        // Adds productId to the caller's own params object, so the caller sees the change after
        // this call.
        param.addParam("productId", productId)
        resourcesRequestId = ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRODUCT_RESOURCES, param, callback)
    }

    fun fetchCalOrderAmount(context: Context, param: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.cancel(calOrderAmountRequestId)
        calOrderAmountRequestId = ApiProvider.post(context, RouteUrls.HOLIDAY_NS_CAL_ORDER_AMOUNT, param, callback)
    }

    fun createTempOrder(context: Context, param: HttpRequestParams, callback: ApiCallback) {
        // Keeps no request id, so repeated calls each send their own order request and none
        // cancels another.
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_CREATE_TEMP_ORDER, param, callback)
    }
}
