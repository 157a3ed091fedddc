/*
 * Implements the product-detail model by building HttpRequestParams and sending each request to
 * one endpoint, either through a LoadingLayout1 or through ApiProvider with the stored context.
 * Every method hands its ApiCallback straight on, and the class keeps no state besides that
 * context. loadTicketTypes can answer from ObjectCache without any request, and loadSuppGoods
 * first gathers goods ids from an earlier goods response through collectGoodsIds.
 */
package com.alsaria.ticket.brandHallMvp.model

import android.content.Context
import android.text.TextUtils
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.TicketTypeVo
import com.alsaria.ticket.brandHallMvp.contract.ProductDetailContract
import com.alsaria.ticket.http.TicketUrlEnum
import com.alsaria.ticket.utils.ObjectCache

class BrandHallDetailModel(private val context: Context) : ProductDetailContract.Model {

    /**
     * Only the product lookup and nothing else here goes through the loading layout's fetchData;
     * the other loads call ApiProvider directly.
     */
    override fun loadProductById(loadingLayout: LoadingLayout1, productId: String, callback: ApiCallback) {
        val httpParams = HttpRequestParams("productId", productId)
        loadingLayout.fetchData(TicketUrlEnum.TICKET_PRODUCT_DETAIL, httpParams, callback)
    }

    /**
     * A null brandGuideId is handed to HttpRequestParams as is.
     */
    override fun loadRecommendInfo(brandGuideId: String?, callback: ApiCallback) {
        val params = HttpRequestParams("brandGuideId", brandGuideId)
        ApiProvider.request(context, TicketUrlEnum.BRAND_GUIDBOOK, params, callback)
    }

    override fun loadProductDetail(loadingLayout: LoadingLayout1, detailVo: ClientTicketProductVo,
                                   brandGuideId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", detailVo.getProductId())
        params.addParam("brandGuideId", brandGuideId)
        params.addParam("bizCategoryId", detailVo.bizCategoryId)
        ApiProvider.request(context, TicketUrlEnum.BRAND_GOODS_LIST, params, callback)
    }

    /**
     * The district id comes from the city selection stored under "TICKET", so this depends on that
     * selection having been saved.
     */
    override fun loadProductCoupons(detailVo: ClientTicketProductVo, callback: ApiCallback) {
        val model = LocationStore.loadCitySelection(context, "TICKET")
        val params = HttpRequestParams()
        params.addParam("productId", detailVo.getProductId())
        params.addParam("category", "TICKET")
        params.addParam("districtId", model.fromDestId)
        ApiProvider.post(context, TicketUrlEnum.TICKET_HOTEL, params, callback)
    }

    /**
     *  加载验证资格信息
     */
    override fun loadTicketTypes(productId: String, specialGoods: TicketTypeVo, callback: ApiCallback) {
        // A non-empty cached String is delivered through onSuccess at once and no request is made;
        // an empty string or a value that is not a String counts as a miss.
        val cacheJson = ObjectCache.get(specialGoods.key) as? String
        if (!TextUtils.isEmpty(cacheJson)) {
            callback.onSuccess(cacheJson!!)
            return
        }

        val goodsIds: ArrayList<String> = arrayListOf()
        val param = HttpRequestParams()
        param.addParam("productId", productId)

        // Three cases set saleId and branchType: no package type sends the goods id with "BRANCH";
        // a packaged supplier item sends its own product and goods ids with "BRANCH"; other
        // packaged items send combProductId with "PROD".
        if (!TextUtils.isEmpty(specialGoods.packageType)) {
            if (specialGoods.isSupplier) {
                param.addParam("productId", specialGoods.getProductId())
                param.addParam("saleId", specialGoods.getSuppGoodsId())
                param.addParam("branchType", "BRANCH")

                goodsIds.add(specialGoods.getSuppGoodsId())
            } else {
                param.addParam("combProductId", specialGoods.getProductId())
                param.addParam("saleId", specialGoods.productId)
                param.addParam("branchType", "PROD")
                if (!TextUtils.isEmpty(specialGoods.getSuppGoodsId())) {
                    if (specialGoods.getSuppGoodsId().contains(",")) {
                        // A comma list is split and only trailing empty entries are dropped:
                        // "11,12," gives ["11", "12"], but "11,,12" keeps the empty middle entry.
                        goodsIds.addAll(specialGoods.getSuppGoodsId().split(",".toRegex()).dropLastWhile { it.isEmpty() })
                    } else {
                        goodsIds.add(specialGoods.getSuppGoodsId())
                    }
                } else {
                    goodsIds.add(specialGoods.getSuppGoodsId())
                }
            }
        } else {
            goodsIds.add(specialGoods.getSuppGoodsId())
            param.addParam("saleId", specialGoods.getSuppGoodsId())
            param.addParam("branchType", "BRANCH")
        }
        // The collected ids go out as a single array parameter whichever branch filled them.
        param.addArrayParam("goodsIds", goodsIds.toTypedArray())
        ApiProvider.post(context, TicketUrlEnum.TICKET_VERIFY_QUALIFICATION, param, callback)
    }

    override fun loadSuppGoods(detailVo: ClientTicketProductVo,
                               goodsResponse: ClientSuppGoodsVoResponse, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("categoryId", detailVo.bizCategoryId)
        params.addParam("productId", detailVo.getProductId())
        params.addListParam("goodsIds", collectGoodsIds(goodsResponse))
        params.addParam("productType", detailVo.productType)
        params.addParam("req_page_id", "1001")
        // The endpoint is looked up by key at each call, and the cast throws if the lookup returns
        // anything other than an ApiEndpoint.
        val endpoint = ArchmageRouter.resolve("coupon/url", "GET_PRODUCT_USABLE_COUPON") as ApiEndpoint
        ApiProvider.request(context, endpoint, params, callback)
    }

    /**
     * Ids are appended in the order regular, other, then recommended, and duplicates are kept.
     * Regular goods sit two itemDatas levels below each group, other goods one level, and
     * recommended goods directly in itemDatas. Every group keeps only items with an empty
     * clientGoodType, and recommended ones must also have no packageType.
     */
    private fun collectGoodsIds(goodsResponse: ClientSuppGoodsVoResponse): List<String> {
        val goodsIds: ArrayList<String> = arrayListOf()
        // 1. 常规票种
        goodsResponse.simpleTicketGoodsList?.let {
            // Each lambda's it refers to the element at the current level, so each filter tests a
            // deeper list.
            it.filter { it.itemDatas != null && !it.itemDatas.isEmpty() }
                    .flatMap { it.itemDatas }
                    .filter { it.itemDatas != null && !it.itemDatas.isEmpty() }
                    .flatMap { it.itemDatas }
                    .filter { TextUtils.isEmpty(it.clientGoodType) }
                    .forEach { goodsIds.add(it.getSuppGoodsId()) }
        }

        // 2. 其他票种
        goodsResponse.otherTicketGoodsList?.let {
            if (it.itemDatas != null) {
                it.itemDatas
                        .filter { it.itemDatas != null && !it.itemDatas.isEmpty() }
                        .flatMap { it.itemDatas }
                        .filter { TextUtils.isEmpty(it.clientGoodType) }
                        .forEach { goodsIds.add(it.getSuppGoodsId()) }
            }
        }

        // 3. 推荐票种（不含打包产品）
        goodsResponse.recomendTicketGoodsList?.let {
            if (it.itemDatas != null) {
                it.itemDatas
                        .filter { TextUtils.isEmpty(it.packageType) && TextUtils.isEmpty(it.clientGoodType) }
                        .forEach {
                            goodsIds.add(it.getSuppGoodsId())
                        }
            }
        }

        return goodsIds
    }
}
