/*
 * Once the location lookup reports a city, this requests CMS template 175 for the departure
 * station of the stored root city selection. It uses the cached request path and passes the reply
 * straight to the supplied ApiCallback.
 */
package com.alsaria.android.main.newHome

import android.content.Context
import com.alsaria.android.foundation.bean.CityItem
import com.alsaria.android.foundation.bean.CitySelectedModel
import com.alsaria.android.foundation.location.CityCallback
import com.alsaria.android.foundation.location.LocationStore
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.network.ApiProvider
import com.alsaria.android.foundation.network.Urls
import com.alsaria.android.http.HttpRequestParams

internal class CityLocationDefaultTemplateListener(
    private val context: Context,
    private val callback: ApiCallback
) : CityCallback {

    /**
     * The cityItem argument is not read. The station id comes from the saved root selection
     * instead, so the request follows that stored value.
     */
    override fun onResult(cityItem: CityItem) {
        val citySelectedModel: CitySelectedModel = LocationStore.loadRootCitySelection(context)
        val params = HttpRequestParams()
        params.addParam("templateId", "175")
        params.addParam("stationId", citySelectedModel.fromDestId)
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_TEMPLATE, params, callback)
    }
}
