/*
 * Builds the request parameters for the home screen's network calls and sends them, either through
 * a LoadingLayout1 or through ApiProvider, with or without a cache. The methods hold no state and
 * report only through the callback they receive. The two template fetches hand a CityCallback to
 * LocationStore, so their request is sent only after the location lookup answers.
 */
package com.alsaria.android.main.newHome

import android.content.Context
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.framework.component.mvp.MvpModel
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.CommonRequestParams
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.foundation.utils.StringUtils
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.android.lego.bean.TemplateBean
import com.alsaria.android.main.MainUrls

class HomeDataSource : MvpModel {
    /**
     * The context parameter is not used. The request goes through loadingLayout's
     * fetchDataWithCache rather than ApiProvider.
     */
    fun fetchChannelInfo(
        context: Context,
        loadingLayout: LoadingLayout1,
        callback: ApiCallback,
        stationCode: String
    ) {
        val params = HttpRequestParams()
        params.addParam("stationCode", stationCode)
        loadingLayout.fetchDataWithCache(MainUrls.NewHome_ChannelInfo, params, callback)
    }

    fun fetchElecFence(context: Context, callback: ApiCallback) {
        val params = HttpRequestParams()
        // The device is identified by the id from CommonRequestParams.getUuid, sent as muid.
        params.addParam("muid", CommonRequestParams.getUuid(context))
        ApiProvider.request(context, Urls.UrlEnum.CMS_ELEC_FENCE, params, callback)
    }

    fun fetchO2oStore(context: Context, callback: ApiCallback){
        val params = HttpRequestParams()
        params.addParam("tagCodes", "O2OSTORE")
        // The city name is read from the stored root selection at call time, so a later city
        // change needs another call.
        val citySelectedModel = LocationStore.loadRootCitySelection(context)
        params.addParam("cityName", citySelectedModel.name)
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_O2O_STORE, params, callback)
    }

    /**
     * The template id and caching are decided by the listener: this one gives 175 with cache, and
     * fetchTemplate gives 513 without cache.
     */
    fun fetchCityTemplate(context: Context, callback: ApiCallback) {
        LocationStore.fetchLocationCity(context, CityLocationDefaultTemplateListener(context, callback))
    }

    fun fetchTemplate(context: Context, callback: RequestCallback) {
        LocationStore.fetchLocationCity(context, CityLocationTemplateListener(context, callback))
    }

    fun fetchSaleGoodsStock(
        context: Context,
        saleGoods: TemplateBean.TemplateDataBean.ComponentData,
        callback: RequestCallback
    ) {
        val params = HttpRequestParams()
        // comma-separated objectIds of the first element group, skipping empty ones
        var objectIds = ""
        // If the first group or its eList is missing, no ids are collected. Only that
        // first group is read. loadRecommendedTemplate checks that cList is non-empty before
        // calling.
        for (i in 0 until (saleGoods.cList?.get(0)?.eList?.size ?: 0)) {
            val eList = saleGoods.cList?.get(0)?.eList!![i]
            if (eList != null) {
                // Example: element objectIds "a", "" and "b" give "a,b". The first non-empty id
                // starts the string and each later non-empty id is appended after a comma.
                if (StringUtils.isEmpty(objectIds)) {
                    if (!StringUtils.isEmpty(eList.objectId)) {
                        objectIds = eList.objectId
                    }
                } else {
                    if (!StringUtils.isEmpty(eList.objectId)) {
                        objectIds = "$objectIds,${eList.objectId}"
                    }
                }
            }
        }
        // If no id was collected, the parameter is sent as an empty string.
        params.addParam("objectIds", objectIds)
        ApiProvider.request(context, Urls.UrlEnum.CMS_TEMPLATE_SALE_GOODS_STOCK, params, callback)
    }

}
