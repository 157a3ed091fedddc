/*
 * Drives the data loading for the product detail page. Each load method asks the model to send a
 * request, parses the JSON reply into a CommonModel wrapper using the matching TypeToken subclass,
 * and passes the wanted field to the view. The model and the view come from ComponentHost through
 * getModel and getView, and the type parameters let subclasses use wider model and view types.
 * Each callback runs on its own, so results can reach the view in any order. Only the comment
 * statistics, recommendation and promotion description loads tell the view when a request fails.
 */
package com.alsaria.route.ns.detail.base

import android.content.Context
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.route.http.RouteUrls
import com.alsaria.route.ns.bean.NsCommentStatistics
import com.alsaria.route.ns.bean.NsHotelPackageDetailInfo
import com.alsaria.route.ns.bean.NsProductExplainInfo
import com.alsaria.route.ns.bean.NsProductMainInfo
import com.alsaria.route.ns.bean.NsProductUsableCoupon
import com.alsaria.route.ns.bean.NsPromTags
import com.alsaria.route.ns.bean.NsPromotionDescInfo
import com.alsaria.route.ns.bean.NsRecommendInfo
import com.alsaria.route.ns.bean.RopProductOrderInfoResponse
import com.alsaria.route.ns.bean.TmhProductInfoDTO

open class NsProductDetailPresenter<MODEL : NsProductDetailModel, VIEW : NsProductDetailView>(model: MODEL) :
    ComponentHost<MODEL, VIEW>(model) {

    /**
     * 加载TM信息
     */
    fun loadTmInfo(context: Context, productId: String?) =
        getModel().queryTmInfo(context, productId,
            object : RequestCallback(this, false) {
                // TM info reaches the view only when the reply parses and its code is 1. Any other
                // reply, or a failure, leaves the view untouched, and data can still be null.
                override fun onSuccess(json: String?) {
                    val response: CommonModel<TmhProductInfoDTO>? =
                        JsonUtils.fromJsonType(json, TmInfoType().type)
                    if (response != null && response.code == 1) {
                        getView().showTmInfo(response.data)
                    }
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {}
            })

    /**
     * 加载评价信息
     */
    fun loadCommentStatistics(context: Context, detailVo: NsProductMainInfo) =
        getModel().queryCommentStatistics(context, detailVo,
            object : RequestCallback(this, false) {

                // There is no code check here: statisticsCommentDTO is passed on, or null when the
                // reply or its data is missing, so the view is called on every outcome.
                override fun onSuccess(json: String?) {
                    val response: CommonModel<NsCommentStatistics>? =
                        JsonUtils.fromJsonType(json, CommentStatisticsType().type)
                    getView().showCommentStatistics(response?.data?.statisticsCommentDTO)
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {
                    getView().showCommentStatistics(null)
                }
            })

    /**
     * 加载可用优惠券
     */
    fun loadUsableCoupons(context: Context, detailVo: NsProductMainInfo, goodsIds: List<String>) =
        getModel().queryUsableCoupons(context, detailVo, goodsIds,
            object : RequestCallback(this, false) {
                override fun onSuccess(json: String?) {
                    val response: CommonModel<NsProductUsableCoupon>? =
                        JsonUtils.fromJsonType(json, UsableCouponsType().type)
                    val userCouponsProductResponse = response?.data?.userCouponsProductResponse
                    // The view is told only when the coupon list has entries. The !! below relies
                    // on isNotEmpty returning false for a null list, which makes response non-null
                    // at that point.
                    if (CollectionUtils.isNotEmpty(userCouponsProductResponse)) {
                        getView().showUsableCoupons(response!!.data)
                    }
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {}
            })

    /**
     * 请求可用优惠券
     */
    fun requestUsableCoupons(
        context: Context,
        detailVo: NsProductMainInfo,
        goodsIds: List<String>,
        httpCallback: ApiCallback,
    ) {
        // Builds the same parameters as the model's queryUsableCoupons but sends them directly, so
        // the raw reply goes to the caller's ApiCallback and not to the view.
        val params = HttpRequestParams()
        params.addParam("categoryId", detailVo.vstSubCategory)
        params.addParam("productId", detailVo.productId)
        params.addParam("productType", detailVo.productType)
        params.addListParam("goodsIds", goodsIds)

        ApiProvider.request(context, RouteUrls.NS_COUPONS, params, httpCallback)
    }

    /**
     * 加载促销标签
     */
    fun loadPromTags(context: Context, detailVo: NsProductMainInfo) =
        getModel().queryPromTags(context, detailVo,
            object : RequestCallback(this, false) {
                override fun onSuccess(json: String?) {
                    val response: CommonModel<NsPromTags>? =
                        JsonUtils.fromJsonType(json, PromTagsType().type)
                    // productPreferential goes to the view without a code check. On failure,
                    // showPromTags is not called at all.
                    getView().showPromTags(response?.data?.productPreferential)
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {
                }
            })

    /**
     * 加载产品须知
     */
    fun loadProductExplain(context: Context, productId: String?) =
        getModel().queryProductExplain(context, productId,
            object : RequestCallback(this, false) {
                override fun onSuccess(json: String?) {
                    val response: CommonModel<NsProductExplainInfo>? =
                        JsonUtils.fromJsonType(json, ProductExplainType().type)
                    // The whole data object goes to showProductExplain, and it may be null.
                    getView().showProductExplain(response?.data)
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {
                }
            })

    /**
     * 加载产品下单信息
     */
    fun loadProductOrderInfo(context: Context, productId: String?, categoryCode: String?) =
        getModel().queryProductOrderInfo(context, productId, categoryCode, "productDetail",
            object : RequestCallback(this, false) {
                // Only orderInfo is passed on. The request was sent with pageCode fixed to
                // "productDetail".
                override fun onSuccess(json: String?) {
                    val response: CommonModel<RopProductOrderInfoResponse>? =
                        JsonUtils.fromJsonType(json, ProductOrderInfoType().type)
                    getView().showOrderInfo(response?.data?.orderInfo)
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {
                }
            })


    /**
     * 加载酒店产品套餐详情信息
     */
    fun loadHotelPackageDetail(
        loadingLayout: LoadingLayout1,
        productId: String?,
        productPackageId: String?,
        saleDate: String?,
        commResourceName: String?,
        diffResourceName: String?,
        salePrice: String?,
        task: (NsHotelPackageDetailInfo) -> Unit,
    ) = getModel().queryHotelPackageDetail(loadingLayout, productId, productPackageId, saleDate,
        commResourceName, diffResourceName, salePrice,
        object : RequestCallback(this, false) {
            // task runs only for a parsed reply with non-null data, and code is not checked. On
            // failure nothing runs, so the caller gets no notice.
            override fun onSuccess(json: String?) {
                val response: CommonModel<NsHotelPackageDetailInfo>? =
                    JsonUtils.fromJsonType(json, HotelPackageDetailType().type)
                if (response != null && response.data != null) task(response.data)
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
            }
        })

    /*
     * 请求推荐位
     */
    fun loadRecommend(context: Context, params: HttpRequestParams) =
        getModel().queryRecommend(context, params, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val response: CommonModel<NsRecommendInfo>? =
                    JsonUtils.fromJsonType(json, RecommendInfoType().type)
                // There are two outcomes. The view gets the product list when the reply has code 1
                // and a non-null productList, and gets null otherwise. For example, code 0, or
                // code 1 with no productList, both end in showRecommend(null), as does a failed
                // request.
                if (response == null || response.code != 1) {
                    getView().showRecommend(null)
                } else {
                    val productList = response.data?.productList
                    if (productList == null) {
                        getView().showRecommend(null)
                    } else {
                        getView().showRecommend(productList)
                    }
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                getView().showRecommend(null)
            }
        })

    /*
     * 请求促销信息
     */
    fun loadPromDesc(context: Context, productId: String?) =
        getModel().queryPromDesc(context, productId, object : RequestCallback(this, false) {
            override fun onSuccess(json: String?) {
                val response: CommonModel<NsPromotionDescInfo>? =
                    JsonUtils.fromJsonType(json, PromotionDescType().type)
                // Follows the same pattern as loadRecommend, one level deeper: the list is
                // response.data.data. A missing level, a code other than 1, or a failure each give
                // showPromDesc(null).
                if (response == null || response.code != 1) {
                    getView().showPromDesc(null)
                } else {
                    val data = response.data?.data
                    if (data == null) {
                        getView().showPromDesc(null)
                    } else {
                        getView().showPromDesc(data)
                    }
                }
            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                getView().showPromDesc(null)
            }
        })

    /**
     * Nothing needs releasing on detach, because this class keeps no fields of its own.
     */
    override fun onDetach() = Unit
}
