/*
 * Sends home screen analytics events through SensorsFacade.track: module clicks, banner clicks and
 * product clicks. Each method fills a property map with a fixed current_page value and the click
 * details. Optional fields are added only when they carry a value. Module clicks reuse one map
 * held by the singleton, while the other two methods build a new map per call.
 */
package com.alsaria.android.main.travelHome.util

import android.text.TextUtils
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade

/**
 * 首页神策统计
 *
 */
class HomeTracker private constructor() {
    companion object {
        val instance = HomeTracker()
    }

    private val params = HashMap<String, Any>()

    /**
     * 模块统计
     * @param moduleName 模块名称
     * @param buttonName 按钮名称
     * @param  buttonIndex 按钮位置
     */
    fun trackModuleClick(moduleName: String, buttonName: String? = null, buttonIndex: Int = -1) {
        // Clearing first keeps fields such as button_index from an earlier call out of this event,
        // since the same map is refilled every time.
        params.clear()
        params["current_page"] = "首页"
        params["module_name"] = moduleName

        if (!TextUtils.isEmpty(buttonName)) {
            params["button_name"] = buttonName!!
        }

        // -1 is the default and means no index was given, so the field is left out.
        if (buttonIndex != -1) {
            params["button_index"] = buttonIndex
        }

        SensorsFacade.track(SensorsEventName.ModuleClick.name, params)
    }


    /**
     * banner 点击统计
     * @param  bannerName banner 名称
     * @param index position
     * @param banner_url 目标链接
     */
    fun trackBannerClick(bannerName: String, index: Int, banner_url: String) {

        SensorsFacade.track(SensorsEventName.BannerClick.name, mapOf(
                "current_page" to "首页",
                "banner_name" to bannerName,
                "banner_index" to index,
                "banner_target_url" to banner_url)
        )
    }

    /**
     * 商品点击统计
     * @param moduleName  模块名称
     * @param productName 商品名称
     * @param productTab  商品类型
     * @param productId  商品id
     * @param productPrice 商品价格
     */
    fun trackProductClick(moduleName: String, productName: String?, productTab: String?, productId: String?, productPrice: String?) {
        val map = HashMap<String, Any>()
        map["current_page"] = "首页"
        map["module_name"] = moduleName
        if (!TextUtils.isEmpty(productId)) {
            map["product_id"] = productId!!
        }

        if (!TextUtils.isEmpty(productName)) {
            map["product_name"] = productName!!
        }

        if (!TextUtils.isEmpty(productPrice)) {
            // A price that doesn't parse as a number is sent as 0.0: "12.5" gives 12.5 and "abc"
            // gives 0.0.
            val price = try {
                productPrice?.toDouble() ?: 0.0
            } catch (e: Exception) {
                0.0
            }
            map["product_price"] = price
        }


        if (!TextUtils.isEmpty(productTab)) {
            map["product_tab"] = productTab!!
        }

        SensorsFacade.track(SensorsEventName.ProductClick.name, map)

    }
}
