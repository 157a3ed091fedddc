/*
 * Backs a ticket product detail screen by sending each request through the model and routing each
 * reply to one view method. Most callbacks turn the JSON reply string into a CommonModel envelope,
 * using a TypeToken subclass declared at the end of the file. They keep the payload only when the
 * envelope code is 1, and sometimes only when a list in it is non-empty, before calling the view.
 * Every model request gets a RequestCallback built with this presenter and false. Latitude scores
 * come instead from a CommentView2 service looked up at runtime, and shares from a ShareCallback.
 */
package com.alsaria.ticket.ticketDetailMvp.presenter2

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO
import com.alsaria.android.comment.pbc.bean.RopResponseContent
import com.alsaria.android.comment.pbc.bean.RecommentData
import com.alsaria.android.comment.pbc.presenter.CommentView2
import com.alsaria.android.comment.pbc.presenter.ResultCallback
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.bean.TabWithProducts
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LoadingDialogHelper
import com.alsaria.android.share.pbc.service.ShareCallback
import com.alsaria.android.share.pbc.service.ShareProvider.ShareBuilder
import com.alsaria.ticket.bean.ClientDestVo
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.WeatherInfos
import com.alsaria.ticket.ticketDetailMvp.contract.TicketDetailContract

class TicketDetailPresenter : TicketDetailContract.BaseTicketDetailPresenter() {
    /**
     * Set only by initLoadingDialog; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingDialog: LoadingDialogHelper

    fun initLoadingDialog() {
        // Reads view.context, so a view must already be attached when this is called.
        loadingDialog = LoadingDialogHelper(view.context)
    }

    fun loadProductDetail(loadingLayout: LoadingLayout1, productId: String) {
        model.loadProductDetail(loadingLayout, productId,
                object : RequestCallback(this, false) {
                    override fun onFailure(errorCode: Int, error: Throwable?) {
                        // reqPageId gets the same value on failure and on success, so it is set
                        // however the request ends.
                        reqPageId = "1001"
                    }

                    override fun onSuccess(string: String?) {
                        reqPageId = "1001"

                        // Code 1 is the only code whose data passes through. A null parse result,
                        // any other code or null data all reach the trailing showProduct(null),
                        // while a failed request calls no view method.
                        JsonUtils.fromJsonType<CommonModel<ClientTicketProductVo>>(string, ProductDetailTypeToken().type)?.let {
                            when (it.code) {
                                1 -> it.data
                                else -> null
                            }
                        }?.let {
                            // The model receives the product before the view is asked to show it.
                            model.bindProduct(view.context, it)
                            view.showProduct(it)
                        } ?: view.showProduct(null)
                    }
                })
    }

    fun shareProduct(context: Context, detailVo: ClientTicketProductVo) {
        model.loadShareConfig(context,detailVo,object : ShareCallback {
            override fun onShareConfigured(builder: ShareBuilder?) {
                // The builder may be null and is passed on unchecked.
                view.showShareDialog(builder)
            }
        })
    }

    fun loadProductExtras(context: Context, detailVo: ClientTicketProductVo) {
        // The reply is read as a string-to-string map, and a failed request leaves the view
        // unchanged.
        model.loadGloryList(context, detailVo, object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {

            }

            override fun onSuccess(string: String?) {
                JsonUtils.fromJsonType<CommonModel<HashMap<String, String>>>(string, ProductExtrasTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.data
                        else -> null
                    }
                }?.let {
                    view.showExtraParams(it)
                }
            }
        })
    }

    fun loadWeather() {
        model.loadWeather(object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {
            }

            override fun onSuccess(string: String?) {
                // Unlike the other replies this one reads datas rather than data, then takes its
                // list. An empty list becomes null, so showWeather is only called with at least
                // one entry.
                JsonUtils.fromJsonType<CommonModel<WeatherInfos>>(string, WeatherTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.datas
                        else -> null
                    }
                }?.let {
                    it.list
                }?.let {
                    when{it.isNotEmpty()->it
                        else->null
                    }
                }?.let {
                    view.showWeather(it)
                }
            }
        })
    }

    fun loadLatitudeScores(context: Context, detailVo: ClientTicketProductVo) {
        val cityId = detailVo.mainDestId

        // getService and the call on its result run inside the try, so any exception is printed
        // and the view gets no latitude call.
        try {
            ServiceLocator.getService(CommentView2::class.java)
                    .openCommentListByPlace(detailVo.productId, cityId, "PLACE",context,object :ResultCallback<ClientLatitudeStatisticVO>{
                        override fun onSuccess2(endpoint: ApiEndpoint?, vo: ClientLatitudeStatisticVO?) {
                            // Uses === (reference identity, not equals) against the endpoint
                            // returned by the route call. Any other endpoint instance shows null
                            // even if vo is present.
                            when{endpoint ===ArchmageRouter.route("comment/url", "COMMENT_GET_LATITUDE_SCORES")->view.showLatitudeStatistic(vo)
                                else->view.showLatitudeStatistic(null)
                            }
                        }

                        override fun onFailure2(endpoint: ApiEndpoint?) {
                            view.showLatitudeStatistic(null)
                        }


                    })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadDistrictInfo(vo: ClientDestVo?) {
        // A null vo, null districtName or empty name sends no request at all.
        vo?.districtName?.let { if (TextUtils.isEmpty(it)) null else it }?.let {
            model.loadTrafficRecommend(destCity = it, callback = object : RequestCallback(this, false) {
                override fun onSuccess(string: String?) {
                    // The raw reply string goes to showMessage without being parsed.
                    view.showMessage(string)
                }

                override fun onFailure(errorCode: Int, error: Throwable?) {}
            })

        }
    }

    fun loadUsableCoupons(goodsResponse: ClientSuppGoodsVoResponse) {
        model.loadUsableCoupons(goodsResponse, object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {

            }

            override fun onSuccess(string: String?) {
                JsonUtils.fromJsonType<CommonModel<ProductUsableCouponVo>>(string, CouponTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.data
                        else -> null
                    }
                }?.let {
                    // The coupon data is shown together with the goods response the caller passed
                    // in, not a fresh one.
                    view.showSuppGoods(goodsResponse, it)
                }
            }
        })
    }

    fun loadSuppGoods(detailVo: ClientTicketProductVo, loadingLayout: LoadingLayout1) {
        // Parses the goods reply itself; detailVo is only passed on to the view.
        model.loadGoods(loadingLayout, object : RequestCallback(this, false) {
            override fun onStart() {
                super.onStart()
                // Transparent, so the loading view does not hide the page
                // behind it while goods load.
                loadingLayout.loadingView.setBackgroundColor(Color.TRANSPARENT)

            }

            override fun onFailure(errorCode: Int, error: Throwable?) {
                // On failure the product is still shown, with null goods.
                view.showProductWithGoods(detailVo, null)
            }

            override fun onSuccess(string: String?) {
                // A null parse result, a code other than 1 or null data also end in
                // showProductWithGoods(detailVo, null). So the view gets exactly one
                // showProductWithGoods call per reply.
                JsonUtils.fromJsonType<CommonModel<ClientSuppGoodsVoResponse>>(string, SuppGoodsTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.data
                        else -> null
                    }
                }?.let {
                    view.showProductWithGoods(detailVo, it)
                } ?: view.showProductWithGoods(detailVo, null)
            }
        })
    }

    fun loadRecommendInfo() {
        model.loadHotels(callback = object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {
            }

            override fun onSuccess(string: String?) {

                JsonUtils.fromJsonType<CommonModel<TicketRecommendInfo>>(string, TicketRecommendTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.data
                        else -> null
                    }
                }?.let {
                    when {
                        // Kept when at least one route list has items. For example, empty two- and
                        // three-day lists with one four-day route still show it; all three empty
                        // drops it.
                        !(CollectionUtils.isEmpty(it.twoDaysRoute) && CollectionUtils.isEmpty(it.threeDaysRoute) && CollectionUtils.isEmpty(it.fourDaysRoute)) -> it
                        else -> null
                    }
                }?.let {
                    view.showRecommend(it)
                }
            }
        })
    }

    fun loadTabProducts() {
        model.loadHolidayCity(object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {

            }

            override fun onSuccess(string: String?) {
                JsonUtils.fromJsonType<CommonModel<TabWithProducts>>(string, TabProductsTypeToken().type)?.let {
                    when (it.code) {
                        1 -> it.data
                        else -> null
                    }
                }?.let {
                    when {
                        // Tabs are shown only when productList has items, and recBatchId is passed
                        // along with them.
                        CollectionUtils.isNotEmpty(it.productList) -> it
                        else -> null
                    }
                }?.let {
                    view.showTabs(it.productList, it.recBatchId)
                }
            }
        })
    }

    fun loadComments(context: Context, detailVo: ClientTicketProductVo) {
        model.loadDetailComments(productId = detailVo.productId, callback = object : RequestCallback(this, false) {
            override fun onFailure(errorCode: Int, error: Throwable?) {
                // A failed request clears the list with no next page.
                view.showRecommendList(null, false)
            }

            override fun onSuccess(string: String?) {
                // The outer let returns the inner chain's result. That result is null when the
                // code is not 1, data or list is null, or the list is empty, and then the trailing
                // showRecommendList(null, false) runs. For example, code 2 gives null, so the view
                // is cleared once, just as on a null parse.
                JsonUtils.fromJsonType<CommonModel<RopResponseContent<RecommentData>>>(string, RecommendCommentTypeToken().type)?.let { comments ->
                    when (comments.code) {
                        1 -> comments
                        else -> null
                    }?.data?.list?.let {
                        when {
                            it.isNotEmpty() -> it
                            else -> null
                        }
                    }?.let {
                        // comments.data can only be reached here through the ?.data step above, so
                        // in practice it is non-null.
                        view.showRecommendList(it, comments.data.isHasNext)
                    }
                } ?: view.showRecommendList(null, false)
            }
        })
    }
}

/**
 * Each subclass keeps its full generic type at runtime for JsonUtils.fromJsonType, since a plain
 * class reference loses the CommonModel type argument.
 */
internal class ProductDetailTypeToken : TypeToken<CommonModel<ClientTicketProductVo>>()

internal class TicketRecommendTypeToken : TypeToken<CommonModel<TicketRecommendInfo>>()


internal class ProductExtrasTypeToken : TypeToken<CommonModel<HashMap<String, String>>>()


internal class SuppGoodsTypeToken : TypeToken<CommonModel<ClientSuppGoodsVoResponse>>()


internal class TabProductsTypeToken : TypeToken<CommonModel<TabWithProducts>>()

internal class CouponTypeToken : TypeToken<CommonModel<ProductUsableCouponVo>>()


internal class WeatherTypeToken : TypeToken<CommonModel<WeatherInfos>>()

internal class RecommendCommentTypeToken : TypeToken<CommonModel<RopResponseContent<RecommentData>>>()
