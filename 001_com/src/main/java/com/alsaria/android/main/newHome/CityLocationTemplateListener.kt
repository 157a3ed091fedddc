/*
 * Once the location lookup reports a city, this requests CMS template 513 for the departure
 * station of the stored root city selection. It does so without a cache and reports to a
 * RequestCallback.
 */
package com.alsaria.android.main.newHome

import android.content.Context
import com.alsaria.android.foundation.bean.CityItem
import com.alsaria.android.foundation.bean.CitySelectedModel
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback
import com.alsaria.android.foundation.location.CityCallback
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams

internal class CityLocationTemplateListener(
    private val context: Context,
    private val callback: RequestCallback
) : CityCallback {

    /**
     * cityItem is ignored here too. Only templateId and the request call differ from
     * CityLocationDefaultTemplateListener: 513 instead of 175, and request instead of
     * requestWithCache.
     */
    override fun onResult(cityItem: CityItem) {
        val citySelectedModel: CitySelectedModel = LocationStore.loadRootCitySelection(context)
        val params = HttpRequestParams()
        params.addParam("templateId", "513")
        params.addParam("stationId", citySelectedModel.fromDestId)
        ApiProvider.request(context, Urls.UrlEnum.CMS_TEMPLATE, params, callback)
    }
}
