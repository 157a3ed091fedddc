/*
 * Loads brand info for the store id held in the BrandHallHolder singleton, passing it as
 * brandStoreId through the loading layout.
 */
package com.alsaria.ticket.brandHallMvp.model

import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.brandHallMvp.BrandHallHolder
import com.alsaria.ticket.brandHallMvp.contract.BrandHallContract
import com.alsaria.ticket.http.TicketUrlEnum

class BrandInfoModel : BrandHallContract.Model {
    private val brandInfoService = BrandHallHolder.getInstance()

    override fun loadData(loadingLayout: LoadingLayout1, callBack: ApiCallback) {
        val params = HttpRequestParams()
        // The holder's value is read at each call, not at construction, so later changes to it are
        // picked up.
        params.addParam("brandStoreId", brandInfoService.value)
        loadingLayout.fetchData(TicketUrlEnum.BRAND_INFO, params, callBack)
    }

}
