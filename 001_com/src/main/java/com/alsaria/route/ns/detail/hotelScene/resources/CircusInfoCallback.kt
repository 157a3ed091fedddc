/*
 * Parses a network response holding a goods item's performance sessions and passes them to a
 * result function along with a goods id. On failure, that function gets null in place of a list.
 */
package com.alsaria.route.ns.detail.hotelScene.resources

import com.google.gson.reflect.TypeToken
import com.alsaria.android.foundation.bean.CommonModel
import com.alsaria.android.foundation.business.transition.LoadingLayout1
import com.alsaria.android.foundation.network.ApiCallback
import com.alsaria.android.foundation.utils.JsonUtils
import com.alsaria.route.ns.bean.CircusActInfoDTO
import com.alsaria.route.ns.bean.TicketUseDateDTO

internal class CircusInfoCallback(
    private val goodsId: String,
    isCountryCompat: Boolean,
    private val date: String,
    private val changCiLayout: LoadingLayout1,
    private val onResult: (String, List<CircusActInfoDTO>?) -> Unit,
    private val requestGoodsId: String
) : ApiCallback(isCountryCompat) {

    /**
     * The result function is called only when the parsed model has a non-empty session list. A
     * null body, a missing list or an empty list produces no call at all, and success reports
     * requestGoodsId rather than goodsId.
     */
    override fun onSuccess(content: String?) {
        val data = JsonUtils.fromJsonType<CommonModel<TicketUseDateDTO>>(content, object : TypeToken<CommonModel<TicketUseDateDTO>>() {}.type)
        if (data?.data?.circusActInfoDTOS != null) {
            val circusActInfoDTOS = data.data.circusActInfoDTOS!!.takeIf { it.isNotEmpty() }
            if (circusActInfoDTOS != null)
                onResult(requestGoodsId, circusActInfoDTOS)
        }
    }

    override fun onFailure(errCode: Int, throwable: Throwable?) {
        onResult(goodsId, null)
    }
}
