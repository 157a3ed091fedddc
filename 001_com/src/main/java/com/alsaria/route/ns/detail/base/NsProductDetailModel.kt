/*
 * Builds the request parameters for the product detail page's backend calls and sends each one to
 * its RouteUrls endpoint. The raw reply goes to the caller's ApiCallback without being parsed
 * here. The class keeps no state, so its calls can be made in any order. The presenter supplies
 * callbacks that parse the JSON and update the view. Most requests are keyed on productId alone,
 * and four of them send parameters the caller has already built.
 */
package com.alsaria.route.ns.detail.base

import android.content.Context
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsProductMainInfo

open class NsProductDetailModel : MvpModel {

    /**
     * 请求TM信息
     */
    fun queryTmInfo(context: Context, productId: String?, callback: ApiCallback) {
        // Sent with ApiProvider.post. The other requests here go through ApiProvider.request,
        // except the hotel package one.
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_TM_INFO, params, callback)
    }

    /**
     * 请求产品日历价格
     */
    fun queryPriceCalendar(context: Context, productId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRICE_CALENDAR, params, callback)
    }

    /**
     * 请求评价信息
     */
    fun queryCommentStatistics(context: Context, detailVo: NsProductMainInfo, callback: ApiCallback) {
        // Only productId is read from detailVo; nothing else from the main info is sent.
        val params = HttpRequestParams()
        params.addParam("productId", detailVo.productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_COMMENT_STATISTICS, params, callback)
    }

    /**
     * 查询优惠券
     */
    fun queryUsableCoupons(
        context: Context,
        detailVo: NsProductMainInfo,
        goodsIds: List<String>,
        callback: ApiCallback,
    ) {
        // The presenter's requestUsableCoupons builds these same four parameters, so a change to
        // this request must be made there too.
        val params = HttpRequestParams()
        // categoryId is filled from the product's vstSubCategory.
        params.addParam("categoryId", detailVo.vstSubCategory)
        params.addParam("productId", detailVo.productId)
        params.addParam("productType", detailVo.productType)
        // goodsIds goes through addListParam as a list parameter, not as a single value.
        params.addListParam("goodsIds", goodsIds)

        ApiProvider.request(context, RouteUrls.NS_COUPONS, params, callback)
    }

    /**
     * 查询促销标签
     */
    fun queryPromTags(context: Context, detailVo: NsProductMainInfo, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", detailVo.productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PROM_TAGS, params, callback)
    }

    fun queryProductExplain(context: Context, productId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRODUCT_EXPLAIN_INFO, params, callback)
    }

    /**
     * pageCode comes from the caller; the presenter always passes "productDetail".
     */
    fun queryProductOrderInfo(context: Context, productId: String?, categoryCode: String?, pageCode: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("categoryCode", categoryCode)
        params.addParam("pageCode", pageCode)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRODUCT_ORDER_INFO, params, callback)
    }

    /**
     * Unlike the other queries, this one is sent through the given LoadingLayout1's postData
     * instead of ApiProvider, so it takes a layout rather than a Context.
     */
    fun queryHotelPackageDetail(
        loadingLayout: LoadingLayout1,
        productId: String?,
        productPackageId: String?,
        saleDate: String?,
        commResourceName: String?,
        diffResourceName: String?,
        salePrice: String?,
        callback: ApiCallback,
    ) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("productPackageId", productPackageId)
        params.addParam("commResourceName", commResourceName)
        params.addParam("diffResourceName", diffResourceName)
        params.addParam("salePrice", salePrice)
        // saleDate is left out entirely when it is null, while the other five values are added
        // whatever they hold.
        if (saleDate != null) params.addParam("saleDate", saleDate)
        loadingLayout.postData(RouteUrls.HOLIDAY_NS_HOTEL_PACKAGE_DETAIL_INFO, params, callback)
    }

    /**
     * These four queries take parameters the caller has already built; this model adds nothing to
     * them and only chooses the endpoint.
     */
    fun queryRecommend(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_RECOMMEND, params, callback)
    }

    fun queryPresaleRemindState(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRESALE_QUERY_REMIND_STATE, params, callback)
    }

    fun updatePresaleRemindState(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRESALE_UPDATE_REMIND_STATE, params, callback)
    }

    fun queryPresale(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_QUERY_PRESALE, params, callback)
    }

    fun queryPromDesc(context: Context, productId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PROM_DESC, params, callback)
    }
}
