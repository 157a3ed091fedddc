/*
 * Describes one nearby transport site for a destination: its category, name, straight-line
 * distance, travel mode and travel minutes; Serializable.
 */
package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * No parameter has a default, so every field must be passed.
 */
data class PeripheralTrafficDTO(
    val cityName: String?,

    //站点大类
    val siteCategory: String?,

    //站点名称
    val siteName: String?,

    //直线距离
    val straightLineDistance: Float,

    //交通方式
    val arrivePattern: String?,

    //数据类型
    val dataType: Int,

    val destination: String?,

    //花费分钟
    val minute: String?,
    val description: String?,
) : Serializable
