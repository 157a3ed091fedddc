/*
 * Request layer for temp orders. It builds parameters that hold only tempOrderId and posts them to
 * RouteUrls.HOLIDAY_NS_GET_TEMP_ORDER through ApiProvider, and the supplied callback receives the
 * response or failure.
 */
package com.alsaria.route.ns.book.hotelSceneBook

import android.content.Context
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.book.base.RouteBookApi

open class TempOrderRequest : RouteBookApi() {
    /**
     * 获取暂存订单信息
     *
     * @param context       上下文
     * @param tempOrderId   暂存订单ID
     * @param callback      回调回去的兑现
     */
    fun requestTempOrder(context: Context, tempOrderId: String?, callback: RequestCallback) {
        // A new params object is built for each call, so no values carry over between requests.
        val params = HttpRequestParams()
        params.addParam("tempOrderId", tempOrderId)
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_GET_TEMP_ORDER, params, callback)
    }
}
