/*
 * Builds the parameters for the booking page's queries and sends each one with the callback it
 * receives. Presale orders and package goods go through ApiProvider.post, the price calendar and
 * product resources through ApiProvider.request, and circus acts through the loading layout's
 * postData. Each method only assembles parameters and returns immediately; replies arrive later in
 * the presenter's callbacks.
 */
package com.alsaria.route.ns.book.hotelPackageBook

import android.content.Context
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.ProductPackageHotelDTO
import com.alsaria.route.ns.book.base.RouteBookApi

/**
 * 下单页 HTTP请求
 */
class HotelPackageBookRequests : RouteBookApi() {


    fun requestPresaleOrder(context: Context, orderId: String?, productId: String?, productPackageId: String?, saleDate: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("orderId", orderId)
        params.addParam("productId", productId)
        params.addParam("productPackageId", productPackageId)
        params.addParam("saleDate", saleDate)
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_PRESALE_ORDER, params, callback)
    }

    /**
     * 查询商品
     */
    fun requestPackageGoods(context: Context, productId: String?, saleDate: String?, productPackageId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        // saleDate is omitted entirely when null, while the other keys are passed to addParam as
        // they are.
        if (saleDate != null) {
            params.addParam("saleDate", saleDate)
        }
        params.addParam("productPackageId", productPackageId)
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_PACKAGE_GOODS, params, callback)
    }

    /**
     * 查询日历   价格日历
     * @param context
     */
    fun requestPriceCalendar(context: Context, productId: String?, productPackageId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("productPackageId", productPackageId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRICE_CALENDAR, params, callback)
    }

    /**
     * 查询商品资源
     * @param context
     * @param info
     * @param departureDate
     * @param callback
     */
    fun requestProductResources(context: Context, info: NsProductMainInfo?, dto: ProductPackageHotelDTO?, departureDate: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", info?.productId)
        params.addParam("departureDate", departureDate)
        if(dto != null){
            // Both counts are multiplied by addNumber. Example: adultNum 2, childNum 1 and
            // addNumber 3 send adultNum 6 and childNum 3. Without a dto, neither count is sent.
            params.addIntParam("adultNum", dto.adultNum * dto.addNumber)
            params.addIntParam("childNum", dto.childNum * dto.addNumber)
        }
        params.addParam("productType", info?.productType)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRODUCT_RESOURCES, params, callback)
    }

    /**
     * 查询精彩表演
     * @param loadLayout
     * @param useDate
     * @param goodsIds
     * @param callback
     */
    fun requestCircusActs(loadLayout: LoadingLayout1, useDate: String?, goodsIds: List<String>, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("useDate", useDate)
        // Sent as a list parameter; the presenter always passes a single-element list.
        params.addListParam("goodsIds", goodsIds)
        loadLayout.postData(RouteUrls.HOLIDAY_NS_CIRCUS, params, callback)
    }


}
