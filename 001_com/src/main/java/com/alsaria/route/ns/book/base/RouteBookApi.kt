/*
 * Wraps the route booking endpoints as stateless calls: each method either forwards caller-built
 * HttpRequestParams or builds them from its arguments, then hands them with a fixed URL to
 * ApiProvider or to a LoadingLayout1. Every result reaches the caller only through the
 * ApiCallback. Methods differ in how they dispatch: some use ApiProvider.request, most use
 * ApiProvider.post, and the address-city query uses requestWithCache with a Urls.UrlEnum endpoint
 * instead of a RouteUrls one.
 */
package com.alsaria.route.ns.book.base

import android.content.Context
import android.text.TextUtils
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.HotelBedQueryConditionDTO

/**
 * 线路 Book 通用api
 */
open class RouteBookApi : MvpModel {

    /**
     * 校验入住客人接口
     */
    fun checkTraveller(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        // The caller builds the params in full, and this class adds nothing to them; the same
        // holds for the other methods that take HttpRequestParams.
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_CHECK_TRAVELLER, params, callback)
    }

    /**
     * 计算订单金额
     */
    fun calcOrderAmount(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_CAL_ORDER_AMOUNT, params, callback)
    }

    /**
     * 查询酒店接待须知
     */
    fun queryHotelRemark(context: Context, queryCondition: List<HotelBedQueryConditionDTO>, callback: ApiCallback) {
        val params = HttpRequestParams()
        // The whole condition list is sent as one JSON string under the single key
        // "queryCondition", not as separate fields.
        params.addParam("queryCondition", JsonUtils.toJson(queryCondition))
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_HOTEL_REMARK, params, callback)
    }

    /**
     * 查询订单合同信息
     */
    fun queryOrderContract(context: Context, productId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        // productId is passed as given, even when it is null.
        params.addParam("productId", productId)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_ORDER_CONTRACT, params, callback)
    }

    /**
     * 查询订单地址城市
     */
    fun queryOrderAddressCity(context: Context, callback: ApiCallback) {
        // This call is sent with an empty parameter set, and requestWithCache is the only cached
        // call here.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.HOLIDAY_ORDER_ADDRESS_CITY, HttpRequestParams(), callback)
    }

    /**
     * 酒店套餐信息
     */
    fun queryHotelPackageDetail(
        layout: LoadingLayout1?,
        context: Context?,
        productId: String?,
        productPackageId: String?,
        saleDate: String?,
        commResourceName: String?,
        diffResourceName: String?,
        salePrice: String?,
        callback: ApiCallback
    ) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("productPackageId", productPackageId)
        // saleDate is left out entirely when it is null or empty, while the other five fields are
        // always added, null or not.
        if (!TextUtils.isEmpty(saleDate)) {
            params.addParam("saleDate", saleDate)
        }
        params.addParam("commResourceName", commResourceName)
        params.addParam("diffResourceName", diffResourceName)
        params.addParam("salePrice", salePrice)

        // When a LoadingLayout1 is given, the request goes through its postData and context is not
        // used; otherwise context, which may be null here, goes to ApiProvider.post.
        if (layout != null) {
            layout.postData(RouteUrls.HOLIDAY_NS_HOTEL_PACKAGE_DETAIL_INFO, params, callback)
        } else {
            ApiProvider.post(context, RouteUrls.HOLIDAY_NS_HOTEL_PACKAGE_DETAIL_INFO, params, callback)
        }
    }

    /**
     * 查询快递费用
     */
    fun queryExpreeFee(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_EXPREE_FEE, params, callback)
    }

    /**
     * 提交订单
     */
    fun submitOrder(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        // submitOrder, submitPreBookOrder, submitQuickOrder and submitPreBookQuickOrder differ
        // only in their endpoint, so the caller must pick the one that matches the booking flow.
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_SUBMIT_ORDER, params, callback)
    }

    /**
     * 确认预约下单
     */
    fun submitPreBookOrder(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_SUBMIT_PRE_BOOK_ORDER, params, callback)
    }

    /**
     * 快速订单提交
     */
    fun submitQuickOrder(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_SUBMIT_QUICK_ORDER, params, callback)
    }

    /**
     * 快速预约下单
     */
    fun submitPreBookQuickOrder(context: Context, params: HttpRequestParams, callback: ApiCallback) {
        ApiProvider.post(context, RouteUrls.HOLIDAY_NS_SUBMIT_PRE_BOOK_QUICK_ORDER, params, callback)
    }

    /**
     * 订单信息展示
     */
    fun queryProductOrderInfo(
        context: Context,
        productId: String?,
        categoryCode: String?,
        pageCode: String?,
        callback: ApiCallback
    ) {
        // The three identifying fields are sent as given through request rather than post, like
        // checkTraveller and queryOrderContract.
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("categoryCode", categoryCode)
        params.addParam("pageCode", pageCode)
        ApiProvider.request(context, RouteUrls.HOLIDAY_NS_PRODUCT_ORDER_INFO, params, callback)
    }
}
