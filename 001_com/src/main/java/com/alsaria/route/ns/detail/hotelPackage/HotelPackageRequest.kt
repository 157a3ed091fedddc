/*
 * Sends the package-goods request to the package-goods URL as a POST. It always sends productId
 * and adds saleDate and presaleStage only when they apply.
 */
package com.alsaria.route.ns.detail.hotelPackage

import android.content.Context
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.detail.base.NsProductDetailModel

class HotelPackageRequest : NsProductDetailModel() {

    fun requestPackageGoods(context: Context, productId : String?, saleDate: String?, callback : ApiCallback, isPresale : Boolean) {

        val params = HttpRequestParams()
        params.addParam("productId", productId)
        // When saleDate is null, the parameter is left out instead of being sent empty.
        if(saleDate != null) {
            params.addParam("saleDate", saleDate)
        }
        // In the presale case presaleStage is sent as 1; otherwise it is not sent.
        if(isPresale) {
            params.addIntParam("presaleStage", 1)
        }

        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_PACKAGE_GOODS, params, callback)
    }
}
