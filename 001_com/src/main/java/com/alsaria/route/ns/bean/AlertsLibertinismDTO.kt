package com.alsaria.route.ns.bean

import java.io.Serializable

/**
 * 景点详情-重要提示-自由行游玩
 */
data class AlertsLibertinismDTO(
    val name:String?,
    val description:String?,
    val useTime:String?
) : Serializable
