/*
 * Sends two order-page analytics events through SensorsFacade, each built as a fresh map of string
 * keys to nullable values. One shared instance is reached through the companion object.
 */
package com.alsaria.mine.order.util

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade

class OrderSensorsTracker private constructor() {

    companion object {
        /**
         * This is created once with the companion object, and the private constructor stops
         * callers from making others.
         */
        val instance = OrderSensorsTracker()
    }

    fun trackOrderDetailView(orderId: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["order_id"] = orderId
        eventProperties["current_page"] = "订单详情页"
        SensorsFacade.track(SensorsEventName.OrderDetailView.name, eventProperties)
    }

    fun trackPayRebateClick(currentPage: String?, buttonName: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["current_page"] = currentPage
        // The module name is fixed here, so callers can only vary the page and the button.
        eventProperties["module_name"] = "订单支付返现"
        eventProperties["button_name"] = buttonName
        eventProperties["button_index"] = 0
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }
}
