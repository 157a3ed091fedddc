/*
 * Sends route-product analytics events through SensorsFacade from one shared instance. Most
 * methods take an integer type, which chooses the page label and the second-level category written
 * into a fresh property map. The first-level category is always the same fixed route label. The
 * mapping differs between methods: detail-view and booking events use detail pages, while
 * submit-order events use form pages.
 */
package com.alsaria.route.ns.base

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade

class RouteSensorsTracker private constructor() {

    companion object {
        val instance = RouteSensorsTracker()
    }

    /**
     * 酒景详情页
     * 酒套详情页
     */
    fun trackFreetourDetailView(
        type: Int, productName: String?, productId: String?, special: Boolean = false,
    ) {
        // Both labels start out as empty strings, so a type other than 0 or 1 sends empty page and
        // category values rather than leaving the keys out.
        var currnetPage = ""
        var categoryName = ""
        when (type) {
            0 -> {
                currnetPage = "酒景详情页"
                categoryName = "酒景"
            }
            1 -> {
                currnetPage = "酒套详情页"
                categoryName = "酒套"
            }
        }
        val eventProperties = HashMap<String, Any?>()
        eventProperties.put("current_page", currnetPage)
        eventProperties.put("product_name", productName)
        eventProperties.put("product_id", productId)
        eventProperties.put("product_first_category", "线路")
        eventProperties.put("product_second_category", categoryName)
        // The special flag only changes detail_view_type; the page and category come from type
        // alone.
        if (special) {
            eventProperties.put("detail_view_type", "特卖详情页")
        } else {
            eventProperties.put("detail_view_type", "一般详情页")
        }
        SensorsFacade.track(SensorsEventName.FreetourDetailView.name, eventProperties)
    }

    fun trackFreetourBookingAction(
        type: Int, productName: String?, productId: String?,
    ) {
        // This uses the same type mapping as trackFreetourDetailView but without the
        // detail_view_type key.
        var currnetPage = ""
        var categoryName = ""
        when (type) {
            0 -> {
                currnetPage = "酒景详情页"
                categoryName = "酒景"
            }
            1 -> {
                currnetPage = "酒套详情页"
                categoryName = "酒套"
            }
        }
        val eventProperties = HashMap<String, Any?>()
        eventProperties.put("current_page", currnetPage)
        eventProperties.put("product_name", productName)
        eventProperties.put("product_id", productId)
        eventProperties.put("product_first_category", "线路")
        eventProperties.put("product_second_category", categoryName)
        SensorsFacade.track(SensorsEventName.FreetourBookingAction.name, eventProperties)
    }

    fun trackFreetourSubmitOrder(
        type: Int, productName: String?, productId: String?,
        isUseInsurAccident: Boolean, isUseInsurCancellation: Boolean,
        orderPriceActualPayment: Double, orderPrice: Double,
    ) {
        var currnetPage = ""
        var categoryName = ""
        // Here type 0 and 1 select form-page labels instead of detail-page labels, while the
        // category labels are the same as in the detail methods.
        when (type) {
            0 -> {
                currnetPage = "酒景填单页"
                categoryName = "酒景"
            }
            1 -> {
                currnetPage = "酒套填单页"
                categoryName = "酒套"
            }
        }
        val eventProperties = HashMap<String, Any?>()
        eventProperties.put("current_page", currnetPage)
        eventProperties.put("product_name", productName)
        eventProperties.put("product_id", productId)
        eventProperties.put("product_first_category", "线路")
        eventProperties.put("product_second_category", categoryName)
        eventProperties.put("is_use_insur_accident", isUseInsurAccident)
        eventProperties.put("is_use_insur_cancellation", isUseInsurCancellation)
        // The prices are sent as Double values, unlike trackProductClick, which takes its price as
        // a String.
        eventProperties.put("order_price_actual_payment", orderPriceActualPayment)
        eventProperties.put("order_price", orderPrice)
        SensorsFacade.track(SensorsEventName.FreetourSubmitOrder.name, eventProperties)
    }

    fun trackDetailModuleClick(type: Int, moduleName: String?, buttonName: String?) {
        val eventProperties = HashMap<String, Any?>()
        // Types 0 and 1 are detail pages, and types 2 and 3 are form pages. Any other value leaves
        // current_page out of the map entirely, rather than sending an empty string.
        when (type) {
            0 -> eventProperties.put("current_page", "酒景详情页")
            1 -> eventProperties.put("current_page", "酒套详情页")
            2 -> eventProperties.put("current_page", "酒景填单页")
            3 -> eventProperties.put("current_page", "酒套填单页")
        }
        eventProperties.put("module_name", moduleName)
        eventProperties.put("button_name", buttonName)
        // The index is sent as an empty string, whereas the pay and order trackers send integers
        // for this key.
        eventProperties.put("button_index", "")
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }

    fun trackProductClick(type: Int, productName: String?, productId: String?, productPrice: String?) {
        val eventProperties = HashMap<String, Any?>()
        // Only types 0 and 1 set current_page; any other type sends the event without that key.
        when (type) {
            0 -> eventProperties.put("current_page", "酒景详情页")
            1 -> eventProperties.put("current_page", "酒套详情页")
        }
        eventProperties.put("product_name", productName)
        eventProperties.put("product_id", productId)
        eventProperties.put("product_price", productPrice)
        eventProperties.put("module_name", "更多推荐")
        eventProperties.put("product_tab", "更多推荐")
        // The tab index and the two rec fields are always sent as empty strings, and the module
        // and tab names are fixed.
        eventProperties.put("tab_index", "")
        eventProperties.put("recBanner", "")
        eventProperties.put("recBatchId", "")
        SensorsFacade.track(SensorsEventName.ProductClick.name, eventProperties)
    }

    fun trackProductModuleClick(
        currentPage: String?, productName: String?, productId: String?,
        moduleName: String?, buttonName: String?, index: String?,
    ) {
        val eventProperties = HashMap<String, Any?>()
        // Every field, including the page, comes from the caller, so no type mapping applies here.
        eventProperties.put("current_page", currentPage)
        eventProperties.put("product_name", productName)
        eventProperties.put("product_id", productId)
        eventProperties.put("module_name", moduleName)
        eventProperties.put("button_name", buttonName)
        eventProperties.put("button_index", index)
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }
}
