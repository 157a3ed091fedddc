/*
 * Builds Sensors analytics payloads for home-page module clicks, module impressions and product
 * clicks. Each tags current_page with the same fixed page label and is sent through
 * SensorsFacade.track.
 */
package com.alsaria.android.main.newHome.util

import android.text.TextUtils
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade

class NewHomeTracker {
    /**
     * One map is reused by trackModuleClick and cleared first, so keys from an earlier click never
     * carry into the next.
     */
    private val eventParams=HashMap<String,Any>()

    companion object {

    }
    fun trackModuleClick(moduleName:String, buttonName:String?=null,buttonIndex:Int=-1, buttonTargetUrl:String?=null){
        eventParams.clear()
        eventParams["current_page"]="首页"
        eventParams["module_name"]=moduleName
        buttonName?.let { eventParams["button_name"]=it }
        // -1 is the default meaning no index, so button_index is sent only when a caller passes
        // one, as the top bar does with 1 to 4.
        if (buttonIndex!=-1) eventParams["button_index"]=buttonIndex
        buttonTargetUrl?.let { eventParams["button_target_url"]=it }
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventParams)
    }

    fun trackModuleImpression(recName:String?,dataIndex:Int,recBannerSrc:String?){
        SensorsFacade.track(SensorsEventName.ModuleImpression.eventName, mapOf(
                "current_page" to "首页",
                "module_name" to "猜你喜欢",
                "product_tab" to recName,
                "tab_index" to dataIndex,
                "recBanner" to 0,
                "recBatchId" to recBannerSrc
        ))
    }

    fun trackProductClick(moduleName:String,product_id:String?,product_name:String?,product_price:String?,
                          product_tab:String?, position:Int, recBatchId:String?) {
        // A missing or unparsable price is sent as 0.0; "abc" throws NumberFormatException, which
        // is swallowed.
        var cast = 0.00
        try {
            cast= product_price?.toDouble()?:0.00
        } catch (e: Exception) {
            //nothing
        }
        // recBanner is the 1-based position: position 0 is sent as 1.
        val params = mutableMapOf<String, Any?>(
                "current_page" to "首页",
                "module_name" to moduleName,
                "product_id" to product_id,
                "product_name" to product_name,
                "recBanner" to position + 1,
                "product_price" to cast
        )
        product_tab?.let { params["product_tab"]=it }
        // if_rec is 1 with recBatchId when that id is non-empty, else 0 with no batch id.
        if (!TextUtils.isEmpty(recBatchId)) {
            params["recBatchId"]=recBatchId
            params["if_rec"]=1
        } else {
            params["if_rec"]=0
        }
        SensorsFacade.track(SensorsEventName.ProductClick.name, params)
    }
}
