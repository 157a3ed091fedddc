/*
 * Builds both network requests for the detail screen, each with a single productId parameter. The
 * main-info request goes through the loading layout's fetchData, while the share request is posted
 * directly with ApiProvider. In both cases the caller's ApiCallback receives the result.
 */
package com.alsaria.route.ns.detail

import android.content.Context
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls

class NsDetailModel : MvpModel {
    fun requestMainInfo(loadingLayout: LoadingLayout1, productId: String, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        loadingLayout.fetchData(RouteUrls.HOLIDAY_NS_PRODUCT_MAIN_INFO, params, callback)
    }

    fun requestShareInfo(context: Context, productId: String, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_PRODUCT_SHARE_INFO, params, callback)
    }
}
