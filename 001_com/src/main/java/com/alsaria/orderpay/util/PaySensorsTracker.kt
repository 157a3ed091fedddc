/*
 * Sends payment-flow analytics events through SensorsFacade, reached as one shared instance
 * through the companion object. Most methods build a fresh property map with a fixed page label
 * and send it right away. buildPayParams only builds a map from an order response, and that map is
 * sent later by trackPayOrderAction, so the two calls are meant to be used in that order.
 * getPayChannelName turns a numeric channel code into a display label for those events.
 */
package com.alsaria.orderpay.util

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse

class PaySensorsTracker private constructor() {

    companion object {
        /**
         * This is the single instance, since the private constructor allows no other.
         */
        val instance = PaySensorsTracker()
    }

    fun trackPayOrderView(productName: String?, productId: String?, orderId: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["product_name"] = productName
        eventProperties["product_id"] = productId
        eventProperties["order_id"] = orderId
        // The page label is fixed, so callers only supply the product and order fields.
        eventProperties["current_page"] = "收银台"
        SensorsFacade.track(SensorsEventName.PayOrderView.name, eventProperties)
    }

    /**
     * 支付埋点参数构建
     */
    fun buildPayParams(orderResponse: RopBaseOrderResponse): HashMap<String, Any?> {
        // Nothing is sent here; the returned map must be passed to trackPayOrderAction to be
        // recorded.
        val map = HashMap<String, Any?>()
        map["order_id"] = orderResponse.orderId
        map["order_price"] = orderResponse.oughtAmountYuan
        // This takes the same amount as order_price, so both keys always carry equal values.
        map["order_price_amount_payment"] = orderResponse.oughtAmountYuan
        map["product_name"] = orderResponse.productNameForPay
        // Because of the safe call, product_id is null when the order has no main item.
        map["product_id"] = orderResponse.mainClientOrderItemBaseVo?.productId
        map["product_first_category"] = orderResponse.fatherCategoryCode
        map["product_second_category"] = orderResponse.categoryCode
        return map
    }

    fun trackPayElementImpression(moduleName: String?, elementName: String?, elementIndex: Int) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["current_page"] = "收银台"
        eventProperties["module_name"] = moduleName
        eventProperties["element_name"] = elementName//名称
        eventProperties["element_index"] = elementIndex//位置
        SensorsFacade.track(SensorsEventName.ModuleImpression.eventName, eventProperties)
    }

    fun trackPayChannelClick(moduleName: String?, buttonName: String?, buttonIndex: Int) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["current_page"] = "收银台"
        eventProperties["module_name"] = moduleName
        eventProperties["button_name"] = buttonName//按钮命名
        eventProperties["button_index"] = buttonIndex//位置
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }

    fun trackPayRebateClick(currentPage: String?, buttonName: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["current_page"] = currentPage
        eventProperties["module_name"] = "订单支付返现"
        eventProperties["button_name"] = buttonName
        // The index is always 0, the same as in the matching OrderSensorsTracker method.
        eventProperties["button_index"] = 0
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }

    fun trackPayResultButtonClick(buttonName: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["current_page"] = "支付结果页"
        eventProperties["module_name"] = "支付结果"
        eventProperties["button_name"] = buttonName
        // Result-page clicks send no button_index key at all, unlike the other click events here.
        SensorsFacade.track(SensorsEventName.ModuleClick.name, eventProperties)
    }

    fun trackFinishPaymentDetailView(productId: String?, orderId: String?) {
        val eventProperties = HashMap<String, Any?>()
        eventProperties["product_id"] = productId
        eventProperties["order_id"] = orderId
        eventProperties["current_page"] = "支付结果页"
        SensorsFacade.track(SensorsEventName.FinishPaymentDetailView.name, eventProperties)
    }


    fun trackPayOrderAction(payMap: HashMap<String, Any?>) {
        // The caller's map is sent unchanged, so its keys are whatever the caller put in, such as
        // those from buildPayParams.
        SensorsFacade.track(SensorsEventName.PayOrderAction.name, payMap)
    }

    // Display name of a pay channel code, or null for an unknown code
    fun getPayChannelName(type: Int): String? {
        // Codes that are not listed, for example 0 or 2, return null, so callers must handle a
        // missing name.
        return when (type) {
            1 -> "支付宝"
            4 -> "银联"
            6 -> "微信"
            11 -> "分次"
            12 -> "工商银行"
            23 -> "苏宁快捷"
            24 -> "Android Pay"
            25 -> "微信小程序"
            else -> null
        }
    }
}
