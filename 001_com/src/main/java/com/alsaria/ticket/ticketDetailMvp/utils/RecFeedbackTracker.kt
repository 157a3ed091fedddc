/*
 * Builds analytics events for the recommended products of the ticket detail page. Each track call
 * starts from a map holding the page source and the recommendation batch and scene. It adds its
 * own product fields and sends the map through SensorsFacade under an impression or a click event
 * name. One shared instance serves every caller and keeps no state between calls.
 */
package com.alsaria.ticket.ticketDetailMvp.utils

import android.content.Context
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.http.HttpRequestParams
import com.alsaria.ticket.bean.TicketRecommendInfo

/**
 * Reports how the recommended routes and hotels of a ticket page are seen and clicked, with the
 * recommendation batch they came in, so the recommender learns from them.
 */
class RecFeedbackTracker private constructor() {

    companion object {
        @JvmField
        val instance = RecFeedbackTracker()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Used as current_page whenever the caller passes no page source.
     */
    fun getPageSource() = "门票详情页"

    fun trackImpression(context: Context, pageSource: String?, info: TicketRecommendInfo,
                        repeated: Boolean, params: HttpRequestParams) {
        val map = feedback(pageSource, info)
        // The impression's product id comes from the request parameters, not from the
        // recommendation info; a missing id becomes an empty string.
        map["product_id"] = params.getParam("product_id") ?: ""
        map["is_repeat"] = repeated
        SensorsFacade.track("RecFeedbackImpression", map)
    }

    fun trackClick(context: Context, pageSource: String?, info: TicketRecommendInfo,
                   product: TicketRecommendInfo.TicketRecommendProductVo) {
        val map = feedback(pageSource, info)
        map["product_id"] = product.productId ?: ""
        map["product_name"] = product.productName ?: ""
        SensorsFacade.track("RecFeedbackClick", map)
    }

    /**
     * Null batch or scene ids become empty strings, so every event carries all three keys.
     */
    private fun feedback(pageSource: String?, info: TicketRecommendInfo): HashMap<String, Any> =
        hashMapOf("current_page" to (pageSource ?: getPageSource()), "recBatchId" to (info.recBatchId ?: ""),
            "recSceneType" to (info.recSceneType ?: ""))
}
