/*
 * Holds the identifiers of one order and product and builds the network requests around them. The
 * constructor reads the identifiers once from the launching Activity's intent. Each load method
 * then adds the matching parameters and passes the caller's ApiCallback along. The
 * waiting-comments query is the exception: it goes through a LoadingLayout1 instead.
 */
package com.alsaria.comment.CommentSuccess

import android.app.Activity
import android.content.Context
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.http.HttpRequestParams

class SuccessModel(private val context: Context) : MvpModel {
    private var orderId: String? = null
    private var productId: String? = null
    private var goodsId: String? = null
    private var poiId: String? = null
    private var productName: String? = null
    private var categoryId: String? = null

    init {
        // The context must be an Activity or this cast throws. Without a "bundle" extra, every
        // identifier stays null.
        val bundle = (context as Activity).intent.getBundleExtra("bundle")
        if (bundle != null) {
            orderId = bundle.getString("orderId")
            productId = bundle.getString("productId")
            goodsId = bundle.getString("goodsId")
            poiId = bundle.getString("poiId")
            productName = bundle.getString("ProductName")
            categoryId = bundle.getString("categoryId")
        }
    }

    fun loadAdInfo(callback: ApiCallback) {
        ApiProvider.requestUrl(context, "http://m.tripshop.example/crmCore/api/comment/getAdInfo", HttpRequestParams(), callback)
    }

    fun loadSuccessPics(callback: ApiCallback) {
        ApiProvider.requestUrl(context, "http://m.tripshop.example/crmCore/api/Comment/getSuccessPic", HttpRequestParams(), callback)
    }

    fun loadShareContent(callback: ApiCallback) {
        val params = HttpRequestParams()
        // When productId is set, it is sent as the id with type experience. Otherwise the id falls
        // back to poiId and the type is normal.
        params.addParam("id", productId ?: poiId)
        params.addParam("goodsId", goodsId)
        params.addParam("name", productName)
        params.addParam("category", categoryId)
        params.addParam("commentType", if (productId != null) "experience" else "normal")

        ApiProvider.post(context, Urls.UrlEnum.GET_SHARE_CONTENT, params, callback)
    }

    fun loadWaitingComments(loadingLayout: LoadingLayout1, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("queryType", "WAIT_COMMENT")
        // Only the first page of 10 entries of the WAIT_COMMENT query is requested.
        params.addIntParam("pageSize", 10)
        params.addIntParam("page", 1)

        loadingLayout.fetchData(Urls.UrlEnum.MINE_ORDER_SEARCH, params, callback)
    }

    fun loadRecommendedComments(callback: ApiCallback) {
        // The city name comes from the outsetCity shared preference. The comment type uses
        // upper-case values here, unlike in loadShareContent.
        val outsetCity = SharedPrefsUtil.getStringValue(context, "outsetCity")

        val params = HttpRequestParams()
        params.addParam("orderId", orderId)
        params.addParam("cityName", outsetCity)
        params.addParam("productId", productId)
        params.addParam("commentType", if (productId != null) "EXPERIENCE" else "NORMAL")
        ApiProvider.request(context, CommentUrlEnum.COMMENT_GET_RECOMMENTDED_COMMENTS, params, callback)
    }
}
