/*
 * Builds and sends the network requests behind a travel home screen, one method per request, with
 * each result delivered only through the supplied ApiCallback. Request parameters come from the
 * shared HomeConfig holder, which holds the selected city, station and cover data, and the private
 * getters read it again on every call. So the values sent depend on what the holder contains at
 * call time, and missing city, station or cover data turns the related parameters into nulls. Most
 * requests go through ApiProvider.request; two use requestWithCache and one uses requestUrl with a
 * fixed address.
 */
package com.alsaria.android.main.travelHome

import android.content.Context

import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.CommonRequestParams
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.main.MainUrls
import com.alsaria.android.main.newHome.HomeTypeManager
import com.alsaria.android.main.travelHome.util.HomeConfig
import com.alsaria.mine.base.MineUrls

/**
 * Keeps no request state of its own beyond the Context and the holder, so the load methods can be
 * called in any order and repeatedly.
 */
class TravelHomeModel(private val context: Context) : MvpModel {

    private val dataHolder: HomeConfig

    init {
        // Only the holder reference is taken here; because the getters below read its fields on
        // every call, later changes to the holder's city, station or cover are picked up without
        // building a new model.
        this.dataHolder = HomeConfig.HomeConfigHolder.getInstance()
    }

    fun loadElecFence(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("muid", CommonRequestParams.getUuid(context))
        ApiProvider.request(context, Urls.UrlEnum.CMS_ELEC_FENCE, params, callback)
    }

    fun loadBootAd(callback: ApiCallback) {
        val params = HttpRequestParams()
        // The area sent is the city item's fromDestId, not its id, which loadTopTickets sends as
        // stationId.
        params.addParam("area", cityDestId)
        params.addParam("muid", CommonRequestParams.getUuid(context))
        ApiProvider.request(context, Urls.UrlEnum.CMS_BOOT_AD, params, callback)
    }

    fun loadCover(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationName", cityName)
        ApiProvider.request(context, MainUrls.TravelHome_Cover, params, callback)
    }

    fun loadChannelInfo(callback: ApiCallback) {
        val params = HttpRequestParams()
        // The channel type is looked up from HomeTypeManager for this context on each call, and
        // the request goes through requestWithCache rather than request.
        params.addParam("channelType", HomeTypeManager.getInstance().getHomeType(context))
        params.addParam("stationCode", stationCode)
        ApiProvider.requestWithCache(context, MainUrls.NewHome_ChannelInfo, params, callback)
    }

    fun loadAbgInfos(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationCode", stationCode)
        // loadAbgInfos, loadIconInfos and loadDcInfos call the same TravelHome_GetInfos endpoint
        // with the same station and channel code and differ only in the tagCodes value.
        params.addParam("channelCode", "CYBSY")
        params.addParam("tagCodes", "CYBSY_ABG")
        ApiProvider.request(context, MainUrls.TravelHome_GetInfos, params, callback)
    }

    fun loadIconInfos(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationCode", stationCode)
        params.addParam("channelCode", "CYBSY")
        params.addParam("tagCodes", "CYBSY_ICON")
        ApiProvider.request(context, MainUrls.TravelHome_GetInfos, params, callback)
    }

    fun loadNewHomeOrders(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("version", "1.0.0")
        // Unlike the other methods, this passes a full address string to requestUrl instead of a
        // Urls or MainUrls entry, and it sends only a fixed version parameter.
        ApiProvider.requestUrl(context, "https://m.travelapp.example/other/router/rest.do?method=api.com.newRetail.newHomeOrderList", params, callback)
    }

    fun loadTopTickets(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationId", cityId)
        params.addParam("keyword", cityName)
        ApiProvider.request(context, MainUrls.TravelHome_TopTickets, params, callback)
    }

    fun loadNearbyTickets(callback: ApiCallback) {
        // An empty parameter set is sent, so nothing in the holder affects this request;
        // loadHotels does the same.
        val params = HttpRequestParams()
        ApiProvider.request(context, MainUrls.TravelHome_NearbyTickets, params, callback)
    }

    fun loadNearbyDest(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationName", cityName)
        ApiProvider.request(context, MainUrls.TravelHome_NearbyDest, params, callback)
    }

    fun loadDcInfos(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("stationCode", stationCode)
        params.addParam("channelCode", "CYBSY")
        params.addParam("tagCodes", "CYBSY_DC")
        ApiProvider.request(context, MainUrls.TravelHome_GetInfos, params, callback)
    }

    fun loadRaiders(callback: ApiCallback) {
        val params = HttpRequestParams()
        // Both values come from the holder's cover model, so they are null unless a cover model is
        // present; the key is sent as "pinying" exactly as written.
        params.addParam("destId", coverDestId)
        params.addParam("pinying", coverPinyin)
        ApiProvider.request(context, MainUrls.TravelHome_Raiders, params, callback)
    }

    fun loadFoods(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("destId", coverDestId)
        params.addParam("pinying", coverPinyin)
        ApiProvider.request(context, MainUrls.TravelHome_Foods, params, callback)
    }

    fun loadFavorites(callback: ApiCallback) {
        val params = HttpRequestParams()
        params.addParam("objectType", "HOTEL")
        // A fixed first page of up to 10 hotel favorites is requested, and the response may come
        // from the cache through requestWithCache.
        params.addIntParam("pageNum", 1)
        params.addIntParam("pageSize", 10)
        ApiProvider.requestWithCache(context, MineUrls.MINE_FAVORITE_LIST, params, callback)
    }

    fun loadHotels(callback: ApiCallback) {
        val params = HttpRequestParams()
        ApiProvider.request(context, MainUrls.TravelHome_Hotel, params, callback)
    }

    /**
     * Each getter returns null when the holder object it reads is null, for example a null
     * cityItem makes cityName, cityDestId and cityId all null.
     */
    private val cityName: String?
        get() {
            val cityItem = dataHolder.cityItem
            return if (cityItem != null) cityItem.name else null
        }

    private val stationCode: String?
        get() {
            val stationInfo = dataHolder.stationInfo
            return if (stationInfo != null) stationInfo.station_code else null
        }

    private val cityDestId: String?
        get() {
            val cityItem = dataHolder.cityItem
            return if (cityItem != null) cityItem.fromDestId else null
        }

    private val cityId: String?
        get() {
            val cityItem = dataHolder.cityItem
            return if (cityItem != null) cityItem.id else null
        }

    private val coverDestId: String?
        get() {
            val model = dataHolder.coverModel
            return if (model != null) model.destId else null
        }

    private val coverPinyin: String?
        get() {
            val model = dataHolder.coverModel
            return if (model != null) model.pinyin else null
        }
}
