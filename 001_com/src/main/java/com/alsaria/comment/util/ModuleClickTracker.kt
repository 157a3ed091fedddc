package com.alsaria.comment.util

import com.alsaria.android.foundation.statistic.sensors.SensorsEventName
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade

/**
 * 模块点击通用Sensor切点的工具方法
 *
 * @param currentPage  当前页面
 * @param moduleName   模块名称
 * @param buttonName   按钮名称
 * @param buttonIndex  按钮次序
 */
fun trackModuleClick(
    currentPage: String?,
    moduleName: String?,
    buttonName: String?,
    buttonIndex: Int
) {
    // Null arguments are still put into the map under their keys.
    val params = hashMapOf<String, Any?>()
    params["current_page"] = currentPage
    params["module_name"] = moduleName
    params["button_name"] = buttonName
    params["button_index"] = buttonIndex

    SensorsFacade.track(SensorsEventName.ModuleClick.name, params)
}

/**
 * 带商品信息的模块点击通用Sensor切点的工具方法
 *
 * @param currentPage  当前页面
 * @param moduleName   模块名称
 * @param buttonName   按钮名称
 * @param buttonIndex  按钮次序
 * @param productId     商品id
 * @param productName     商品名称
 */
fun trackModuleClickWithProduct(
    currentPage: String?,
    moduleName: String?,
    buttonName: String?,
    buttonIndex: Int,
    productId: String?,
    productName: String?
) {
    val params = hashMapOf<String, Any?>()
    params["current_page"] = currentPage
    params["module_name"] = moduleName
    params["button_name"] = buttonName
    params["button_index"] = buttonIndex
    params["product_id"] = productId
    params["product_name"] = productName

    // This sends the same ModuleClick event as trackModuleClick, with the two product fields
    // added.
    SensorsFacade.track(SensorsEventName.ModuleClick.name, params)
}
