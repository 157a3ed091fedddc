/*
 * Loads and caches what a brand hall product detail screen shows: product detail, guide book,
 * supplier goods, tour routes, usable coupons and purchase qualification. Each load method stores
 * the requested id as the current one. If a cached result exists, it hands that to the view at
 * once; otherwise it asks the model, passing a callback that parses the JSON reply with a Gson
 * type token. Replies are cached by id but only displayed if their id is still current, so a slow
 * reply for an earlier selection cannot replace a newer one on screen. initialize must run before
 * loadBuyQualification, which uses the loading dialog.
 */
package com.alsaria.ticket.brandHallMvp.presenter

import android.content.Context
import android.view.View
import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.BaseModel
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.utils.AppLogger
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.LoadingDialogHelper
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.ProductUsableCouponVo
import com.alsaria.ticket.bean.TicketRecommendInfo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.bean.brandHall.GuideBook
import com.alsaria.ticket.brandHallMvp.contract.ProductDetailContract
import com.alsaria.ticket.brandHallMvp.model.BrandHallDetailModel
import com.alsaria.ticket.brandHallMvp.view.BrandHallGoodsView
import com.alsaria.ticket.utils.ObjectCache

/**
 * 品牌馆 产品详情
 */
class BrandHallDetailPresenter(private val context: Context) : ProductDetailContract.Presenter(BrandHallDetailModel(context)) {

    /**
     * Each token subclass keeps the full generic CommonModel type at runtime, so Gson can build
     * the data field with the right class despite type erasure.
     */
    internal class ProductDetailTypeToken : TypeToken<CommonModel<ClientTicketProductVo>>()
    internal class RecommendInfoTypeToken : TypeToken<CommonModel<TicketRecommendInfo>>()
    internal class GoodsResponseTypeToken : TypeToken<CommonModel<ClientSuppGoodsVoResponse>>()
    internal class GuideBookTypeToken : TypeToken<CommonModel<GuideBook>>()
    internal class UsableCouponTypeToken : TypeToken<CommonModel<ProductUsableCouponVo>>()

    /**
     * lateinit and only set in initialize, so loadBuyQualification throws an
     * uninitialized-property error if called first.
     */
    private lateinit var dialogHelper: LoadingDialogHelper
    /**
     * These ids mark the latest request of each kind; callbacks compare them with the id they
     * captured to drop outdated replies.
     */
    private var currentProductId: String? = null
    private var currentGuideId: String? = null
    private var currentGoodsId: String? = null
    private var currentTourId: String? = null
    private var currentCouponId: String? = null
    private var currentQualificationId: String? = null
    /**
     * Caches are held for the presenter's lifetime, and nothing here removes entries, so a
     * repeated id never triggers a second request once its result is stored.
     */
    private val productDetailCache = HashMap<String, ClientTicketProductVo>()
    private val guideBookCache = HashMap<String, GuideBook>()
    private val suppGoodsCache = HashMap<String, ClientSuppGoodsVoResponse>()
    private val tourRecommendCache = HashMap<String, TicketRecommendInfo>()
    private val usableCouponCache = HashMap<String, ProductUsableCouponVo>()
    private val qualificationCache = HashMap<String, BaseModel>()

    override fun initialize() {
        dialogHelper = LoadingDialogHelper(context)
    }

    /**
     * Example: loading "A" then "B" before A answers sets currentProductId to "B"; A's reply is
     * still cached under "A", but since detailTag "A" differs from "B" it is not shown.
     */
    fun loadProductById(loadingLayout: LoadingLayout1, productId: String) {
        val detailTag = productId
        currentProductId = productId
        if (productDetailCache.get(productId) != null) {
            view.showProduct(productDetailCache.get(productId)!!)
        } else {
            // The loading layout is made visible only on a cache miss; a cache hit goes straight
            // to the view.
            loadingLayout.visibility = View.VISIBLE
            model.loadProductById(loadingLayout, productId, object : RequestCallback(this) {
                override fun onSuccess(t: String?) {
                    AppLogger.logWarnWithTag("myTag", "cur productId = $currentProductId; request detailTag = $detailTag")
                    val detailModel = JsonUtils.fromJsonType<CommonModel<ClientTicketProductVo>>(t, ProductDetailTypeToken().type)
                    // A null parse or isDataExist(true) returning false counts as no data, which
                    // shows a load failure, but only for the request that is still current.
                    if (detailModel != null && detailModel.isDataExist(true)) {
                        productDetailCache.put(productId, detailModel.data)
                        if (currentProductId == detailTag) {
                            view.showProduct(detailModel.data)
                        }
                    } else if (currentProductId == detailTag) {
                        loadingLayout.showLoadFailure()
                    }
                }

                override fun onFailure(status: Int, e: Throwable?) {

                }
            })
        }
    }


    /**
     * productId here is nullable, unlike loadProductById; the reply is parsed as a guide book and
     * stored in the guide book cache.
     */
    fun loadRecommendInfo(productId: String?) {
        val guideTag = productId
        currentGuideId = productId
        if (guideBookCache.get(productId) != null) {
            view.showGuideBook(guideBookCache.get(productId)!!)
        } else {
            val guideCallback = object : RequestCallback(this, false) {
                override fun onSuccess(t: String?) {
                    AppLogger.logWarnWithTag("myTag", "cur guideTag = $currentGuideId; request id = $productId")
                    val guideModel = JsonUtils.fromJsonType<CommonModel<GuideBook>>(t, GuideBookTypeToken().type)
                    if (guideModel != null && guideModel.isDataExist(true)) {
                        // A guide book with neither scenic nor module entries is neither cached
                        // nor shown, so the next call for this id requests it again.
                        if (CollectionUtils.isEmpty(guideModel.data.brandStoreScenicsList) && CollectionUtils.isEmpty(guideModel.data.brandStoreModuleList)) return
                        guideBookCache.put(productId!!, guideModel.data)
                        if (currentGuideId == guideTag) {
                            view.showGuideBook(guideModel.data)
                        }
                    }
                }

                override fun onFailure(status: Int, e: Throwable?) {

                }

            }
            model.loadRecommendInfo(productId, guideCallback)
        }
    }

    /**
     * Cached by goodsId alone; detailVo and loadingLayout are only passed on to the model on a
     * miss.
     */
    fun loadSuppGoods(loadingLayout: LoadingLayout1, detailVo: ClientTicketProductVo, goodsId: String?) {
        val goodsTag = goodsId
        currentGoodsId = goodsId
        if (suppGoodsCache.get(goodsId) != null) {
            view.showSuppGoods(suppGoodsCache.get(goodsId)!!)
        } else {
            val goodsCallback = object : RequestCallback(this, false) {
                override fun onSuccess(t: String?) {
                    AppLogger.logWarnWithTag("myTag", "cur goodsTag = $currentGoodsId; request id = $goodsId")
                    val goodsModel = JsonUtils.fromJsonType<CommonModel<ClientSuppGoodsVoResponse>>(t, GoodsResponseTypeToken().type)
                    if (goodsModel != null && goodsModel.isDataExist(true)) {
                        suppGoodsCache.put(goodsId!!, goodsModel.data)
                        if (currentGoodsId == goodsTag) {
                            view.showSuppGoods(goodsModel.data)
                        }
                    }
                }

                override fun onFailure(status: Int, e: Throwable?) {

                }

            }
            model.loadProductDetail(loadingLayout, detailVo, goodsId, goodsCallback)
        }
    }

    /**
     * The product id of detailVo is both the cache key and the current marker; the reply is parsed
     * as TicketRecommendInfo holding tour routes.
     */
    fun loadProductCoupons(detailVo: ClientTicketProductVo) {
        currentTourId = detailVo.productId
        if (tourRecommendCache.get(currentTourId!!) != null) {
            view.showRecommendInfo(tourRecommendCache.get(currentTourId!!)!!)
        } else {
            val tourCallback = object : RequestCallback(this) {
                override fun onSuccess(t: String?) {
                    val tourModel = JsonUtils.fromJsonType<CommonModel<TicketRecommendInfo>>(t, RecommendInfoTypeToken().type)
                    // Success is judged by code 1 and non-null data here, rather than by
                    // isDataExist as the other callbacks do.
                    if (tourModel != null && tourModel.code == 1 && tourModel.data != null) {
                        // When all three route lists (two, three and four days) are empty, the
                        // result is neither cached nor shown, so a later call asks again.
                        if (CollectionUtils.isEmpty(tourModel.data.twoDaysRoute) && CollectionUtils.isEmpty(tourModel.data.threeDaysRoute) && CollectionUtils.isEmpty(tourModel.data.fourDaysRoute)) return
                        tourRecommendCache.put(detailVo.productId, tourModel.data)
                        if (currentTourId == detailVo.productId) {
                            view.showRecommendInfo(tourModel.data)
                        }
                    }
                }

                override fun onFailure(status: Int, e: Throwable?) {

                }

            }
            model.loadProductCoupons(detailVo, tourCallback)
        }
    }

    /**
     * The coupon reply is displayed when still current, but this callback does not store it in
     * usableCouponCache.
     */
    fun loadUsableCoupons(detailVo: ClientTicketProductVo, goodsResponse: ClientSuppGoodsVoResponse) {
        currentCouponId = detailVo.productId
        if (usableCouponCache.get(currentCouponId!!) != null) {
            view.showUsableCoupons(usableCouponCache.get(currentCouponId!!)!!)
        } else {
            model.loadSuppGoods(detailVo, goodsResponse, object : RequestCallback(this) {
                override fun onSuccess(response: String) {
                    AppLogger.logWarnWithTag("myTag", "cur usable coupon tag = $currentCouponId; request id = ${detailVo.productId}")
                    val couponModel = JsonUtils.fromJsonType<CommonModel<ProductUsableCouponVo>>(response, UsableCouponTypeToken().type)
                    // Uses the isDataExist property, not the isDataExist(true) call used
                    // elsewhere.
                    if (couponModel != null && couponModel.isDataExist) {
                        if (currentCouponId == detailVo.productId) {
                            view.showUsableCoupons(couponModel.data)
                        }
                    }
                }

                override fun onFailure(status: Int, error: Throwable) {

                }
            })
        }
    }

    /**
     * The result goes to the given goodsListView rather than the presenter's view, and the cache
     * is keyed by productId only, so specialGoods does not affect a cache hit.
     */
    fun loadBuyQualification(productId: String, specialGoods: TicketTypeVo, goodsListView: BrandHallGoodsView) {
        val qualificationTag = productId
        currentQualificationId = productId
        if (qualificationCache.get(productId) != null) {
            goodsListView.onResponse(qualificationCache.get(productId)!!)
        } else {
            // The dialog is shown before the request and dismissed in both onSuccess and
            // onFailure, so it closes whichever way the call ends.
            dialogHelper.show()
            model.loadTicketTypes(productId, specialGoods, object : ApiCallback(false) {

                override fun onSuccess(response: String) {
                    AppLogger.logWarnWithTag("myTag", "cur buy qualification tag = $currentQualificationId; request id = $productId")
                    dialogHelper.dismiss()
                    val qualificationModel = JsonUtils.fromJson<BaseModel>(response, BaseModel::class.java)
                    if (qualificationModel != null) {
                        // Besides the in-memory cache, the raw response text is also stored in
                        // ObjectCache under the special goods key.
                        ObjectCache.put(specialGoods.key, response)
                        qualificationCache.put(productId, qualificationModel)
                        if (currentQualificationId == qualificationTag) {
                            goodsListView.onResponse(qualificationModel)
                        }
                    }
                }

                override fun onFailure(type: Int, e: Throwable) {
                    dialogHelper.dismiss()
                }
            })
        }
    }
}
