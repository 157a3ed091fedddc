package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 景点详情-重要提示-餐馆
 */
data class AlertsRepastDTO(
    val name:String?,
    val address:String?,
    val foodBaseList:List<AlertRepast>?
) : Serializable
