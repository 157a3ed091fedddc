/*
 * Builds and sends the network requests behind a ticket product detail screen, and passes each
 * response to the caller's callback. bindProduct stores the context, product, product id and
 * coordinate in fields that most loaders read, so it must run before them. loadGoods, loadHotels,
 * loadUsableCoupons and the holiday-city chain read productVo with !!, so they throw if nothing
 * was bound. loadGoods needs a saved departure destination id; when that is empty it first looks
 * up the station city by name and then calls itself again. loadHolidayCity chains a cached
 * holiday-city lookup into a tabs-with-products request, which falls back to the root city
 * selection when no city matches.
 */
package com.alsaria.ticket.ticketDetailMvp.presenter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.alsaria.android.archmage.runtime.ServiceLocator
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.ApiEndpoint
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.android.foundation.utils.SharedPrefsUtil
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.share.pbc.service.ShareCallback
import com.alsaria.android.share.pbc.service.ShareProvider
import com.alsaria.ticket.bean.ClientComCoordinateVo
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse
import com.alsaria.ticket.bean.ClientTicketProductVo
import com.alsaria.ticket.bean.HolidayCity
import com.alsaria.ticket.bean.StationCityModel
import com.alsaria.ticket.http.TicketUrlEnum

class TicketDetailPresenter : MvpModel {

    /**
     * Null until bindProduct runs; loaders pass it to ApiProvider and LocationStore as it is, so
     * calls made before binding pass a null context.
     */
    private var context: Context? = null

    /**
     * The bound product; several loaders read it with !! and throw NullPointerException if
     * bindProduct was never called.
     */
    private var productVo: ClientTicketProductVo? = null
    /**
     * Copied from the product at bind time; loadGoods, loadGloryList, requestTabsWithProducts and
     * loadUsableCoupons send this field rather than a parameter.
     */
    private var productId: String? = null
    /**
     * Set through getCoordinateVo, so it is never null after binding, even when the product has no
     * destination.
     */
    private var coordinateVo: ClientComCoordinateVo? = null

    /**
     * Must be called before the other loaders; calling it again replaces all four fields with
     * values from the new product.
     */
    fun bindProduct(context: Context, detailVo: ClientTicketProductVo) {
        this.context = context
        this.productVo = detailVo
        this.productId = detailVo.productId
        this.coordinateVo = detailVo.getCoordinateVo()
    }

    /**
     * Walks from the product to clientDestVo and then coordinateVo; if the receiver or any link is
     * null it returns a new empty ClientComCoordinateVo instead of null.
     */
    private fun ClientTicketProductVo?.getCoordinateVo(): ClientComCoordinateVo {
        return this?.clientDestVo?.coordinateVo ?: ClientComCoordinateVo()
    }

    /**
     * Fetches through the loading layout rather than ApiProvider directly, and sends the productId
     * argument, not the bound field.
     */
    fun loadProductDetail(
        loadingLayout: LoadingLayout1,
        productId: String,
        callback: ApiCallback,
    ) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("req_page_id", "1001")
        loadingLayout.fetchData(TicketUrlEnum.TICKET_PRODUCT_DETAIL, params, callback)
    }

    fun loadShareConfig(
        context: Context,
        productVo: ClientTicketProductVo,
        callback: ShareCallback
    ) {
        // If getService returns null, the safe call skips the whole block, so no request is sent
        // and the callback is never invoked.
        ServiceLocator.getService(ShareProvider::class.java)?.run {
            val params = HttpRequestParams()
            params.addParam("categoryId", productVo.bizCategoryId)
            params.addParam("productType", productVo.productType)
            shareWith(context, params, callback)
        }
    }

    /**
     * Sends the bound productId field even though a product is passed in; destId is null when any
     * link of the destination chain is missing.
     */
    fun loadGloryList(
        context: Context,
        productVo: ClientTicketProductVo,
        callback: ApiCallback
    ) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        params.addParam("destId", productVo.clientDestVo?.clientDestContentVo?.destId)
        ApiProvider.request(context, TicketUrlEnum.TICKET_GLORY_LIST, params, callback)
    }

    /**
     * Sends the bound product's districtId as stationId; it is null when no product is bound or
     * the destination has no district.
     */
    fun loadWeather(callback: ApiCallback) {
        val stationCode = productVo?.clientDestVo?.districtId
        ApiProvider.request(
            context,
            Urls.UrlEnum.CMS_WEATHER,
            HttpRequestParams("stationId", stationCode),
            callback
        )
    }

    /**
     * Unlike most other product requests, this one takes the product id as an argument instead of
     * reading the bound field.
     */
    fun loadDetailComments(productId: String, callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("productId", productId)
        ApiProvider.request(context, TicketUrlEnum.TICKET_DETAIL_COMMENTS, params, callback)
    }

    /**
     * Example: if the saved TICKET city selection has a null or empty fromDestId, no goods request
     * is sent yet and the station-city lookup runs instead; with fromDestId "5" the goods request
     * goes out with districtId "5".
     */
    fun loadGoods(loadingLayout: LoadingLayout1, callback: ApiCallback) {
        val location = LocationStore.loadCitySelection(context, "TICKET")
        if (TextUtils.isEmpty(location.fromDestId)) {
            loadStationCity(loadingLayout, callback)
        } else {
            val params = HttpRequestParams()
            params.addParam("productId", productId)
            params.addParam("bizCategoryId", productVo!!.bizCategoryId)
            params.addParam("districtId", location.fromDestId)
            params.addParam("req_page_id", "1001")
            loadingLayout.fetchData(TicketUrlEnum.TICKET_GOODS_GOODS, params, callback)
        }
    }

    /**
     * Resolves a departure city by name: a stored ticketStationName wins, and the name of the
     * TICKET city selection is used only when that value is empty.
     */
    private fun loadStationCity(
        loadingLayout: LoadingLayout1,
        callback: ApiCallback
    ) {
        var stationName = SharedPrefsUtil.getStringValue(context, "ticketStationName")
        if (StringUtils.isEmpty(stationName)) {
            val location = LocationStore.loadCitySelection(context, "TICKET")
            stationName = location.name
        }
        val params = HttpRequestParams("cityName", stationName)
        // Reuses the caller's loading layout for the lookup, but handles the result in its own
        // callback instead of forwarding it.
        loadingLayout.postData(Urls.UrlEnum.CMS_CITY_STATION_INFO, params, object : ApiCallback(false){
            override fun onStart(id: Long) {
                super.onStart(id)
                // Clears the loading view's background after the default start handling in
                // super.onStart has run.
                loadingLayout.loadingView.setBackgroundColor(Color.TRANSPARENT)
            }

            // Every successful outcome here calls loadGoods again, which re-reads the city selection.
            override fun onSuccess(response: String) {
                // The TypeToken keeps the generic argument, so the nested datas field is parsed as
                // StationCityModel.
                val model = JsonUtils.fromJsonType<CommonModel<StationCityModel>>(response, StationCityTypeToken().type)
                if(model != null && model.isDataExist(false)) {
                    val content = model.datas
                    // Both parts are needed before anything is saved: the city's fromDestId goes
                    // under ticketDestId and its id under ticketBlockId; if either is missing, or
                    // there is no data at all, goods are requested again without saving.
                    if (content.station != null && content.city != null) {
                        SharedPrefsUtil.putString(this@TicketDetailPresenter.context, "ticketDestId", content.city.fromDestId)
                        SharedPrefsUtil.putString(this@TicketDetailPresenter.context, "ticketBlockId", content.city.id)
                        loadGoods(loadingLayout, callback)
                        return
                    }
                    loadGoods(loadingLayout, callback)
                } else loadGoods(loadingLayout, callback)
            }

            // A failed lookup passes the failure on to the callback.
            override fun onFailure(statusCode: Int, throwable: Throwable) {
                // No goods request is tried in this case, so the caller sees the lookup's own
                // status code and throwable.
                callback.onFailure(statusCode, throwable)
            }
        })
    }

    /**
     * Posts rather than gets; the district comes from the TICKET city selection, and the product
     * id is read from the bound product with !!.
     */
    fun loadHotels(callback: ApiCallback) {
        val location = LocationStore.loadCitySelection(context, "TICKET")
        val params = HttpRequestParams()
        params.addParam("productId", productVo!!.productId)
        params.addParam("category", "TICKET")
        params.addParam("districtId", location.fromDestId)
        ApiProvider.post(context, TicketUrlEnum.TICKET_HOTEL, params, callback)
    }

    fun loadHolidayCity(callback: ApiCallback) {
        matchHolidayCity(callback)
    }

    /**
     * Requests the holiday route city list with caching and no parameters; both success and
     * failure continue into requestTabsWithProducts, so the callback receives the tabs request's
     * result rather than this one's.
     */
    private fun matchHolidayCity(callback: ApiCallback) {
        ApiProvider.requestWithCache(
            context,
            Urls.UrlEnum.HOLIDAY_ROUTE_CITY,
            null,
            object : ApiCallback(false){
                override fun onSuccess(response: String) {
                    val model = JsonUtils.fromJson(response, HolidayCity::class.java)
                    var destId: String? = null
                    // A match is tried only when code is 1 and data is non-empty; otherwise destId
                    // stays null.
                    if (model != null && model.code == 1 && !model.data.isNullOrEmpty()) {
                        val location = LocationStore.loadLocation(
                            this@TicketDetailPresenter.context
                        )
                        // Compares each entry's name with the located city for exact equality, and
                        // the first equal entry wins. Example: with data names A and B and located
                        // city B, B's fromDestId is used; with located city C, destId stays null.
                        val matched = model.data.firstOrNull() {
                            it.name == location.city
                        }
                        if (matched != null)
                            destId = matched.fromDestId
                    }
                    requestTabsWithProducts(destId, callback)
                }

                override fun onFailure(statusCode: Int, throwable: Throwable) {
                    requestTabsWithProducts(null, callback)
                }
            })
    }

    /**
     * Replaces a null or empty baseId with the root city selection's fromDestId before building
     * the request.
     */
    private fun requestTabsWithProducts(baseId: String?, callback: ApiCallback) {
        val params = HttpRequestParams()
        var destId = baseId
        if (TextUtils.isEmpty(baseId)) {
            val location = LocationStore.loadRootCitySelection(context)
            destId = location.fromDestId
        }
        params.addParam("baseId", destId)
        params.addParam("productId", productId)
        params.addParam("categoryId", productVo!!.bizCategoryId)
        params.addParam("pageCode", "TicketDetail")
        params.addParam("modelCode", "BShelve")
        // Always asks for the first page of six products for the BShelve model on the TicketDetail
        // page.
        params.addIntParam("pageNum", 1)
        params.addIntParam("pageSize", 6)
        ApiProvider.post(context, Urls.UrlEnum.TABS_WITH_PRODUCTS, params, callback)
    }

    fun loadTrafficRecommend(
        destCity: String,
        callback: ApiCallback
    ) {
        // The departure is the city from LocationStore.loadLocation, and the arrival is the given
        // destination name.
        val location = LocationStore.loadLocation(context)
        val params = HttpRequestParams()
        params.addParam("depCityName", location.city)
        params.addParam("arrCityName", destCity)
        params.addParam("sourceType", "TicketProductDetail")
        params.addParam("req_page_id", "1001")
        ApiProvider.request(context, TicketUrlEnum.TICKET_TRAFFIC_RECOMMEND, params, callback)
    }

    /**
     * Sends ids gathered from the whole goods response, so the coupon lookup covers every goods
     * item that has an empty clientGoodType.
     */
    fun loadUsableCoupons(
        goodsResponse: ClientSuppGoodsVoResponse,
        callback: ApiCallback
    ) {
        val params = HttpRequestParams()
        params.addParam("categoryId", productVo!!.bizCategoryId)
        params.addParam("productId", productId)
        params.addListParam("goodsIds", collectGoodsIds(goodsResponse))
        params.addParam("productType", productVo!!.productType)
        params.addParam("req_page_id", "1001")
        // The endpoint does not come from TicketUrlEnum; it is looked up at call time from the
        // router under coupon/url and cast to ApiEndpoint.
        ApiProvider.request(
            context,
            ArchmageRouter.lookup("coupon/url", "GET_PRODUCT_USABLE_COUPON") as ApiEndpoint,
            params,
            callback
        )
    }

    /**
     * Walks four sections of the response in order: simple, single-ticket, other and recommended.
     * It keeps the suppGoodsId of each item whose clientGoodType is null or empty. Null containers
     * at each nesting level are skipped, duplicates are not removed, and the ids may themselves be
     * null. Example: an item typed "" with id g1 and an item typed X with id g2 yield [g1].
     */
    private fun collectGoodsIds(response: ClientSuppGoodsVoResponse): List<String?> {
        val ids: MutableList<String?> = ArrayList()
        // simple goods
        val dailyList = response.simpleTicketGoodsList
        // Simple goods nest three levels: dated groups, then item groups, then goods items.
        if (dailyList != null) {
            for (dateVo in dailyList) {
                if (dateVo == null) continue
                val dateVoList = dateVo.itemDatas
                if (dateVoList == null) continue
                for (itemDateVo in dateVoList) {
                    if (itemDateVo == null) continue
                    val itemDateVoList = itemDateVo.itemDatas
                    if (itemDateVoList == null) continue
                    for (itemVo in itemDateVoList) {
                        if (TextUtils.isEmpty(itemVo.clientGoodType)) {
                            ids.add(itemVo.suppGoodsId)
                        }
                    }
                }
            }
        }
        //single ticket
        val goodsBranchNameList = response.ticketGoodsBranchNameVOList
        if (goodsBranchNameList != null) {
            for (branchVo in goodsBranchNameList) {
                // Only branches typed singleTicket count; any other branchType, including null, is
                // skipped.
                if (branchVo == null || "singleTicket" != branchVo.branchType) continue
                val productBranchList = branchVo.productBranchList
                if (productBranchList == null) continue
                for (branchListVo in productBranchList) {
                    if (branchListVo == null) continue
                    val ticketVoList = branchListVo.ticketGoodsSpecList
                    if (ticketVoList == null) continue
                    for (ticketGoodsSpecListVo in ticketVoList) {
                        if (ticketGoodsSpecListVo == null) continue
                        val ticeketGoodsVoList = ticketGoodsSpecListVo.ticketGoodsVoList
                        if (ticeketGoodsVoList == null) continue
                        for (ticketGoodsVo in ticeketGoodsVoList) {
                            if (TextUtils.isEmpty(ticketGoodsVo.clientGoodType)) {
                                ids.add(ticketGoodsVo.suppGoodsId)
                            }
                        }
                    }
                }
            }
        }
        //other
        val goodsVo = response.otherTicketGoodsList
        // Other goods nest two levels below otherTicketGoodsList.
        if (goodsVo != null && goodsVo.itemDatas != null) {
            for (itemVo in goodsVo.itemDatas) {
                if (itemVo == null || itemVo.itemDatas == null) {
                    continue
                }
                for (itemDatasVo in itemVo.itemDatas) {
                    if (TextUtils.isEmpty(itemDatasVo.clientGoodType)) {
                        ids.add(itemDatasVo.suppGoodsId)
                    }
                }
            }
        }
        // recommended goods
        val clientSimpleVo = response.recommendTicketGoodsList
        if (clientSimpleVo != null && clientSimpleVo.itemDatas != null) {
            for (itemVo in clientSimpleVo.itemDatas) {
                // skip packaged goods
                if (!TextUtils.isEmpty(itemVo.packageType)) {
                    continue
                }
                if (TextUtils.isEmpty(itemVo.clientGoodType)) {
                    ids.add(itemVo.suppGoodsId)
                }
            }
        }
        // Ids follow the section order above; the list is empty when no section has matching
        // items.
        return ids
    }
}
